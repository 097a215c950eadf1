// Stand-in for Forge 12.18's Event: what Forge's event bus carries.
package net.minecraftforge.fml.common.eventhandler;

public class Event
{
}
