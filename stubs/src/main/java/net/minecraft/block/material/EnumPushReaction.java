// Stand-in for Minecraft 1.10.2's EnumPushReaction: how a piston moves a block.
package net.minecraft.block.material;

public enum EnumPushReaction
{
    NORMAL, DESTROY, BLOCK, IGNORE
}
