// Stand-in for Forge 12.18's VersionRange: one range of versions, as "[12.18,12.19)".
package net.minecraftforge.fml.common.versioning;

public class VersionRange
{
    private final String spec;

    private VersionRange(String spec)
    {
        this.spec = spec;
    }

    public static VersionRange createFromVersionSpec(String spec) throws InvalidVersionSpecificationException
    {
        // This stub accepts only one bracketed range, unlike Forge, which also reads a bare
        // version and several ranges.
        if (!spec.matches("[\\[(][^,\\[\\]()]*,[^,\\[\\]()]*[\\])]"))
        {
            throw new InvalidVersionSpecificationException("invalid version range " + spec);
        }
        return new VersionRange(spec);
    }
}
