// Stand-in for Forge 12.18's MetadataCollection: the mods an mcmod.info describes. The file's
// entries are not read here, so every mod gets the metadata made from its defaults.
package net.minecraftforge.fml.common;

import java.io.InputStream;
import java.util.Map;

public class MetadataCollection
{
    public static MetadataCollection from(InputStream stream, String sourceName)
    {
        return new MetadataCollection();
    }

    /** The metadata of modId, with name and version from extraData. */
    public ModMetadata getMetadataForId(String modId, Map<String, Object> extraData)
    {
        ModMetadata metadata = new ModMetadata();
        metadata.modId = modId;
        metadata.name = (String) extraData.get("name");
        metadata.version = (String) extraData.get("version");
        return metadata;
    }
}
