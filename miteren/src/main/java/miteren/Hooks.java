package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.crash.CrashReport;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeDecorator;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.Logger;

/** Static hook methods called from transformed game code; most of them delegate to {@link PropertyValues}. */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Hooks
{
    /** @see PropertyValues#onChunkPopulated(Chunk) */
    public static void onChunkLoaded(Chunk chunk)
    {
        PropertyValues.onChunkPopulated(chunk);
    }

    /** @see PropertyValues#recomputeChunk(Chunk) */
    public static void recomputeChunk(Chunk chunk)
    {
        PropertyValues.recomputeChunk(chunk);
    }

    /** @see PropertyValues#updateLight(Chunk, int, int, int, boolean) */
    public static void setBlockLight(boolean fillSky, Chunk chunk, int x, int y, int z)
    {
        // The order differs from the hook's: fillSky moves from first to last.
        PropertyValues.updateLight(chunk, x, y, z, fillSky);
    }

    /** @see PropertyValues#addTileEntities(World, Collection) */
    public static void addTileEntities(World world, Collection entities)
    {
        // The entity collection is passed on as given.
        PropertyValues.addTileEntities(world, entities);
    }

    /** @see PropertyValues#addTileEntity(World, TileEntity) */
    public static boolean addTileEntity(World world, TileEntity entity)
    {
        return PropertyValues.addTileEntity(world, entity);
    }

    /** @see PropertyValues#runServerLoop(MinecraftServer) */
    public static void onServerStart(MinecraftServer server)
    {
        PropertyValues.runServerLoop(server);
    }

    /** @see PropertyValues#addCollisionBox(BlockPos, AxisAlignedBB, List, AxisAlignedBB) */
    public static void addCollisionBoxes(BlockPos position, AxisAlignedBB aabb, List collision, @Nullable AxisAlignedBB mask)
    {
        PropertyValues.addCollisionBox(position, aabb, collision, mask);
    }

    /** @see PropertyValues#getDimensionIds() */
    public static Integer[] dimensionIds(boolean ignored)
    {
        return PropertyValues.getDimensionIds();
    }

    /** @see PropertyValues#trimStackTrace(Throwable) */
    public static void onCrash(CrashReport report, String name, Throwable exc)
    {
        PropertyValues.trimStackTrace(exc);
    }

    /** No-op hook. */
    public static void noop()
    {
    }

    /** @see PropertyValues#resetBiomeDecorator() */
    public static void resetDecorator(BiomeDecorator decorator, World world, Random rand, Biome biome, int chunkX, int chunkZ)
    {
        PropertyValues.resetBiomeDecorator();
    }

    /** @see PropertyValues#beginBiomeDecoration() */
    public static void runDecorator(BiomeDecorator decorator, World world, Random rand, Biome biome, int chunkX, int chunkZ)
    {
        PropertyValues.beginBiomeDecoration();
    }

    /** Logs a detected exception at debug level. */
    public static void logException(Throwable exc)
    {
        // Logged at debug level only. The exception is not rethrown, so the caller's flow
        // continues.
        AsmUtil.log(LogLevel.DEBUG, excLogger, "Detected an exception.", exc);
    }

    /** @see PropertyValues#logError(Logger, String, Throwable) */
    public static void logWithTrim(Logger logger, String prefix, Throwable exc)
    {
        PropertyValues.logError(logger, prefix, exc);
    }

    // Named logger used only by logException.
    private static final Named excLogger = new NamedHandle("ExcLog");

    /** Checks that the current thread is the server thread. */
    public static void checkServerThread()
    {
        // On failure this logs before throwing, so the failure is recorded even if a caller
        // swallows the exception. The message names the offending thread.
        if (!MiteRenMod.chunkSource.isServer())
        {
            IllegalStateException exc = new IllegalStateException("invalid thread (expecting server): " + Thread.currentThread().getName());
            AsmUtil.log(Logs.generalLogger, "Thread check failed.", exc);
            throw exc;
        }
    }

    /** Checks that the current thread is the client thread. */
    public static void checkClientThread()
    {
        // Same as checkServerThread, but it requires the client thread.
        if (!MiteRenMod.chunkSource.isClient())
        {
            IllegalStateException exc = new IllegalStateException("invalid thread (expecting client): " + Thread.currentThread().getName());
            AsmUtil.log(Logs.generalLogger, "Thread check failed.", exc);
            throw exc;
        }
    }

    /** @see PropertyValues#putMulti(Multimap, Object, Object) */
    public static boolean putUnique(Multimap map, Object key, Object value)
    {
        return PropertyValues.putMulti(map, key, value);
    }

    /** @see PropertyValues#trimThreadStack(Thread) */
    public static StackTraceElement[] getStackTrace(Thread thread)
    {
        return PropertyValues.trimThreadStack(thread);
    }

    /** @see PropertyValues#atanApprox(double) */
    public static double atan(double value)
    {
        return PropertyValues.atanApprox(value);
    }

    /** No-op hook. */
    public static void noopChunk(Chunk any)
    {
    }

    /** No-op hook. */
    public static void onBlockStateImpl(BlockStateContainer.StateImplementation state, Map mapping)
    {
    }

    /** @see PropertyValues#onWorldUnloaded(WorldServer) */
    public static void onWorldServer(int dimensionId, WorldServer world, MinecraftServer server)
    {
        PropertyValues.onWorldUnloaded(world);
    }

    /** Creates a new {@link ArrayHolder}. */
    public static Map newHolder()
    {
        return new ArrayHolder();
    }

    /** Creates a new {@link IntMapAdapter}. */
    public static IntHashMap newIntMap()
    {
        return new IntMapAdapter();
    }

    /** @see PropertyValues#atan2Approx(double, double) */
    public static double atan2(double y, double x)
    {
        return PropertyValues.atan2Approx(y, x);
    }

    /** @see PropertyValues#getEntityCollisions(Entity) */
    public static List collectEntities(Entity self)
    {
        return PropertyValues.getEntityCollisions(self);
    }

    /** Creates a new list of entities wrapping the specified world. */
    public static List entityListOf(World world)
    {
        return new ChunkEntityList(world);
    }

    /** @see PropertyValues#getCollidingBoxes(World, Entity, AxisAlignedBB) */
    public static List getEntitiesInBox(World world, Entity self, AxisAlignedBB area)
    {
        return PropertyValues.getCollidingBoxes(world, self, area);
    }

    /** Creates a new {@link PackedPalette} for the given storage. */
    public static net.minecraft.world.chunk.BlockStateContainer newPalette(ExtendedBlockStorage storage)
    {
        return new PackedPalette(storage);
    }

    /** @see StateTableBuilder#buildStateTable(BlockStateContainer) */
    public static void buildStates(BlockStateContainer container, Block block, IProperty[] properties, ImmutableMap states)
    {
        StateTableBuilder.buildStateTable(container);
    }

    /** @see PropertyValues#needsUpdate(Chunk) */
    public static boolean isChunkReady(Chunk chunk)
    {
        return PropertyValues.needsUpdate(chunk);
    }

    /** @see PropertyValues#updateLightAt(World, BlockPos) */
    public static boolean updateLightAt(World world, BlockPos position)
    {
        return PropertyValues.updateLightAt(world, position);
    }

    /** @see PropertyValues#getDifficultyAt(World, BlockPos) */
    public static DifficultyInstance getDifficulty(World world, BlockPos position)
    {
        return PropertyValues.getDifficultyAt(world, position);
    }

    /** Returns the profile unchanged. */
    public static GameProfile fillProfile(MinecraftSessionService service, GameProfile profile, boolean flag)
    {
        return profile;
    }

    /** @see PropertyValues#newUuid() */
    public static UUID newUuid()
    {
        return PropertyValues.newUuid();
    }

    /** Always throws {@link UnsupportedOperationException}. */
    public static void unsupportedLight(Chunk chunk, EnumSkyBlock type, BlockPos position, int value)
    {
        throw new UnsupportedOperationException();
    }

    /** @see PropertyValues#onChunkLoad(Chunk) */
    public static void refreshChunk(Chunk chunk, boolean queue)
    {
        PropertyValues.onChunkLoad(chunk);
    }
}
