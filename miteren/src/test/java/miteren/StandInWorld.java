/*
 * Builds a small server world of loaded chunks for tests and edits it the way the patched game
 * would. The static block runs once, on class initialization. It routes section containers through
 * Hooks.newPalette and registers three test blocks under ids 1 to 3. The constructor loads a
 * square of chunks. set writes a block into its section, making the section when absent, then
 * hands off to Hooks.setBlockLight; light reads sky or block light back, and add files an entity
 * in its section's list.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;

/**
 * A small server world of stand-in chunks, changed the way the patched game changes it: sections
 * get their containers through Hooks.newPalette, and a block change ends in Hooks.setBlockLight.
 */
final class StandInWorld
{
    static final Block STONE = new Block(Material.field_151576_e);
    static final Block LAMP = new Block(Material.field_151592_s).func_149715_a(1.0F);
    /** Lets light through less 3, as water does. */
    static final Block MURK = new Block(Material.field_151592_s).func_149713_g(3);

    static
    {
        // Installed before registering, so sections made after class initialization take their
        // container from Hooks.newPalette.
        ExtendedBlockStorage.newContainer = Hooks::newPalette;
        register(STONE, 1);
        register(LAMP, 2);
        register(MURK, 3);
    }

    static void register(Block block, int id)
    {
        int meta = 0;
        for (IBlockState state : block.func_176194_O().func_177619_a())
        {
            // The id goes in the high bits and the state's index in the low four: LAMP, id 2, gets
            // 2 << 4 | 0 = 32 for its first state.
            Block.field_176229_d.func_148746_a(state, id << 4 | meta++);
        }
    }

    final WorldServer world = new WorldServer(new MinecraftServer() {}, new WorldProvider());

    /**
     * Loads the chunks from min to max on x and z, with their terrain populated.
     */
    StandInWorld(int min, int max)
    {
        for (int x = min; x <= max; ++x)
        {
            for (int z = min; z <= max; ++z)
            {
                // Returns the loaded chunk, or makes and stores an empty one.
                Chunk chunk = ((ChunkProviderServer) world.func_72863_F()).func_186028_c(x, z);
                chunk.func_177446_d(true);
                for (int i = 0; i < 16; ++i)
                {
                    // Each of the 16 section entity lists becomes an EntitySet, which add and the
                    // tests rely on.
                    chunk.func_177429_s()[i] = new EntitySet(Entity.class);
                }
            }
        }
    }

    Chunk chunk(int x, int z)
    {
        // The arithmetic shift floors negative coordinates: block x = -1 gives chunk -1. The chunk
        // must already be loaded.
        return world.func_72863_F().func_186026_b(x >> 4, z >> 4);
    }

    void set(int x, int y, int z, Block block)
    {
        Chunk chunk = chunk(x, z);
        ExtendedBlockStorage storage = chunk.func_76587_i()[y >> 4];
        // Tells setBlockLight whether the section was just made, since a new section starts with
        // no light of its own.
        boolean created = storage == null;
        if (created)
        {
            // The section's base height is y rounded down to a multiple of 16: y = 61 gives
            // section 3, base 48.
            chunk.func_76587_i()[y >> 4] = storage = new ExtendedBlockStorage(y >> 4 << 4, true);
        }
        storage.func_177484_a(x & 15, y & 15, z & 15, block.func_176223_P());
        Hooks.setBlockLight(created, chunk, x & 15, y, z & 15);
    }

    int light(int x, int y, int z, boolean sky)
    {
        // The section must exist; a y with no section there throws NullPointerException.
        ExtendedBlockStorage storage = chunk(x, z).func_76587_i()[y >> 4];
        return sky ? storage.func_76670_c(x & 15, y & 15, z & 15) : storage.func_76674_d(x & 15, y & 15, z & 15);
    }

    /**
     * Puts the entity, with the given box, in its chunk section's list.
     */
    <T extends Entity> T add(T entity, double x1, double y1, double z1, double x2, double y2, double z2)
    {
        entity.func_174826_a(new AxisAlignedBB(x1, y1, z1, x2, y2, z2));
        // The chunk and section come from the box's low corner: x1 = 0.2, y1 = 64.5 gives chunk 0,
        // section 4.
        chunk((int) Math.floor(x1), (int) Math.floor(z1)).func_177429_s()[(int) y1 >> 4].add(entity);
        return entity;
    }

    /**
     * A property with the given values, named by their toString.
     */
    static <T extends Comparable<T>> IProperty<T> property(final String name, final T... values)
    {
        return new IProperty<T>()
        {
            public String func_177701_a()
            {
                return name;
            }

            public Collection<T> func_177700_c()
            {
                return Arrays.asList(values);
            }

            public Class<T> func_177699_b()
            {
                // The value type is taken from the first value, so at least one value must be
                // given.
                return (Class<T>) values[0].getClass();
            }

            public String func_177702_a(T value)
            {
                return value.toString().toLowerCase();
            }
        };
    }
}
