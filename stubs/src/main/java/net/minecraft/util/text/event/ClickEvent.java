// Stand-in for Minecraft 1.10.2's ClickEvent: what clicking a chat part does.
package net.minecraft.util.text.event;

public class ClickEvent
{
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value)
    {
        this.action = action;
        this.value = value;
    }

    public String func_150668_b()
    {
        return value;
    }

    public enum Action
    {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE
    }
}
