// Stand-in for Minecraft 1.10.2's CommandBase: a command that operators may run (and the server
// console, which has no player).
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand
{
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
    {
        return !(sender instanceof EntityPlayer) || server != null && server.func_184103_al().func_152596_g(((EntityPlayer) sender).func_146103_bH());
    }
}
