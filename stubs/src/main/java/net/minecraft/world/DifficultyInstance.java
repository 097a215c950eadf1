// Stand-in for Minecraft 1.10.2's DifficultyInstance: the local difficulty at a place; here the values it is made from.
package net.minecraft.world;

public class DifficultyInstance
{
    public final EnumDifficulty difficulty;
    public final long worldTime;
    public final long inhabitedTime;
    public final float moonPhaseFactor;

    public DifficultyInstance(EnumDifficulty difficulty, long worldTime, long inhabitedTime, float moonPhaseFactor)
    {
        this.difficulty = difficulty;
        this.worldTime = worldTime;
        this.inhabitedTime = inhabitedTime;
        this.moonPhaseFactor = moonPhaseFactor;
    }
}
