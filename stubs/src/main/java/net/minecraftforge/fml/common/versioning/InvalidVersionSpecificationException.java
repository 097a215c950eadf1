// Stand-in for Forge 12.18's InvalidVersionSpecificationException: a version range that can't be
// read.
package net.minecraftforge.fml.common.versioning;

public class InvalidVersionSpecificationException extends Exception
{
    public InvalidVersionSpecificationException(String message)
    {
        super(message);
    }
}
