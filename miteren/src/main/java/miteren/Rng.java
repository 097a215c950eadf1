/*
 * One shared Random instance, created when the class initialises and exposed as RANDOM.
 */
package miteren;

import java.util.Random;

public final class Rng {
    public static final Random RANDOM;
    
    static {
        RANDOM = new Random();
    }
}
