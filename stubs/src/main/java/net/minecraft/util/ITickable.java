// Stand-in for Minecraft 1.10.2's ITickable: something updated every tick, such as a ticking tile entity.
package net.minecraft.util;

public interface ITickable
{
    void func_73660_a();
}
