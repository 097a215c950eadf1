// Stand-in for Forge 12.18's FMLServerStartingEvent: sent to each mod container's bus as the
// server starts; mods add their server commands.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent
{
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server)
    {
        this.server = server;
    }

    public void registerServerCommand(ICommand command)
    {
        server.func_71187_D().func_71560_a(command);
    }
}
