// Stand-in for Minecraft 1.10.2's Rotation: a block rotation, named in block-state signatures.
package net.minecraft.util;

public enum Rotation
{
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}
