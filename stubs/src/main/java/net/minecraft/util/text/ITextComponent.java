// Stand-in for Minecraft 1.10.2's ITextComponent: a chat message of styled parts.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent
{
    Style func_150256_b();

    ITextComponent func_150257_a(ITextComponent sibling);

    /** The text of this part and its siblings, without formatting. */
    String func_150260_c();
}
