// Stand-in for Minecraft 1.10.2's RayTraceResult: the result of a ray trace, named in block-state signatures only.
package net.minecraft.util.math;

public class RayTraceResult
{
}
