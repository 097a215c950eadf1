/*
 * Lists the JVM return opcodes 172 to 177, IRETURN through RETURN, and holds a replaceable
 * remapper that starts as an IdentityMapper.
 */
package miteren;

public class ReturnOpcodes {

    public static final int[] returnOpcodes =
            new int[]{
                    172,
                    173,
                    174,
                    175,
                    176,
                    177
            };

    public static Remapper remapper = new IdentityMapper();

}
