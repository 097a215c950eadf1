// Stand-in for Minecraft 1.10.2's IMetadataSection: one section of a resource's .mcmeta file.
package net.minecraft.client.resources.data;

public interface IMetadataSection
{
}
