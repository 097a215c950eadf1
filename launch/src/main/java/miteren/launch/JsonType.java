package miteren.launch;

/**
 * A JSON value type.
 */
public enum JsonType
{
    /**
     * The six kinds of JSON value.
     */
    OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL;
}
