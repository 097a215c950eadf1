// Stand-in for Minecraft 1.10.2's GameSettings: the options the mod reads and the render distance's
// limit it sets.
package net.minecraft.client.settings;

public class GameSettings
{
    public int field_151451_c = 12;
    /** Whether the debug screen shows. */
    public boolean field_74330_P;

    public enum Options
    {
        RENDER_DISTANCE;

        private float field_148271_N = 16.0F;

        /** Sets the option's largest value. */
        public void func_148263_a(float valueMax)
        {
            field_148271_N = valueMax;
        }
    }
}
