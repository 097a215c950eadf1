package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class JsonReader implements Closeable {
    /**
     * Shared discarding sink; it keeps no state, so one instance is enough.
     */
    public static final Appendable NULL_OUTPUT = new NullAppendable();

    public Reader reader;
    public StringBuilder buffer;
    public final Path source;
    public final byte[] nesting;
    public JsonToken state;
    public boolean ended;
    public int depth;
    public int lookahead;
    public int columnNumber;
    public int lineNumber;

    public JsonReader(final Reader reader){
        this(reader, null);
    }

    public JsonReader(final Path source) throws IOException {
        this(Files.newBufferedReader(source, StandardCharsets.UTF_8), source);
    }

    private JsonReader(final Reader reader, final Path source){
        this.nesting = new byte[64];
        // -1 marks depth, lookahead and line as not yet set.
        this.depth = -1;
        this.lookahead = -1;
        this.lineNumber = -1;
        this.source = source;
        this.reader = reader;
        try{
            // Reads ahead on construction; JSON errors are wrapped because constructors here
            // declare no JsonException, and the reader is closed, as no caller holds it yet.
            LoaderUtils.readNext(this, LoaderUtils.VALUE);
        }catch(final JsonException ex){
            try{ reader.close(); }catch(final IOException closeEx){ ex.addSuppressed(closeEx); }
            throw new RuntimeException(ex);
        }
    }

    @Override
    public final void close() throws IOException {
        this.reader.close();
    }
}
