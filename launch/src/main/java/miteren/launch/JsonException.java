package miteren.launch;

import java.io.IOException;

/**
 * An {@linkplain IOException I/O exception} that occurred during json reading
 */
public final class JsonException extends IOException
{
    /**
     * Creates an exception whose message is prefixed with the reader's location.
     *
     * @param jsonReader the JSON reader
     * @param msg        the message to create the exception with
     */
    public JsonException(final JsonReader jsonReader, final String msg)
    {
        // The message starts with the reader's location, which prefixes the text.
        super(LoaderUtils.describeLocation(jsonReader).concat(msg));
    }

    /**
     * Creates an exception whose message is prefixed with the reader's location.
     *
     * @param jsonReader the JSON reader
     * @param format     a format string that describes the exact format of the message to produce
     * @param args       the parameters to insert into the format string
     */
    public JsonException(final JsonReader jsonReader, final String format, final Object... args)
    {
        super(LoaderUtils.describeLocation(jsonReader).concat(String.format(format, args)));
    }
}
