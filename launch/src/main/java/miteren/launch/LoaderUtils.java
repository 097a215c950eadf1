/*
 * Parses the launcher's version JSON with a small pull parser and stores what it finds in a
 * LibraryManager; used as a file visitor, it deletes every file and directory of the tree it
 * walks. readVersionJson reads the top-level object and readLibrary and readRules read nested
 * objects, and all three move through tokens only by expect, nextText and skipValue, which go
 * through advance to readNext. readNext keeps its position in the JsonReader's fields: the current
 * token in state, its text in buffer, the open brackets in nesting up to depth, and one character
 * read ahead in lookahead. Each step assumes the reader already stands on its token, so
 * readVersionJson expects a newly built reader to stand on the document's first token.
 */
package miteren.launch;

import java.io.IOException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads the launcher's version JSON; as a file visitor it deletes the tree it walks.
 */
final class LoaderUtils extends SimpleFileVisitor<Path>
{
    // readNext's modes: what the next token follows. DISCARD drops the token's text.
    static final byte AFTER_VALUE = 0, AFTER_OPEN = 1, VALUE = 2, DISCARD = 4;
    /**
     * A whole JSON number: an optional minus, an integer part with no leading zero unless it is
     * just 0, then an optional fraction and exponent; "-0.5e+3" matches, "01", "1." and ".5"
     * don't.
     */
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

    static Platform currentPlatform()
    {
        // Lower-casing with Locale.ENGLISH keeps the default locale's case rules out of the
        // result. The match is by prefix, so "Windows 10" gives Windows, "Mac OS X" gives MacOs,
        // and every other name falls to Linux.
        final String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        return os.startsWith("win") ? Platform.Windows : os.startsWith("mac") ? Platform.MacOs : Platform.Linux;
    }

    /**
     * Reads the id, main class, assets and libraries of a version JSON into the manager; libraries
     * go through {@link LibraryManager#addLibrary}.
     */
    static void readVersionJson(final LibraryManager manager, final Path path) throws IOException
    {
        final JsonReader reader;
        try
        {
            // The reader is built before the try-with-resources so that exceptions from its
            // constructor can be unwrapped below.
            reader = new JsonReader(path);
        }
        catch (RuntimeException ex)
        {
            // A RuntimeException whose cause is a JsonException is unwrapped, so a parse failure
            // raised while building the reader reaches the caller as the JsonException itself.
            if (ex.getCause() instanceof JsonException) throw (JsonException) ex.getCause();
            throw ex;
        }
        try (JsonReader json = reader)
        {
            expect(json, JsonToken.BEGIN_OBJECT);
            // Each case consumes the member's name with nextText and then exactly its value, so
            // the loop always returns to a NAME or stops on the END_OBJECT that closes the
            // top-level object.
            while (json.state == JsonToken.NAME)
            {
                switch (nextText(json, JsonToken.NAME))
                {
                    // A repeated key overwrites the value read earlier.
                    case "id": manager.versionId = nextText(json, JsonToken.STRING); break;
                    case "mainClass": manager.mainClassName = nextText(json, JsonToken.STRING); break;
                    case "assets": manager.assetsId = nextText(json, JsonToken.STRING); break;
                    case "libraries":
                        // An empty array leaves the reader on END_ARRAY at once, so no library is
                        // read.
                        expect(json, JsonToken.BEGIN_ARRAY);
                        while (json.state != JsonToken.END_ARRAY) readLibrary(manager, json);
                        expect(json, JsonToken.END_ARRAY);
                        break;
                    // Any other key is passed over together with its whole value, however deeply
                    // nested.
                    default: skipValue(json);
                }
            }
            expect(json, JsonToken.END_OBJECT);
            // Nothing but whitespace may follow the closing brace; expect doesn't read past
            // END_DOCUMENT.
            expect(json, JsonToken.END_DOCUMENT);
        }
    }

    private static void readLibrary(final LibraryManager manager, final JsonReader json) throws IOException
    {
        // A library with no "name" key passes a null name on; one with no "rules" key stays
        // applicable.
        String name = null, classifier = null;
        boolean natives = false, applicable = true;
        List<String> excludes = null;
        expect(json, JsonToken.BEGIN_OBJECT);
        while (json.state == JsonToken.NAME)
        {
            switch (nextText(json, JsonToken.NAME))
            {
                case "name": name = nextText(json, JsonToken.STRING); break;
                case "rules": applicable = readRules(manager.platform, json); break;
                case "natives":
                    natives = true;
                    expect(json, JsonToken.BEGIN_OBJECT);
                    while (json.state == JsonToken.NAME)
                    {
                        // Only the entry keyed by this platform's osName becomes the classifier,
                        // with ${arch} replaced by the JVM's data model: "natives-windows-${arch}"
                        // becomes "natives-windows-64", and "64" is also used when the property is
                        // missing.
                        if (nextText(json, JsonToken.NAME).equals(manager.platform.osName)) classifier = nextText(json, JsonToken.STRING).replace("${arch}", System.getProperty("sun.arch.data.model", "64"));
                        else skipValue(json);
                    }
                    expect(json, JsonToken.END_OBJECT);
                    break;
                case "extract":
                    expect(json, JsonToken.BEGIN_OBJECT);
                    while (json.state == JsonToken.NAME)
                    {
                        // Only the "exclude" member of an extract object is kept; every other key
                        // is skipped with its value.
                        if (!nextText(json, JsonToken.NAME).equals("exclude"))
                        {
                            skipValue(json);
                            continue;
                        }
                        // A second "exclude" key replaces the list rather than extending it, and
                        // each element must be a string or nextText's expect throws.
                        excludes = new ArrayList<>();
                        expect(json, JsonToken.BEGIN_ARRAY);
                        while (json.state != JsonToken.END_ARRAY) excludes.add(nextText(json, JsonToken.STRING));
                        expect(json, JsonToken.END_ARRAY);
                    }
                    expect(json, JsonToken.END_OBJECT);
                    break;
                default: skipValue(json);
            }
        }
        expect(json, JsonToken.END_OBJECT);
        // A natives library without natives for this platform has nothing to add.
        if (!natives || classifier != null) LibraryManager.addLibrary(manager, name, applicable, classifier, excludes);
    }

    /**
     * Applies the rules in order: each whose os matches this platform (or that names none) allows or
     * disallows; with no matching rule the library is not applicable.
     */
    private static boolean readRules(final Platform platform, final JsonReader json) throws IOException
    {
        // allowed starts false, so an empty rules array makes the library not applicable; each
        // matching rule overwrites it, so the last matching rule decides. With an allow rule
        // without os followed by a disallow naming this platform, the result is false here and
        // true on any other platform.
        boolean allowed = false;
        expect(json, JsonToken.BEGIN_ARRAY);
        while (json.state != JsonToken.END_ARRAY)
        {
            // A rule without "action" disallows; a rule without "os" matches on every platform.
            boolean allow = false, matches = true;
            expect(json, JsonToken.BEGIN_OBJECT);
            while (json.state == JsonToken.NAME)
            {
                final String key = nextText(json, JsonToken.NAME);
                if (key.equals("action"))
                {
                    allow = nextText(json, JsonToken.STRING).equals("allow");
                    continue;
                }
                if (!key.equals("os"))
                {
                    skipValue(json);
                    continue;
                }
                expect(json, JsonToken.BEGIN_OBJECT);
                while (json.state == JsonToken.NAME)
                {
                    switch (nextText(json, JsonToken.NAME))
                    {
                        // Every condition in os must hold, since each one is combined with &=; a
                        // repeated "name" must match every time.
                        case "name": matches &= nextText(json, JsonToken.STRING).equals(platform.osName); break;
                        // The version value is a regular expression, searched with find rather
                        // than matched whole against os.version; a pattern that doesn't compile
                        // throws PatternSyntaxException.
                        case "version": matches &= Pattern.compile(nextText(json, JsonToken.STRING)).matcher(System.getProperty("os.version")).find(); break;
                        default: skipValue(json);
                    }
                }
                expect(json, JsonToken.END_OBJECT);
            }
            expect(json, JsonToken.END_OBJECT);
            if (matches) allowed = allow;
        }
        expect(json, JsonToken.END_ARRAY);
        return allowed;
    }

    static Collection<URL> getClassPath(final LibraryManager manager)
    {
        return manager.libraryUrls;
    }

    static Collection<Path> getNativeDirs(final LibraryManager manager)
    {
        return manager.nativeDirs;
    }

    static String getMainClass(final LibraryManager manager)
    {
        return manager.mainClassName;
    }

    static URL getMinecraftJar(final LibraryManager manager) throws IOException
    {
        // The game jar is baseDir/versions/<id>/<id>.jar, where id is the version JSON's "id";
        // with id "1.6.4" that is versions/1.6.4/1.6.4.jar.
        return manager.baseDir.resolve("versions").resolve(manager.versionId).resolve(manager.versionId + ".jar").toUri().toURL();
    }

    /**
     * "file:line:column: ", at the character read ahead if there is one, else at the last one read.
     */
    static String describeLocation(final JsonReader json)
    {
        return (json.source != null ? json.source + ":" : "") + Math.max(json.lineNumber, 1) + ":" + (json.columnNumber + (json.lookahead != -1 ? 1 : 0)) + ": ";
    }

    /**
     * Checks that the reader stands on the given token and moves past it.
     */
    private static void expect(final JsonReader json, final JsonToken token) throws JsonException
    {
        if (json.state != token) throw new JsonException(json, "expected %s but found %s", token, json.state);
        if (token != JsonToken.END_DOCUMENT) advance(json, (byte) 0);
    }

    /**
     * The text of the given token (a NAME or a STRING) the reader stands on; moves past it.
     */
    private static String nextText(final JsonReader json, final JsonToken token) throws JsonException
    {
        // The text is taken before expect, because advancing puts the next token's text in a new
        // buffer.
        final String text = json.buffer.toString();
        expect(json, token);
        return text;
    }

    /**
     * Moves past the value the reader stands on, with all it holds, keeping none of its text.
     */
    private static void skipValue(final JsonReader json) throws JsonException
    {
        // depth counts the brackets open within the value, so a scalar is passed in one round. On
        // [1,[2]] depth reads 1, 1, 2, 2, 1, 0, and the loop ends once the final ] has been
        // passed. Tokens inside the value are read with DISCARD, since their text is never used.
        int depth = 0;
        do
        {
            if (json.state == JsonToken.BEGIN_OBJECT || json.state == JsonToken.BEGIN_ARRAY) depth++;
            else if (json.state == JsonToken.END_OBJECT || json.state == JsonToken.END_ARRAY) depth--;
            else if (json.state == JsonToken.END_DOCUMENT) throw new JsonException(json, "unexpected end of input");
            // The token after the value is kept.
            advance(json, depth > 0 ? DISCARD : 0);
        }
        while (depth > 0);
    }

    private static void advance(final JsonReader json, final byte flags) throws JsonException
    {
        final JsonToken state = json.state;
        // The mode follows from the token being left: after an opening bracket a close may come
        // with no comma (AFTER_OPEN), after a name a value must come (VALUE), after anything else
        // a comma or a close (AFTER_VALUE). The flags are ORed in, so DISCARD survives.
        readNext(json, (byte) (flags | (state == JsonToken.BEGIN_OBJECT || state == JsonToken.BEGIN_ARRAY ? AFTER_OPEN : state == JsonToken.NAME ? VALUE : AFTER_VALUE)));
    }

    /**
     * Reads the next token into the reader's state; names, strings, numbers and booleans leave their
     * text in the buffer. The mode tells what came before: a value, an opening bracket, or nothing
     * but where a value must come (the document's start, or a name and its colon).
     */
    static void readNext(final JsonReader json, final byte mode) throws JsonException
    {
        // Without DISCARD each call makes a new StringBuilder, so text that a caller took from an
        // earlier token stays intact.
        final Appendable text = (mode & DISCARD) != 0 ? JsonReader.NULL_OUTPUT : (json.buffer = new StringBuilder());
        // nesting holds 0 for an object and 1 for an array for each open bracket, set where '{' or
        // '[' is read, and depth indexes the innermost one; a negative depth means no bracket is
        // open.
        final boolean inObject = json.depth >= 0 && json.nesting[json.depth] == 0;
        int c = skipSpace(json);
        // mode & 3 drops the DISCARD bit; in VALUE mode the checks below are skipped and a value
        // is read directly.
        if ((mode & 3) != VALUE)
        {
            if (json.depth < 0)
            {
                // Once the outermost value has closed, only the end of input may follow: "{} x"
                // fails at 'x'.
                if (c != -1) throw new JsonException(json, "unexpected '%c' after the document", (char) c);
                json.state = JsonToken.END_DOCUMENT;
                return;
            }
            // The close must match the innermost bracket; a ']' inside an object falls through and
            // fails below, for want of a ',' or a name.
            if (c == (inObject ? '}' : ']'))
            {
                next(json);
                json.depth--;
                json.state = inObject ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
                return;
            }
            if ((mode & 3) == AFTER_VALUE)
            {
                // After a value in an open container a comma is required. After the comma a value
                // or name must follow, so "[1,]" fails on ']' as not a value.
                if (c != ',') throw unexpected(json, c, inObject ? "',' or '}'" : "',' or ']'");
                next(json);
                c = skipSpace(json);
            }
            if (inObject)
            {
                // In an object the token is a name. The colon is consumed here too, so the next
                // call, in VALUE mode, starts right at the value. Names are written to text so
                // nextText can return them.
                if (c != '"') throw unexpected(json, c, "a name");
                readString(json, text);
                if (skipSpace(json) != ':') throw unexpected(json, json.lookahead, "':'");
                next(json);
                json.state = JsonToken.NAME;
                return;
            }
        }
        switch (c)
        {
            case '{':
            case '[':
                // nesting has a fixed length, so at most nesting.length brackets can be open at
                // once; one more fails here instead of indexing past the array.
                if (json.depth + 1 == json.nesting.length) throw new JsonException(json, "nested too deep");
                next(json);
                json.nesting[++json.depth] = (byte) (c == '{' ? 0 : 1);
                json.state = c == '{' ? JsonToken.BEGIN_OBJECT : JsonToken.BEGIN_ARRAY;
                return;
            case '"':
                readString(json, text);
                json.state = JsonToken.STRING;
                return;
            case 't':
            case 'f':
            case 'n':
                final String word = readWord(json);
                // Literals are read as a whole word, so "trueish" or "nul" fail as unknown
                // literals. The word is kept as text, so a BOOLEAN's text is "true" or "false".
                if (!word.equals("true") && !word.equals("false") && !word.equals("null")) throw new JsonException(json, "unknown literal '%s'", word);
                append(json, text, word);
                json.state = c == 'n' ? JsonToken.NULL : JsonToken.BOOLEAN;
                return;
            default:
                // A number is read as a whole word and then checked against NUMBER: "1.5e3"
                // passes, while "-", "1.2.3" and "12ab" fail as malformed.
                if (c != '-' && (c < '0' || c > '9')) throw unexpected(json, c, "a value");
                final String number = readWord(json);
                if (!NUMBER.matcher(number).matches()) throw new JsonException(json, "malformed number '%s'", number);
                append(json, text, number);
                json.state = JsonToken.NUMBER;
        }
    }

    private static JsonException unexpected(final JsonReader json, final int c, final String expected)
    {
        // c is -1 at the end of input, which has no character to show.
        return c == -1 ? new JsonException(json, "unexpected end of input, expected %s", expected) : new JsonException(json, "unexpected '%c', expected %s", (char) c, expected);
    }

    private static void append(final JsonReader json, final Appendable text, final CharSequence chars) throws JsonException
    {
        try
        {
            text.append(chars);
        }
        catch (IOException ex)
        {
            // Appendable.append declares IOException; it is turned into a JsonException so the
            // reader's location goes with it.
            throw new JsonException(json, ex.toString());
        }
    }

    private static String readWord(final JsonReader json) throws JsonException
    {
        final StringBuilder word = new StringBuilder();
        // Collects letters, digits and - + . with no checks; callers validate the word. The first
        // other character is only peeked, so a following ',', ']' or whitespace stays for the next
        // step.
        for (int c; (c = peek(json)) != -1 && (Character.isLetterOrDigit(c) || c == '-' || c == '+' || c == '.'); ) word.append((char) next(json));
        return word.toString();
    }

    private static void readString(final JsonReader json, final Appendable text) throws JsonException
    {
        // Consumes the opening quote; the caller has only peeked it.
        next(json);
        final StringBuilder chars = new StringBuilder();
        // Only an unescaped quote ends the loop, since an escaped one is taken inside the escape
        // switch.
        for (int c; (c = next(json)) != '"'; )
        {
            if (c == -1) throw new JsonException(json, "unterminated string");
            // Raw characters below U+0020, such as a tab or a newline, must appear escaped.
            if (c < ' ') throw new JsonException(json, "control character in string");
            if (c == '\\')
            {
                switch (c = next(json))
                {
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 't': c = '\t'; break;
                    case 'u':
                        int code = 0;
                        for (int i = 0; i < 4; i++)
                        {
                            final int digit = Character.digit(next(json), 16);
                            if (digit < 0) throw new JsonException(json, "malformed \\u escape");
                            code = code << 4 | digit;
                        }
                        c = code;
                        break;
                    case '"':
                    case '\\':
                    case '/':
                        // These escapes stand for themselves, and c already holds that character.
                        break;
                    default:
                        throw new JsonException(json, "malformed escape");
                }
            }
            chars.append((char) c);
        }
        // The text is appended once the closing quote has been read; under DISCARD it goes to
        // NULL_OUTPUT.
        append(json, text, chars);
    }

    private static int skipSpace(final JsonReader json) throws JsonException
    {
        int c;
        while ((c = peek(json)) == ' ' || c == '\t' || c == '\n' || c == '\r') next(json);
        return c;
    }

    private static int peek(final JsonReader json) throws JsonException
    {
        // lookahead -1 means no character is held. Once read has returned -1, ended stops further
        // reads, so the end is reported again without calling read.
        if (json.lookahead == -1 && !json.ended)
        {
            // A negative lineNumber becomes 1 at the first character read.
            if (json.lineNumber < 0) json.lineNumber = 1;
            try
            {
                json.lookahead = json.reader.read();
            }
            catch (IOException ex)
            {
                throw new JsonException(json, ex.toString());
            }
            json.ended = json.lookahead == -1;
        }
        return json.lookahead;
    }

    private static int next(final JsonReader json) throws JsonException
    {
        final int c = peek(json);
        json.lookahead = -1;
        if (c == '\n')
        {
            json.lineNumber++;
            json.columnNumber = 0;
        }
        else if (c != -1)
        {
            json.columnNumber++;
        }
        return c;
    }

    @Override
    public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException
    {
        // Each file is deleted as it is visited.
        Files.delete(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(final Path dir, final IOException exc) throws IOException
    {
        // Called once all entries of dir have been visited, so the files deleted by visitFile are
        // gone before the directory itself is deleted.
        Files.delete(dir);
        return FileVisitResult.CONTINUE;
    }
}
