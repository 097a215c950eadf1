// Stand-in for Minecraft 1.10.2's Mirror: a block mirroring, named in block-state signatures.
package net.minecraft.util;

public enum Mirror
{
    NONE, LEFT_RIGHT, FRONT_BACK
}
