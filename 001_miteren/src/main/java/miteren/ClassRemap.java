package miteren;

import java.util.Collections;
import java.util.Map;

/**
 * Puts the mod's class source in place of the class it is registered for: the source's name
 * becomes that class's name, and renames maps the other names the source refers to.
 */
final class ClassRemap
{
    public final String source;
    public final Map renames;

    public ClassRemap(String source)
    {
        this(source, Collections.emptyMap());
    }

    public ClassRemap(String source, Map renames)
    {
        this.source = source;
        this.renames = renames;
    }
}
