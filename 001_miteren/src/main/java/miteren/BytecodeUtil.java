package miteren;

/**
 * Static helpers that the mod's files share.
 */
public final class BytecodeUtil
{
    // --- logging

    // --- bytecode

    // --- collections, world and server

    // --- GL layer

    private BytecodeUtil()
    {
    }
}
