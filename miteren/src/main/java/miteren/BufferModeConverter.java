package miteren;

import java.util.Locale;

/**
 * BufferMode as the config file writes it: true, false or auto.
 */
final class BufferModeConverter implements StringConverter
{
    @Override
    public final Object fromText(CharSequence text)
    {
        return BufferMode.valueOf(text.toString().toUpperCase(Locale.ENGLISH));
    }

    @Override
    public final CharSequence toText(Object mode)
    {
        return ((BufferMode) mode).name().toLowerCase(Locale.ENGLISH);
    }
}
