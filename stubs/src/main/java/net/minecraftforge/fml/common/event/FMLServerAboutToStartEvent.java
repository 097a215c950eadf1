// Stand-in for Forge 12.18's FMLServerAboutToStartEvent: sent to each mod container's bus before
// the server starts.
package net.minecraftforge.fml.common.event;

public class FMLServerAboutToStartEvent
{
}
