// Stand-in for Minecraft 1.10.2's WrongUsageException: a command given the wrong arguments; the
// message is the usage.
package net.minecraft.command;

public class WrongUsageException extends CommandException
{
    public WrongUsageException(String message, Object... objects)
    {
        super(message, objects);
    }
}
