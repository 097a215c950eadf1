package miteren;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.scoreboard.Team;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.junit.Test;

import com.google.common.collect.ImmutableMap;

/**
 * The world-side features, each through the hook the patched game calls, on a StandInWorld.
 */
public class WorldHooksTest
{
    @Test
    public void lightFollowsBlockChanges()
    {
        StandInWorld w = new StandInWorld(-1, 2);
        for (int x = -16; x < 48; ++x)
        {
            for (int z = -16; z < 48; ++z)
            {
                w.set(x, 60, z, StandInWorld.STONE);
            }
        }
        for (int x = -1; x <= 2; ++x)
        {
            for (int z = -1; z <= 2; ++z)
            {
                Hooks.onChunkLoaded(w.world.func_72863_F().func_186026_b(x, z));
            }
        }
        // A populated chunk has its light: full sky above the floor, none below it.
        assertTrue(w.chunk(5, 5).func_177423_u());
        assertEquals(15, w.light(5, 61, 5, true));
        assertEquals(0, w.light(5, 59, 5, true));
        // A lamp at the chunk's edge lights the next chunk, one level less a block.
        w.set(15, 61, 8, StandInWorld.LAMP);
        assertEquals(15, w.light(15, 61, 8, false));
        assertEquals(14, w.light(16, 61, 8, false));
        assertEquals(10, w.light(20, 61, 8, false));
        w.set(14, 61, 8, StandInWorld.MURK);
        assertEquals(15 - 3, w.light(14, 61, 8, false));
        // Stone in the way: light goes round it, two steps longer.
        w.set(17, 61, 8, StandInWorld.STONE);
        assertEquals(0, w.light(17, 61, 8, false));
        assertEquals(10, w.light(18, 61, 8, false));
        w.set(15, 61, 8, Blocks.field_150350_a);
        assertEquals(0, w.light(16, 61, 8, false));
        assertEquals(0, w.light(18, 61, 8, false));
        // A block in the open shades the cell under it from the sky, until it goes.
        w.set(20, 63, 20, StandInWorld.STONE);
        assertEquals(14, w.light(20, 62, 20, true));
        w.set(20, 63, 20, Blocks.field_150350_a);
        assertEquals(15, w.light(20, 62, 20, true));
        // A hole in the floor lets the sky in below; closed again, the space under it is dark.
        w.set(20, 60, 20, Blocks.field_150350_a);
        assertEquals(15, w.light(20, 59, 20, true));
        assertEquals(11, w.light(24, 50, 20, true));
        // Below the floor's section there were no sections: the sky reaches them at full strength.
        assertEquals(15, w.light(20, 30, 20, true));
        w.set(20, 60, 20, StandInWorld.STONE);
        assertEquals(0, w.light(20, 59, 20, true));
        assertEquals(0, w.light(24, 50, 20, true));
        assertEquals(0, w.light(20, 30, 20, true));
        // A block high in the air, then gone: the column under it is full sky again.
        w.set(24, 200, 24, StandInWorld.STONE);
        w.set(24, 200, 24, Blocks.field_150350_a);
        assertEquals(15, w.light(24, 190, 24, true));
        assertEquals(15, w.light(24, 150, 24, true));
    }

    @Test
    public void sectionPaletteGrowsAndTravels()
    {
        IBlockState[] states = new IBlockState[300];
        for (int i = 0; i < states.length; ++i)
        {
            Block block = new Block(Material.field_151576_e);
            StandInWorld.register(block, 100 + i);
            states[i] = block.func_176223_P();
        }
        ExtendedBlockStorage storage = new ExtendedBlockStorage(0, true);
        int[] widths = { 1, 2, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 8 };
        for (int i = 0; i < states.length; ++i)
        {
            // In falling id order, so each new id goes in before all but air's.
            storage.func_177484_a(i & 15, i >> 8, i >> 4 & 15, states[states.length - 1 - i]);
            PackedPalette palette = (PackedPalette) storage.func_186049_g();
            assertEquals("ids: " + (i + 2), i < widths.length ? widths[i] : i < 255 ? 8 : 16, palette.bits);
            assertEquals(palette.bits == 16, palette.palette == null);
            if (i == 10 || i == states.length - 1)
            {
                assertTravels(storage);
            }
        }
        for (int i = 0; i < 4096; ++i)
        {
            assertSame(i < states.length ? states[states.length - 1 - i] : Blocks.field_150350_a.func_176223_P(), storage.func_177485_a(i & 15, i >> 8, i >> 4 & 15));
        }
    }

    /**
     * The section's packet form, of the size it claims, read into another section gives the same
     * states.
     */
    private static void assertTravels(ExtendedBlockStorage storage)
    {
        PacketBuffer buffer = new PacketBuffer();
        storage.func_186049_g().func_186009_b(buffer);
        assertEquals(storage.func_186049_g().func_186018_a(), buffer.writerIndex());
        ExtendedBlockStorage copy = new ExtendedBlockStorage(0, true);
        copy.func_186049_g().func_186010_a(buffer);
        for (int i = 0; i < 4096; ++i)
        {
            assertSame(storage.func_177485_a(i & 15, i >> 8, i >> 4 & 15), copy.func_177485_a(i & 15, i >> 8, i >> 4 & 15));
        }
    }

    @Test
    public void collisionsMeetBlocksEntitiesBorderAndTeams()
    {
        StandInWorld w = new StandInWorld(-1, 1);
        w.set(0, 64, 0, StandInWorld.STONE);
        Entity self = w.add(new Entity(w.world), 0.2, 64.5, 0.2, 0.8, 66, 0.8);
        Entity boat = w.add(new Entity(w.world)
        {
            @Override
            public AxisAlignedBB func_70046_E()
            {
                return func_174813_aQ();
            }
        }, 0.5, 64.5, 0.5, 1.5, 65.5, 1.5);
        List boxes = Hooks.getEntitiesInBox(w.world, self, self.func_174813_aQ());
        assertEquals(Arrays.asList(new AxisAlignedBB(0, 64, 0, 1, 65, 1), boat.func_174813_aQ()), boxes);
        // Inside a border 10 wide, the part of the box past it counts as a wall.
        w.world.func_175723_af().func_177750_a(10);
        Entity walker = w.add(new Entity(w.world), 4.4, 70, 0.2, 5.4, 71, 0.8);
        assertEquals(Arrays.asList(new AxisAlignedBB(5, 70, 0.2, 5.4, 71, 0.8)), Hooks.getEntitiesInBox(w.world, walker, walker.func_174813_aQ()));
        assertFalse(walker.func_174832_aS());

        // Team rules: hiding other teams leaves only team mates to push.
        Team hiding = team(Team.CollisionRule.HIDE_FOR_OTHER_TEAMS);
        Entity pusher = w.add(living(w, hiding), 10, 64, 10, 11, 65, 11);
        Entity mate = w.add(living(w, hiding), 10.5, 64, 10.5, 11.5, 65, 11.5);
        Entity open = w.add(living(w, team(Team.CollisionRule.ALWAYS)), 10.5, 64, 10.5, 11.5, 65, 11.5);
        Entity loner = w.add(living(w, null), 10.5, 64, 10.5, 11.5, 65, 11.5);
        w.add(new Entity(w.world), 10.5, 64, 10.5, 11.5, 65, 11.5);
        assertEquals(Arrays.asList(mate), Hooks.collectEntities(pusher));
        // Without a team: all but those whose team never collides or hides from other teams.
        w.add(living(w, team(Team.CollisionRule.NEVER)), 10.5, 64, 10.5, 11.5, 65, 11.5);
        assertEquals(Arrays.asList(open), Hooks.collectEntities(loner));

        // A section's list keeps items, living and other entities apart and filters by class.
        EntitySet set = (EntitySet) w.chunk(10, 10).func_177429_s()[4];
        EntityItem item = w.add(new EntityItem(w.world), 12, 64, 12, 13, 65, 13);
        assertEquals(10, set.size());
        assertEquals(Arrays.asList(item), com.google.common.collect.Lists.newArrayList(set.func_180215_b(EntityItem.class)));
        assertEquals(5, com.google.common.collect.Iterables.size(set.func_180215_b(EntityLivingBase.class)));
        assertTrue(set.remove(mate));
        assertFalse(set.contains(mate));
        assertEquals(4, com.google.common.collect.Iterables.size(set.func_180215_b(EntityLivingBase.class)));
        // Dropped while the list is walked, an entity leaves a slot that the walk no longer reads,
        // and the last item gone, the walk still goes on to the living.
        EntityItem item2 = w.add(new EntityItem(w.world), 12, 64, 12, 13, 65, 13);
        List seen = new ArrayList();
        assertTrue(set.removeIf(e -> seen.add(e) && (e == item || e == pusher)));
        assertEquals(10, seen.size());
        assertTrue(set.removeIf(e -> e == item2 || e == loner));
        assertEquals(Arrays.asList(false, false, 6), Arrays.asList(set.contains(item2), set.contains(loner), set.size()));
    }

    private static Team team(final Team.CollisionRule rule)
    {
        return new Team()
        {
            @Override
            public CollisionRule func_186681_k()
            {
                return rule;
            }
        };
    }

    private static EntityLivingBase living(StandInWorld w, final Team team)
    {
        return new EntityLivingBase(w.world)
        {
            @Override
            public Team func_96124_cp()
            {
                return team;
            }
        };
    }

    @Test
    public void blockStatesMoveByProperty()
    {
        final IProperty age = StandInWorld.property("age", 0, 1, 2);
        final IProperty lit = StandInWorld.property("lit", false, true);
        Block block = new Block(Material.field_151576_e)
        {
            @Override
            protected BlockStateContainer func_180661_e()
            {
                return new BlockStateContainer(this, age, lit);
            }
        };
        Hooks.buildStates(block.func_176194_O(), block, new IProperty[] { age, lit }, ImmutableMap.of());
        IBlockState base = block.func_176223_P();
        IBlockState grown = base.func_177226_a(age, 2).func_177226_a(lit, true);
        assertEquals(ImmutableMap.of(age, 2, lit, true), grown.func_177228_b());
        assertTrue(block.func_176194_O().func_177619_a().contains(grown));
        assertSame(base, grown.func_177226_a(lit, false).func_177226_a(age, 0));

        // The same through the packed container: property values are bit fields of one index.
        Block packed = new Block(Material.field_151576_e)
        {
            @Override
            protected BlockStateContainer func_180661_e()
            {
                return null;
            }
        };
        PackedBlockStateContainer container = new PackedBlockStateContainer(packed, lit, age);
        assertEquals(6, container.func_177619_a().size());
        IBlockState first = container.func_177621_b();
        IBlockState state = first.func_177226_a(age, 2).func_177226_a(lit, true);
        assertEquals(2, state.func_177229_b(age));
        assertEquals(true, state.func_177229_b(lit));
        assertEquals(ImmutableMap.of(age, 2, lit, true), state.func_177228_b());
        assertSame(state, state.func_177226_a(age, 0).func_177226_a(age, 2));
        assertSame(first.func_177226_a(lit, true), ((BlockStateWrapper) first).getPropertyValueTable().get(lit, true));

        // A state's properties as the table's key: equal to them and hashed alike, none for stone.
        StateKey key = new StateKey(grown.func_177228_b());
        assertEquals(key, grown.func_177228_b());
        assertEquals(grown.func_177228_b().hashCode(), key.hashCode());
        // A removal through the iterator goes on after the removed slot, not from the start.
        int seen = 0;
        for (Iterator it = key.keySet().iterator(); it.hasNext(); ++seen)
        {
            it.next();
            if (seen == 1) it.remove();
        }
        assertEquals(2, seen);
        assertTrue(new StateKey(StandInWorld.STONE.func_176223_P().func_177228_b()).isEmpty());
    }

    @Test
    public void holdersRefuseASecondRemoveAndFillTypedArrays()
    {
        // A second remove without next is refused, though the first left its slot empty.
        Map holder = Hooks.newHolder();
        holder.put("a", 1);
        Set states = new ArrayHashSet();
        states.add("a");
        for (Collection keys : new Collection[] { holder.keySet(), states })
        {
            Iterator it = keys.iterator();
            it.next();
            it.remove();
            try
            {
                it.remove();
                fail();
            }
            catch (IllegalStateException e)
            {
                assertTrue(keys.isEmpty());
            }
        }
        // A typed array too short for the set comes back of its type.
        for (Set set : new Set[] { new CompactHashSet(), new ArrayHashSet() })
        {
            set.add("a");
            set.add("b");
            String[] names = (String[]) set.toArray(new String[0]);
            Arrays.sort(names);
            assertArrayEquals(new String[] { "a", "b" }, names);
        }
    }

    @Test
    public void onlyTickableTileEntitiesTick()
    {
        StandInWorld w = new StandInWorld(0, 0);
        TileEntity plain = new TileEntity();
        TileEntity ticking = new Ticking();
        Hooks.addTileEntities(w.world, Arrays.asList(plain, ticking));
        assertEquals(Arrays.asList(ticking), w.world.field_175730_i);
        assertSame(w.world, plain.func_145831_w());
        // While the world walks its tile entities, new ones wait in the added list.
        w.world.field_147481_N = true;
        TileEntity late = new Ticking();
        assertTrue(Hooks.addTileEntity(w.world, late));
        assertTrue(Hooks.addTileEntity(w.world, new TileEntity()));
        assertEquals(Arrays.asList(late), w.world.field_147484_a);
        assertEquals(Arrays.asList(ticking), w.world.field_175730_i);
    }

    static class Ticking extends TileEntity implements ITickable
    {
        public void func_73660_a()
        {
        }
    }

    @Test
    public void subcommandsAnswer()
    {
        final StandInWorld w = new StandInWorld(0, 1);
        for (int x = 0; x < 32; ++x)
        {
            for (int z = 0; z < 32; ++z)
            {
                w.set(x, 60, z, StandInWorld.STONE);
            }
        }
        w.set(15, 61, 8, StandInWorld.LAMP);
        MiteRenMod.chunkSource = new ServerWorldAccess();
        final List<String> said = new ArrayList<String>();
        ICommandSender sender = new ICommandSender()
        {
            public void func_145747_a(ITextComponent message)
            {
                said.add(message.func_150260_c());
            }

            public World func_130014_f_()
            {
                return w.world;
            }
        };
        CommandBase command = new CommandBase()
        {
            public String func_71517_b()
            {
                return "fc";
            }

            public String func_71518_a(ICommandSender sender)
            {
                return "commands.fc.usage";
            }

            public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
            {
            }
        };
        // relight lights each chunk from its own blocks; bdlight then evens out the edges.
        PropertyValues.handleCommand("relight", sender, command);
        assertTrue(said.get(0), said.get(0).matches("updated 4 chunks in [0-9.,]+ ms \\([0-9.,]+ ms each\\)"));
        assertEquals(15, w.light(5, 61, 5, true));
        assertEquals(0, w.light(5, 59, 5, true));
        assertEquals(14, w.light(14, 61, 8, false));
        assertEquals(0, w.light(16, 61, 8, false));
        // 64 sections: the four floors hold air and stone (bucket 1), one of them the lamp too, and
        // the lamp's light made one of air above it.
        PropertyValues.handleCommand("ebsidstat", sender, command);
        assertEquals(Arrays.asList("Results:", "null: 59", "empty: 0", "0: 1", "1: 3", "2: 1", "3: 0", "4: 0", "5: 0", "6: 0", "7: 0", "8: 0",
                "9: 0", "10: 0", "11: 0", "12: 0", "total: 64"), said.subList(1, 18));
        for (Object chunk : MiteRenMod.chunkSource.getLoadedChunks(w.world))
        {
            ((net.minecraft.world.chunk.Chunk) chunk).func_177421_e(true);
        }
        // Looking across the edges loads the chunks around, and the answer counts them too.
        PropertyValues.handleCommand("bdlight", sender, command);
        assertEquals(14, MiteRenMod.chunkSource.getLoadedChunks(w.world).size());
        assertTrue(said.get(18), said.get(18).matches("updated 14 chunks in [0-9.,]+ ms \\([0-9.,]+ ms each\\)"));
        assertEquals(14, w.light(16, 61, 8, false));
        try
        {
            PropertyValues.handleCommand("light", sender, command);
            fail();
        }
        catch (WrongUsageException e)
        {
            assertEquals("commands.fc.usage", e.getMessage());
        }
    }
}
