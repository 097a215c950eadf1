// Stand-in for Forge 12.18's DefaultArtifactVersion: a mod id and the range of its versions.
package net.minecraftforge.fml.common.versioning;

public class DefaultArtifactVersion
{
    private final String label;
    private final VersionRange range;

    public DefaultArtifactVersion(String label, VersionRange range)
    {
        this.label = label;
        this.range = range;
    }
}
