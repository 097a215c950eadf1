// Stand-in for Forge 12.18's FMLPreInitializationEvent: sent to each mod container's bus.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent
{
}
