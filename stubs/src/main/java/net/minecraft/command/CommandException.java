// Stand-in for Minecraft 1.10.2's CommandException: a command's failure, answered to its sender.
// Unchecked here: the callers throw it without declaring it, which the class files allow.
package net.minecraft.command;

public class CommandException extends RuntimeException
{
    public CommandException(String message, Object... objects)
    {
        super(message);
    }
}
