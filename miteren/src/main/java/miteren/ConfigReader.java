/*
 * Turns the config file into a TweakSettings in two passes. The first parses lines into
 * ClassMembers sections, kept in file order by header name. The second walks TweakSettings' public
 * fields, matches each ConfigSection name to a parsed section, and hands that section to apply,
 * once for a plain option object or once per named entry for a map field. apply converts each
 * matched string through ConfigHolder before setting the field.
 */
package miteren;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the config file into TweakSettings. The file has "[section]" lines, each followed by its
 * options as "key = value"; blank lines and lines starting with '#' are skipped. An entry of a
 * map section is written "entry.key = value". What the file leaves out keeps its initial value.
 */
public final class ConfigReader
{
    public static TweakSettings read(Path file) throws IOException
    {
        // A missing file leaves this map empty, so read then returns a fresh TweakSettings with
        // every initial value.
        Map<String, ClassMembers> sections = new LinkedHashMap<>();
        if (Files.exists(file))
        {
            try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
            {
                ClassMembers section = null;
                int lineNumber = 0;
                for (String line; (line = reader.readLine()) != null; )
                {
                    lineNumber++;
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    // Splits at the first '=', so a value may itself contain '='.
                    int separator = line.indexOf('=');
                    if (line.startsWith("[") && line.endsWith("]"))
                    {
                        // A repeated header creates a new section that replaces the earlier one in
                        // the map, dropping its options.
                        section = new ClassMembers(line.substring(1, line.length() - 1).trim());
                        sections.put(section.name, section);
                    }
                    else if (section == null || separator < 0)
                    {
                        // Also thrown for a key line before the first header; the line number is
                        // 1-based and counts skipped lines too.
                        throw new IOException(file + ":" + lineNumber + ": expected [section] or key = value");
                    }
                    else
                    {
                        // Keys and values sit in parallel lists at the same index; a duplicate key
                        // is kept twice, and apply's indexOf uses its first value.
                        section.keys.add(line.substring(0, separator).trim());
                        section.values.add(line.substring(separator + 1).trim());
                    }
                }
            }
        }
        TweakSettings settings = new TweakSettings();
        try
        {
            for (Field field : TweakSettings.class.getFields())
            {
                ConfigSection annotation = field.getAnnotation(ConfigSection.class);
                ClassMembers section = annotation != null ? sections.get(annotation.name()) : null;
                // Fields without the annotation, or whose section the file lacks, keep their
                // initial values.
                if (section == null) continue;
                Object target = field.get(settings);
                if (!(target instanceof Map))
                {
                    // An empty prefix means keys match the option names directly.
                    apply(section, "", target);
                    continue;
                }
                Map<String, RendererUpdateConfig> entries = (Map<String, RendererUpdateConfig>) target;
                for (Object key : section.keys)
                {
                    // Only the text before the first dot names the entry; e.g. key 'a.b' makes
                    // entry 'a', whose options apply then looks up as 'a.' plus their own keys.
                    int dot = ((String) key).indexOf('.');
                    if (dot < 0) throw new IllegalArgumentException("expected entry.key in " + section + ", not " + key);
                    String name = ((String) key).substring(0, dot);
                    // An entry already in the map is skipped, so an entry with several keys is
                    // built and applied once, on its first key, and entries present before reading
                    // are left untouched.
                    if (!entries.containsKey(name))
                    {
                        entries.put(name, new RendererUpdateConfig());
                        apply(section, name + ".", entries.get(name));
                    }
                }
            }
        }
        catch (IllegalAccessException ex)
        {
            // getFields returns only public fields, so access should succeed; a failure is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(ex);
        }
        return settings;
    }

    /**
     * Sets each option of target that the section has a value for, under prefix + its key.
     */
    private static void apply(ClassMembers section, String prefix, Object target) throws IllegalAccessException
    {
        for (Field field : target.getClass().getFields())
        {
            String key = AsmUtil.configKey(field);
            // AsmUtil.configKey gives the field's key or null; a null key, or one absent from the
            // section, leaves the field as it is.
            int index = key != null ? section.keys.indexOf(prefix + key) : -1;
            if (index < 0) continue;
            ConfigHolder holder = new ConfigHolder();
            holder.settings = section;
            holder.value = section.values.get(index);
            holder.field = field;
            holder.type = field.getGenericType();
            // apply replaces holder.value, which starts as the raw string, with the converted
            // value that field.set then stores.
            holder.apply();
            field.set(target, holder.value);
        }
    }
}
