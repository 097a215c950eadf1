// Stand-in for Minecraft 1.10.2's Style: a chat part's colour, flags and click action.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;

public class Style
{
    private TextFormatting color;
    private Boolean bold;
    private Boolean italic;
    private Boolean underlined;
    private Boolean strikethrough;
    private ClickEvent clickEvent;

    public Style func_150238_a(TextFormatting color)
    {
        this.color = color;
        return this;
    }

    public Style func_150227_a(Boolean bold)
    {
        this.bold = bold;
        return this;
    }

    public Style func_150217_b(Boolean italic)
    {
        this.italic = italic;
        return this;
    }

    public Style func_150228_d(Boolean underlined)
    {
        this.underlined = underlined;
        return this;
    }

    public Style func_150225_c(Boolean strikethrough)
    {
        this.strikethrough = strikethrough;
        return this;
    }

    public ClickEvent func_150235_h()
    {
        // Gives null when no event is set, while the game's Style falls back to its parent style,
        // which this stub does not have.
        return clickEvent;
    }

    public Style func_150241_a(ClickEvent event)
    {
        clickEvent = event;
        return this;
    }
}
