// Stand-in for Forge 12.18's ClientCommandHandler: the commands the client runs itself.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;

public class ClientCommandHandler extends CommandHandler
{
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private ClientCommandHandler()
    {
        super(null);
    }
}
