// Stand-in for Minecraft 1.10.2's Team: a scoreboard team; here only its collision rule.
package net.minecraft.scoreboard;

public abstract class Team
{
    public abstract CollisionRule func_186681_k();

    public enum CollisionRule
    {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
    }
}
