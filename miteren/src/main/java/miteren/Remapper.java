package miteren;

/**
 * Maps class, method and field names.
 */
interface Remapper
{
    String mapClassName(String name);

    String mapMethodName(String owner, String name, String desc);

    String mapFieldName(String owner, String name, String desc);
}
