// Stand-in for Minecraft 1.10.2's CommandHandler: commands by name; running one answers its
// failure to the sender.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class CommandHandler
{
    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();
    private final MinecraftServer server;

    /** The handler of a server, or with null of the client. */
    public CommandHandler(MinecraftServer server)
    {
        this.server = server;
    }

    public ICommand func_71560_a(ICommand command)
    {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> func_71555_a()
    {
        return commands;
    }

    /** Runs "/name args..." for sender: 1 when it ran, 0 when it failed or is unknown. */
    public int func_71556_a(ICommandSender sender, String rawCommand)
    {
        String[] words = rawCommand.replaceFirst("^/", "").trim().split(" +");
        ICommand command = commands.get(words[0]);
        String answer;
        if (command == null) answer = "unknown command " + words[0];
        else if (!command.func_184882_a(server, sender)) answer = "no permission";
        else
        {
            try
            {
                command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
                return 1;
            }
            catch (WrongUsageException e)
            {
                answer = "Usage: " + e.getMessage();
            }
            catch (CommandException e)
            {
                answer = e.getMessage();
            }
            catch (RuntimeException e)
            {
                answer = "error: " + e;
            }
        }
        sender.func_145747_a(new TextComponentString(answer));
        return 0;
    }
}
