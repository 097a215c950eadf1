// Stand-in for Forge 12.18's FMLModIdMappingEvent: sent to each mod container's bus.
package net.minecraftforge.fml.common.event;

public class FMLModIdMappingEvent
{
}
