// Stand-in for Minecraft 1.10.2's CrashReport: a crash's description and cause; the mod's crash hook
// only names the type.
package net.minecraft.crash;

public class CrashReport
{
}
