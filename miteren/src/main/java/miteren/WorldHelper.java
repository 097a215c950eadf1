package miteren;

import java.util.List;

import net.minecraft.world.World;

public final class WorldHelper
{
  public static List getTickableTileEntities(World world)
  {
    // The flag field decides which of the two tile entity lists is returned.
    return world.field_147481_N ? world.field_147484_a : world.field_175730_i;
  }
}
