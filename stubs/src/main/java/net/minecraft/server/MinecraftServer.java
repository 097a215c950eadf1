// Stand-in for Minecraft 1.10.2's MinecraftServer; not the game: its main shows that a launch reached it, and an
// instance has the server's tick, running flag, player list and commands, with no world ticking behind them.
// On a start through launchwrapper, main loads the mods, which is FML's part.
package net.minecraft.server;

import java.util.Arrays;

import net.minecraft.command.CommandHandler;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.server.management.PlayerList;
import net.minecraftforge.fml.common.Loader;

public abstract class MinecraftServer
{
    private boolean field_71296_Q;
    private final PlayerList playerList = new PlayerList();
    private final CommandHandler field_71321_q = new CommandHandler(this);
    /** The thread that runs the server: here the one that made it. */
    private final Thread serverThread = Thread.currentThread();

    public static void main(String[] args) throws ReflectiveOperationException
    {
        System.out.println("Minecraft server started with " + Arrays.toString(args) + ", defined by " + MinecraftServer.class.getClassLoader() + ", on thread " + Thread.currentThread().getName());
        // FML's part, on a start through launchwrapper: the mods are loaded.
        if (Launch.classLoader != null)
        {
            Loader.instance().loadMods();
        }
    }

    /** One server tick. */
    public void func_71217_p()
    {
    }

    public boolean func_71278_l()
    {
        return true;
    }

    public boolean func_71262_S()
    {
        return false;
    }

    public CommandHandler func_71187_D()
    {
        return field_71321_q;
    }

    public PlayerList func_184103_al()
    {
        return playerList;
    }

    public boolean func_152345_ab()
    {
        return Thread.currentThread() == serverThread;
    }
}
