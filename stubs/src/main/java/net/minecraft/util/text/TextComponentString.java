// Stand-in for Minecraft 1.10.2's TextComponentString: a chat message part holding plain text.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class TextComponentString implements ITextComponent
{
    private final String text;
    private final Style style = new Style();
    private final List<ITextComponent> siblings = new ArrayList<ITextComponent>();

    public TextComponentString(String text)
    {
        this.text = text;
    }

    public String func_150265_g()
    {
        return text;
    }

    public Style func_150256_b()
    {
        return style;
    }

    public ITextComponent func_150257_a(ITextComponent sibling)
    {
        // The game also makes this part's style the parent of the sibling's style, while this stub
        // only stores the sibling.
        siblings.add(sibling);
        return this;
    }

    public String func_150260_c()
    {
        StringBuilder builder = new StringBuilder(text);
        for (ITextComponent sibling : siblings)
        {
            builder.append(sibling.func_150260_c());
        }
        return builder.toString();
    }

    @Override
    public String toString()
    {
        return func_150260_c();
    }
}
