package miteren.launch;

/**
 * The token a {@link JsonReader} stands on; the value tokens correspond to the kinds of {@link JsonType}.
 */
public enum JsonToken
{
    BEGIN_OBJECT, END_OBJECT, BEGIN_ARRAY, END_ARRAY, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT;
}
