// Stand-in for Minecraft 1.10.2's Timer: the game's tick clock, here only its rate.
package net.minecraft.util;

public class Timer
{
    public float field_74282_a;

    public Timer(float ticksPerSecond)
    {
        field_74282_a = ticksPerSecond;
    }
}
