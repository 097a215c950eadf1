// Stand-in for Forge 12.18's GameData: the game's registries; here only the largest block id.
package net.minecraftforge.fml.common.registry;

public class GameData
{
    private static final int MAX_BLOCK_ID = 4095;
}
