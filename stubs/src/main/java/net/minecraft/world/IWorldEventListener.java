// Stand-in for Minecraft 1.10.2's IWorldEventListener: something a world tells of its changes, such as the RenderGlobal.
package net.minecraft.world;

public interface IWorldEventListener
{
}
