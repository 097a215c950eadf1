// Stand-in for Forge 12.18's MetadataCollection: the mods an mcmod.info describes (a JSON array of
// entries with modid, name and version). A mod the file leaves out gets metadata from its defaults.
package net.minecraftforge.fml.common;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MetadataCollection
{
    private final Map<String, ModMetadata> metadatas = new HashMap<String, ModMetadata>();

    public static MetadataCollection from(InputStream stream, String sourceName)
    {
        MetadataCollection collection = new MetadataCollection();
        for (ModMetadata metadata : new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), ModMetadata[].class))
        {
            collection.metadatas.put(metadata.modId, metadata);
        }
        return collection;
    }

    /** The metadata of modId, with name and version from extraData when the file has none. */
    public ModMetadata getMetadataForId(String modId, Map<String, Object> extraData)
    {
        ModMetadata metadata = metadatas.get(modId);
        if (metadata == null)
        {
            metadata = new ModMetadata();
            metadata.modId = modId;
            metadata.name = (String) extraData.get("name");
            metadata.version = (String) extraData.get("version");
        }
        return metadata;
    }
}
