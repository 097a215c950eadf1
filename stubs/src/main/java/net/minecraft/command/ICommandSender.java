// Stand-in for Minecraft 1.10.2's ICommandSender: who a command answers.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender
{
    void func_145747_a(ITextComponent component);
}
