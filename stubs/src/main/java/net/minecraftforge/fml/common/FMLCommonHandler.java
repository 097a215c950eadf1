// Stand-in for Forge 12.18's FMLCommonHandler: the launcher finds Forge by this class.
package net.minecraftforge.fml.common;

public class FMLCommonHandler
{
}
