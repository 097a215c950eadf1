// Stand-in for Forge 12.18's ModMetadata: what a mod tells of itself.
package net.minecraftforge.fml.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;

/**
 * Lacks fields Forge's has, such as description and authorList.
 */
public class ModMetadata
{
    @SerializedName("modid")
    public String modId;
    public String name;
    public String version;
    public List<DefaultArtifactVersion> dependencies = new ArrayList<DefaultArtifactVersion>();
    public Set<DefaultArtifactVersion> requiredMods = new HashSet<DefaultArtifactVersion>();
}
