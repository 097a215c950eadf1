/*
 * A map-like store whose get and put take a precomputed hash alongside the key.
 */
package miteren;

import java.util.Set;

public interface MappedStore{
    Object get(Object key, int hash);

    Set keySet();

    Object put(Object key, int hash, Object value);

    int size();
}
