package miteren;

import com.google.common.collect.Multimap;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Main;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import lombok.SneakyThrows;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.network.PacketBuffer;
import net.minecraft.scoreboard.Team;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockPos.MutableBlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.CertificateHelper;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.MetadataCollection;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.registry.GameData;
import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;
import net.minecraftforge.fml.common.versioning.InvalidVersionSpecificationException;
import net.minecraftforge.fml.common.versioning.VersionRange;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.Logger;

public class PropertyValues implements BlockingQueue {
    /**
     * Third ring, read only after the input and secondary rings are empty. The methods here never
     * append to it; its slots are reached through getOverflowRing and its indices through
     * getOverflowHead, getOverflowTail and setOverflowHead.
     */
    private Object[] overflowRing;
    /**
     * Read index of secondaryRing; pollLocked advances it with & 0x3FF, so after slot 1023 it
     * wraps to 0.
     */
    private int secondaryHead;
    /**
     * Spill area for elements that found the input ring full. While it holds anything,
     * enqueueLocked appends here instead of to the ring, so later elements cannot overtake earlier
     * spilled ones.
     */
    private Queue pending;
    /**
     * Next free slot of inputRing. One slot is always left empty, so the ring holds at most 1023
     * elements and inputHead == inputTail means empty rather than full.
     */
    private int inputTail;
    /**
     * Write index of secondaryRing; size and isEmpty treat equality with secondaryHead as empty,
     * and setSecondaryTail can move it from outside the monitor.
     */
    private int secondaryTail;
    /**
     * Read index of overflowRing, advanced and wrapped by pollLocked in the same way as the other
     * heads.
     */
    private int overflowHead;
    /**
     * First-priority ring, filled by enqueueLocked and drainPending; its length has to stay 1024
     * because every index update masks with 0x3FF.
     */
    private Object[] inputRing = new Object[1024];
    /**
     * Write index of overflowRing; size counts the overflow entries with the same wrap handling as
     * the other rings.
     */
    private int overflowTail;
    /**
     * Second-priority ring, read by pollLocked and peekLocked only when the input ring and pending
     * are both empty.
     */
    private Object[] secondaryRing = new Object[1024];
    /**
     * Read index of inputRing; pollLocked nulls the slot before advancing, so the ring keeps no
     * reference to a taken element.
     */
    private int inputHead;

    /**
     * Sets the func_76671_l nibble to 15 for each cell of this section at or above its column's
     * height-map entry. The start row is heightMap[column] - baseY clamped to 0: with section 3
     * (baseY 48) a column of height 50 gets rows 2 to 15, and one of height 40 gets all 16 rows.
     * Cells below the height keep their values, and the column index follows the z << 4 | x order
     * that updateHeightMapAt uses.
     */
    private static void fillSkyLight(final Chunk chunk, final int section, final ExtendedBlockStorage storage) {
        final int baseY = section << 4;
        // The whole section is left untouched when baseY + 16 does not rise above
        // chunk.func_177442_v(); the height map and the nibble array are only read inside this
        // branch.
        if (chunk.func_177442_v() < baseY + 16) {
            final int[] heightMap = chunk.func_177445_q();
            final NibbleArray skyLight = storage.func_76671_l();
            for (int column = 0; column < 256; ++column) {
                for (int y = Math.max(0, heightMap[column] - baseY); y < 16; ++y) {
                    skyLight.func_177482_a(y << (Bits.SHIFT << 1) | column, 15);
                }
            }
        }
    }

    /**
     * Sends the server-worded test-build notice when server.func_71262_S() is true, the player is
     * an EntityPlayerMP and server.func_184103_al().func_152596_g accepts the value of the
     * player's func_146103_bH(); otherwise the login passes without a message.
     */
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        final MinecraftServer server;
        if ((server = event.player.func_184102_h()).func_71262_S() && event.player instanceof EntityPlayerMP
                && server.func_184103_al().func_152596_g(event.player.func_146103_bH())) {
            notifyPlayer(event.player, true);
        }
    }

    /**
     * Like peek, but the null that peekLocked returns when every ring and pending are empty
     * becomes NoSuchElementException. An enqueued null would read as empty here as well.
     */
    @Override
    public Object element() {
        final Object head;
        if ((head = this.peekLocked()) == null) {
            throw new NoSuchElementException();
        }
        return head;
    }

    /**
     * Maps chunk coordinates to a slot of chunkCache's 3x3 chunks array, taking chunkCache.chunkX
     * and chunkZ as the low corner. Example: corner (10, 20) and chunk (11, 22) give dx 1 and dz
     * 2, so slot 1 * 3 + 2 = 5. Offsets outside 0..2 give -1, which chunkAt treats as a coordinate
     * to load each time and never cache.
     */
    public static int neighborIndex(final ChunkCache chunkCache, final int chunkX, final int chunkZ) {
        final int dx = chunkX - chunkCache.chunkX;
        final int dz = chunkZ - chunkCache.chunkZ;
        if (dx >= 0 && dx < 3 && dz >= 0 && dz < 3) {
            return dx * 3 + dz;
        }
        return -1;
    }

    /**
     * Only overflowRing and pending are allocated here; inputRing and secondaryRing come from
     * their field initializers, so all three rings hold 1024 slots.
     */
    public PropertyValues() {
        this.overflowRing = new Object[1024];
        this.pending = new ArrayDeque();
    }

    private static String urlOf(final TypeDescriptor typeDescriptor) {
        // With assertions enabled, only tags named url in any letter case may reach this method.
        if (!Markup.assertionsOff && !typeDescriptor.typeName.toLowerCase(Locale.ENGLISH).equals("url")) {
            throw new AssertionError();
        }
        String url;
        TypeDescriptor child;
        // The child fallback covers the form [url]target[/url], where the target is the tag's
        // inner text rather than a value written after '='.
        if ((url = ((typeDescriptor.typeDescriptor != null) ? typeDescriptor.typeDescriptor : typeDescriptor.classRef)) == null
                && typeDescriptor.typeParams != null && !typeDescriptor.typeParams.isEmpty()
                && (child = (TypeDescriptor) typeDescriptor.typeParams.iterator().next()).classRef != null) {
            url = child.classRef;
        }
        try {
            if (url != null && new URI(url).getScheme() == null) {
                url = "http://" + url;
            }
        }
        catch (URISyntaxException ex) {
            ex.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * Reads the func_76674_d nibble of the cell, using only the low four bits of each coordinate;
     * a missing section reads as 0, which maxNeighborLight relies on for cells in sections that
     * were never created.
     */
    static int getBlockLightAt(final Chunk chunk, final int x, final int y, final int z) {
        final ExtendedBlockStorage storage;
        if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) == null) {
            return 0;
        }
        return storage.func_76674_d(x & 0xF, y & 0xF, z & 0xF);
    }

    /**
     * ChunkHelper.init runs only on the client side and only while Flags.assertionsOff is true;
     * otherwise this call does nothing.
     */
    public static void clientInit() {
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT && Flags.assertionsOff) {
            ChunkHelper.init();
        }
    }

    /**
     * Turns a tag tree from parseTags into a chat component. A single child is used directly: a
     * text child becomes a TextComponentString and a tag child is built recursively, so this tag's
     * style lands on that same component. Several children hang as siblings under an empty root.
     * Then the style named by typeName is applied: url adds an OPEN_URL click event, color picks
     * one of the first 16 TextFormatting values, and b, i, u and s each call one style setter with
     * Boolean.TRUE.
     */
    private static ITextComponent buildComponent(final TypeDescriptor typeDescriptor, final ITextComponent parent) {
        ITextComponent result;
        // With exactly one child no wrapper is made; an empty typeParams list falls through to the
        // else branch and yields an empty TextComponentString.
        if (typeDescriptor.typeParams.size() == 1) {
            final TypeDescriptor child;
            if ((child = (TypeDescriptor) typeDescriptor.typeParams.iterator().next()).typeParams == null) {
                if (!Markup.assertionsOff && child.classRef == null) {
                    throw new AssertionError();
                }
                result = new TextComponentString(child.classRef);
            }
            else {
                result = buildComponent(child, parent);
            }
        }
        else {
            result = new TextComponentString("");
            // Children are appended in order, each text child as plain text and each tag child as
            // its own built component. Example: "a [b]x[/b]" gives an empty root with siblings "a
            // " and an "x" whose style received the b setter.
            for (final TypeDescriptor child : (List<TypeDescriptor>) typeDescriptor.typeParams) {
                if (child.typeParams == null) {
                    if (!Markup.assertionsOff && child.classRef == null) {
                        throw new AssertionError();
                    }
                    result.func_150257_a(new TextComponentString(child.classRef));
                }
                else {
                    result.func_150257_a(buildComponent(child, result));
                }
            }
        }
        if (typeDescriptor.typeName != null) {
            // Tag names compare case-insensitively under Locale.ENGLISH, so [URL] and [Url] behave
            // like [url]; a name matching none of the cases leaves the component unstyled.
            final String lowerCase = typeDescriptor.typeName.toLowerCase(Locale.ENGLISH);
            if (lowerCase.equals("url")) {
                final String url;
                if ((url = urlOf(typeDescriptor)) != null) {
                    result.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
                }
            }
            else if (lowerCase.equals("color") && typeDescriptor.typeDescriptor != null) {
                // The color value goes through parseHexColor, where a bad value becomes 0, so it
                // still maps to whichever of the first 16 OpcodeTable.colors entries lies closest
                // to 0x000000. The index from nearestColorIndex selects a TextFormatting value by
                // ordinal.
                result.func_150256_b().func_150238_a(TextFormatting.values()[nearestColorIndex(parseHexColor(typeDescriptor.typeDescriptor))]);
            }
            else if (lowerCase.equals("b")) {
                result.func_150256_b().func_150227_a(Boolean.TRUE);
            }
            else if (lowerCase.equals("i")) {
                result.func_150256_b().func_150217_b(Boolean.TRUE);
            }
            else if (lowerCase.equals("u")) {
                result.func_150256_b().func_150228_d(Boolean.TRUE);
            }
            else if (lowerCase.equals("s")) {
                result.func_150256_b().func_150225_c(Boolean.TRUE);
            }
        }
        return result;
    }

    public static boolean isRunning() {
        return WorkerPool.running;
    }

    /**
     * Builds the request datagram: a fixed int marker, the byte 1, the int flags field, one byte
     * of major, a short of access, one byte of ModFlag bits, the version as a count byte plus one
     * byte per part, the hash bytes without a length prefix, then seven length-prefixed strings.
     * flags is stored into classHeader before writing, so a request re-encoded after a nonce round
     * carries that nonce in the flags position.
     */
    private static byte[] encodeHeader(final ClassHeader classHeader, final int flags) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        dataOutputStream.writeInt(1901309091);
        classHeader.flags = flags;
        dataOutputStream.write(1);
        dataOutputStream.writeInt(classHeader.flags);
        dataOutputStream.write(classHeader.major);
        dataOutputStream.writeShort(classHeader.access);
        dataOutputStream.write(flagBits(classHeader));
        writeVersion(classHeader.version, dataOutputStream);
        dataOutputStream.write(classHeader.hash);
        writeString(classHeader.osName, dataOutputStream);
        writeString(classHeader.osVersion, dataOutputStream);
        writeString(classHeader.osArch, dataOutputStream);
        writeString(classHeader.javaVersion, dataOutputStream);
        writeString(classHeader.glVendor, dataOutputStream);
        writeString(classHeader.glRenderer, dataOutputStream);
        writeString(classHeader.glVersion, dataOutputStream);
        dataOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Lower bound for the sky seam scan in updateChunkLighting: 13 below chunk.func_177442_v(),
     * floored at 0. Example: 64 gives 51, so the scan starts in the section holding y 51, at that
     * row.
     */
    private static int getSkyLightLimit(final Chunk chunk) {
        return Math.max(0, chunk.func_177442_v() - 13);
    }

    /**
     * Steps a ring index back by one with wrap, so 0 gives 1023 and 5 gives 4; adding 1024 before
     * subtracting keeps the value non-negative ahead of the mask.
     */
    public static int previousIndex(final int index) {
        return index + 1024 - 1 & 0x3FF;
    }

    @SneakyThrows
    public static void runServerLoop(final MinecraftServer minecraftServer) {
        minecraftServer.func_71217_p();
        AsmUtil.setBoolean(AsmUtil.findField(MinecraftServer.class, "field_71296_Q", true), minecraftServer, true);
        final long start;
        long last = start = System.nanoTime();
        int ticks = 0;
        while (minecraftServer.func_71278_l()) {
            minecraftServer.func_71217_p();
            ticks++;
            final long now = System.nanoTime();
            final long elapsed = now - last;
            // A positive ahead means the schedule is ahead of the clock and the difference can be
            // slept away; a negative one means lag. Example: after 10 ticks with 600 ms gone,
            // ahead is 500 - 600 = -100 ms.
            final long ahead = start + ticks * 50000000L - now;
            last = now;
            if (-ahead > 100000000000L) {
                // too far behind: skip ticks instead of catching up
                final int skipped = (int) (-ahead / 50000000L) - 1000;
                if (!TimingStats.$assertionsOff && skipped <= 0) {
                    throw new AssertionError();
                }
                // TimingStats.startTime serves both as the switch, a negative value disabling the
                // log, and as the minimum gap added to lastTime between log lines; skips between
                // lines accumulate in frameCount and totalTime and are reported together.
                if (TimingStats.startTime >= 0L) {
                    TimingStats.frameCount += skipped;
                    if (now >= TimingStats.lastTime + TimingStats.startTime) {
                        // The reported lag adds the skipped time gathered since the last line,
                        // totalTime, to the current deficit, -ahead, and converts nanoseconds to
                        // milliseconds.
                        AsmUtil.info(Logs.generalLogger, "The server is lagging %d ms behind, %d ticks will be skipped.",
                                (TimingStats.totalTime - ahead) / 1000000L, TimingStats.frameCount);
                        TimingStats.lastTime = now;
                        TimingStats.totalTime = 0L;
                        TimingStats.frameCount = 0;
                    }
                    else {
                        TimingStats.totalTime += skipped * 50000000L;
                    }
                }
                ticks += skipped;
            }
            final long sleep;
            // Even when behind, the loop waits until 30 ms have passed since the previous
            // timestamp. A tick that came that late is followed at once, so catching up runs at
            // about 66 ticks per second at most.
            if ((sleep = Math.max(ahead, 30000000L - elapsed)) > 0L) {
                final long millis;
                // The wait is split into whole milliseconds and a nanosecond remainder for
                // Thread.sleep(long, int): 37,500,000 ns becomes 37 ms plus 500,000 ns.
                Thread.sleep(millis = sleep / 1000000L, (int) (sleep - millis * 1000000L));
            }
        }
    }

    /**
     * Passing a zero-length array makes toArray(Object[]) allocate an Object[] of exactly size()
     * elements.
     */
    @Override
    public Object[] toArray() {
        return this.toArray(new Object[0]);
    }

    /**
     * When fillSky is set, the chunk passes func_177423_u(), the world's
     * field_73011_w.func_177495_o() is false and y is within 0..255, the section at y first gets
     * sky filled above the height map by fillSkyLight. x and z are chunk-local and are ORed onto
     * the chunk origin, so they must lie in 0..15: chunk 3 with x 5 gives world x 53 when
     * Bits.SHIFT is 4. The result is whatever updateBlockAt reports.
     */
    public static boolean updateLight(final Chunk chunk, final int x, final int y, final int z, final boolean fillSky) {
        if (fillSky && chunk.func_177423_u()) {
            if (!chunk.func_177412_p().field_73011_w.func_177495_o() && y >= 0 && y < 256) {
                final int section = y >>> Bits.SHIFT;
                fillSkyLight(chunk, section, chunk.func_76587_i()[section]);
            }
        }
        return updateBlockAt(chunk, (chunk.field_76635_g << Bits.SHIFT) | x, y, (chunk.field_76647_h << Bits.SHIFT) | z);
    }

    public static int getChatColor(final int index) {
        return OpcodeTable.colors[index];
    }

    /**
     * Treats the func_177434_r() maps of the chunks from getChunks as one sequence and returns the
     * entry at index. Whole chunks are skipped by subtracting their sizes: with sizes 3 and 5,
     * index 4 passes the first chunk (4 - 3 = 1) and returns the second entry of the next. Order
     * inside a chunk is that map's values() order, and an index at or past the total throws
     * IndexOutOfBoundsException.
     */
    public static TileEntity getTileEntityAt(final ChunkEntityList list, int index) {
        for (final Chunk chunk : (Iterable<Chunk>) getChunks(list)) {
            final int size = chunk.func_177434_r().size();
            if (index >= size) {
                index -= size;
                continue;
            }
            for (final TileEntity tileEntity : (Collection<TileEntity>) chunk.func_177434_r().values()) {
                if (index == 0) {
                    return tileEntity;
                }
                --index;
            }
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Writes value into the bits-wide slot at index within a packed long array after clearing that
     * slot. Example: bits 4 and index 17 give bit 68, which is word 1 at shift 4. A slot has to
     * lie inside one long, which holds when bits divides 64, and value has to fit in bits or it
     * spills into the next slot.
     */
    public static void setPackedValue(final long[] array, final int bits, final int index, final int value) {
        final int bitIndex = bits * index;
        final int word = bitIndex >>> 6;
        final int shift = bitIndex & 0x3F;
        array[word] = array[word] & ~((1L << bits) - 1L << shift) | (long) value << shift;
    }

    /**
     * Keeps a column's height and the chunk-wide minimum in step after the block at (x, y, z)
     * changed; height is the column value before the change and opacity the new block's opacity.
     * The first branch handles an opaque block at or above the column top, the second the top
     * opaque cell turning transparent, and other changes leave the height map alone.
     */
    private static void updateHeightMapAt(final Chunk chunk, final int x, int y, final int z, final int height, final int opacity, final MutableBlockPos mutableBlockPos) {
        final int column = (z & 0xF) << 4 | (x & 0xF);
        // New top: the column height becomes y + 1. Only when the old height equalled the chunk's
        // func_177442_v() can that minimum rise, so only then is the map rescanned.
        if (y >= height && opacity > 0) {
            final int[] heightMap;
            (heightMap = chunk.func_177445_q())[column] = y + 1;
            if (height == chunk.func_177442_v()) {
                // The rescan returns early once any column still equals the old height, since the
                // minimum then stays. Example: heights 64, 64 and 70 with minimum 64 and a block
                // at y 64 in the first column: that column becomes 65, the second still holds 64,
                // and setChunkHeight is not called. With a single column at 64 the full scan
                // yields the new minimum.
                int min = Integer.MAX_VALUE;
                for (final int columnHeight : heightMap) {
                    if (columnHeight < min) {
                        if (columnHeight == height) {
                            return;
                        }
                        min = columnHeight;
                    }
                }
                if (min == Integer.MAX_VALUE) {
                    min = 0;
                }
                setChunkHeight(chunk, min);
            }
            return;
        }
        // Removed top: the scan walks down from y past air and zero-opacity cells. The
        // post-decrement leaves y on the first blocking cell, or at -1 below the bottom, and y++
        // turns that into the new height. Example: height 70, block at 69 removed, 68 to 66 air
        // and 65 solid: the loop stops at 65 and the height becomes 66; with nothing solid it
        // becomes 0.
        if (y == height - 1 && opacity <= 0) {
            IBlockState state;
            while (y-- > 0 && ((state = chunk.func_186032_a(x, y, z)) == BlockStates.AIR
                    || state.getLightOpacity(chunk.func_177412_p(), mutableBlockPos.func_181079_c(x, y, z)) <= 0)) {}
            y++;
            chunk.func_177445_q()[column] = y;
            // Only a drop below the current chunk minimum changes it, because a lower column can
            // only lower the minimum.
            if (y < chunk.func_177442_v()) {
                setChunkHeight(chunk, y);
            }
        }
    }

    public static void trimStackTrace(final Throwable t) {
        trimStackTraceChain(t);
    }

    /**
     * Counts sections up to and including the highest non-null one, so gaps below it count too:
     * present sections 0, 1 and 4 give 5, and no sections give 0.
     */
    private static int getSectionCount(final Chunk chunk) {
        final ExtendedBlockStorage[] storages;
        for (int i = (storages = chunk.func_76587_i()).length - 1; i >= 0; --i) {
            if (storages[i] != null) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Collects every box that can stop box: block boxes from func_185908_a, world-border slabs
     * when the entity is inside the border, and entity boxes from the sections the entity range
     * reaches. A null entity gets only block boxes, searched with a chunk margin of 1 block.
     */
    public static List getCollidingBoxes(final World world, final Entity entity, final AxisAlignedBB box) {
        final WorldBorder border = world.func_175723_af();
        final double entityRadius = World.MAX_ENTITY_RADIUS + 0.25;
        double margin;
        int maxSection;
        int minSection;
        boolean customCollision;
        boolean insideBorder;
        if (entity == null) {
            margin = 1.0;
            maxSection = 0;
            minSection = 0;
            customCollision = false;
            insideBorder = false;
        }
        else {
            // Entity lookups reach max(1, World.MAX_ENTITY_RADIUS + 0.25) past the box in x and z
            // for the chunk range, and the same radius vertically for the section range, clamped
            // to sections 0..15.
            margin = Math.max(1.0, entityRadius);
            minSection = Math.max(0, AsmUtil.floor(box.field_72338_b - entityRadius) >> Bits.SHIFT);
            maxSection = Math.min(15, AsmUtil.ceil(box.field_72337_e + entityRadius) - 1 >> Bits.SHIFT);
            final Class entityClass = entity.getClass();
            final Map cache;
            final Boolean cached;
            // Whether the entity's class overrides func_70114_g is cached per class in
            // CollisionHelper.overrideCache; a miss computes and publishes the answer through
            // cacheHasCustomCollision.
            customCollision = (cached = (Boolean) (cache = (Map) CollisionHelper.overrideCache.get()).get(entityClass)) != null
                    ? cached : cacheHasCustomCollision(entityClass, cache);
            // func_174821_h is set to the opposite of the border test whenever func_174832_aS()
            // currently equals it, so afterwards func_174832_aS() reads !insideBorder.
            insideBorder = world.func_175673_a(border, entity);
            if (entity.func_174832_aS() == insideBorder) {
                entity.func_174821_h(!insideBorder);
            }
        }
        final int minChunkX = AsmUtil.floor(box.field_72340_a - margin) >> Bits.SHIFT;
        final int maxChunkX = AsmUtil.ceil(box.field_72336_d + margin - 1.0) >> Bits.SHIFT;
        int chunkZ = AsmUtil.floor(box.field_72339_c - margin) >> Bits.SHIFT;
        final int maxChunkZ = AsmUtil.ceil(box.field_72334_f + margin - 1.0) >> Bits.SHIFT;
        // The block search range is the box grown by one block in x and z. Example: x from 10.3 to
        // 10.9 searches block columns floor(9.3) = 9 to ceil(10.9) = 11.
        double minX = box.field_72340_a - 1.0;
        double maxX = box.field_72336_d + 1.0;
        double minZ = box.field_72339_c - 1.0;
        double maxZ = box.field_72334_f + 1.0;
        final List list = new ArrayList();
        // Inside the border the block range is clipped to the border, and clipped records whether
        // any side moved, which decides whether border slabs are added.
        if (insideBorder) {
            boolean clipped = false;
            final double borderMinX;
            if ((borderMinX = border.func_177726_b()) > minX) {
                minX = borderMinX;
                clipped = true;
            }
            final double borderMaxX;
            if ((borderMaxX = border.func_177728_d()) < maxX) {
                maxX = borderMaxX;
                clipped = true;
            }
            final double borderMinZ;
            if ((borderMinZ = border.func_177736_c()) > minZ) {
                minZ = borderMinZ;
                clipped = true;
            }
            final double borderMaxZ;
            if ((borderMaxZ = border.func_177733_e()) < maxZ) {
                maxZ = borderMaxZ;
                clipped = true;
            }
            if (clipped) {
                // add the parts of the box that lie beyond the world border
                final double limitMinX = border.func_177726_b();
                final double limitMaxX = border.func_177728_d();
                final double limitMinZ = border.func_177736_c();
                final double limitMaxZ = border.func_177733_e();
                // The overlap test is strict, so a box that only touches a border line counts as
                // lying outside the inner area; when it overlaps, each part beyond a border side
                // becomes its own box, up to four.
                if (!(box.field_72340_a >= limitMaxX) && !(box.field_72336_d <= limitMinX)
                        && !(box.field_72339_c >= limitMaxZ) && !(box.field_72334_f <= limitMinZ)) {
                    if (box.field_72340_a < limitMinX) {
                        list.add(new AxisAlignedBB(box.field_72340_a, box.field_72338_b, box.field_72339_c, limitMinX, box.field_72337_e, box.field_72334_f));
                    }
                    if (box.field_72336_d > limitMaxX) {
                        list.add(new AxisAlignedBB(limitMaxX, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f));
                    }
                    if (box.field_72339_c < limitMinZ) {
                        list.add(new AxisAlignedBB(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, limitMinZ));
                    }
                    if (box.field_72334_f > limitMaxZ) {
                        list.add(new AxisAlignedBB(box.field_72340_a, box.field_72338_b, limitMaxZ, box.field_72336_d, box.field_72337_e, box.field_72334_f));
                    }
                }
                else {
                    // A box with no overlap with the area inside the border is added whole.
                    list.add(box);
                }
            }
        }
        final int minBlockX = AsmUtil.floor(minX);
        final int maxBlockX = AsmUtil.ceil(maxX - 1.0);
        // y runs from one below floor(minY) to ceil(maxY), clamped to 0..255: a box from 64.0 to
        // 65.8 checks rows 63 to 66.
        final int minY = Math.max(0, AsmUtil.floor(box.field_72338_b) - 1);
        final int maxY = Math.min(255, AsmUtil.ceil(box.field_72337_e));
        final int minBlockZ = AsmUtil.floor(minZ);
        final int maxBlockZ = AsmUtil.ceil(maxZ - 1.0);
        final MutableBlockPos mutableBlockPos = (MutableBlockPos) CollisionHelper.mutablePos.get();
        for (; chunkZ <= maxChunkZ; ++chunkZ) {
            // Per chunk the block range becomes local 0..15 bounds; the chunk loop uses a
            // different margin than the block range, so the check below skips chunks whose local
            // range is empty.
            final int localMinZ = Math.max(0, minBlockZ - (chunkZ << Bits.SHIFT));
            final int localMaxZ = Math.min(15, maxBlockZ - (chunkZ << Bits.SHIFT));
            for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
                final Chunk chunk;
                // Chunks for which func_186026_b returns null contribute no boxes at all.
                if ((chunk = world.func_72863_F().func_186026_b(chunkX, chunkZ)) != null) {
                    final int localMinX = Math.max(0, minBlockX - (chunkX << Bits.SHIFT));
                    final int localMaxX = Math.min(15, maxBlockX - (chunkX << Bits.SHIFT));
                    if (localMinZ < 16 && localMinX < 16 && localMaxZ >= 0 && localMaxX >= 0) {
                        collectBlockBoxes(chunk, localMinX, minY, localMinZ, localMaxX, maxY, localMaxZ, entity, box, mutableBlockPos, list);
                    }
                    if (entity != null) {
                        // Classes without the override only read the getOverridingEntities() list
                        // of each section through collectFromChunk; with it, every entity is
                        // visited so func_70114_g can add boxes.
                        if (!customCollision) {
                            collectFromChunk(chunk, entity, box, minSection, maxSection, list);
                        }
                        else {
                            collectEntityBoxes(chunk, entity, box, minSection, maxSection, customCollision, list);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Approximates atan2 by evaluating a polynomial for atan on the ratio of the smaller magnitude
     * to the larger one, which lies in 0..1, then mirroring into the right octant and quadrant.
     * Example: y 1 and x 1 give a ratio of about 1 and an angle of 0.785195, near π/4; y 1 and x
     * -1 then give π - 0.785195 ≈ 2.3564. The 1e-10 keeps (0, 0) from dividing by zero, and that
     * input returns 0.
     */
    public static double atan2Approx(final double y, final double x) {
        final double absX = Math.abs(x);
        final double absY = Math.abs(y);
        final double ratio = absX >= absY ? absY / (absX + 1e-10) : absX / absY;
        final double squared;
        double angle = (((squared = ratio * ratio) * -0.0464964749 + 0.15931422) * squared - 0.327622764) * squared * ratio + ratio;
        if (absY > absX) {
            angle = 1.5707963267948966 - angle;
        }
        if (x < 0.0) {
            angle = 3.141592653589793 - angle;
        }
        if (y < 0.0) {
            angle = -angle;
        }
        return angle;
    }

    /**
     * blockStateContainer has to be a PackedPalette or the cast throws; index is the section-local
     * cell index that callers build as row << (Bits.SHIFT << 1) | column.
     */
    private static IBlockState getStateAt(final BlockStateContainer blockStateContainer, final int index) {
        return ((PackedPalette) blockStateContainer).func_186015_a(index);
    }

    /**
     * Logs the outcome of checkForUpdates, then the unformatted func_150260_c() text of each
     * signed update line. Any status other than LATEST or OUTDATED is logged as an error number
     * one below the status value.
     */
    public static void logUpdateResult(final UpdateChecker updateChecker) {
        if (updateChecker.status == UpdateStatus.LATEST) {
            AsmUtil.info(UpdateChecker.updateLog, "You are using the latest suitable version.");
        }
        else if (updateChecker.status == UpdateStatus.OUTDATED) {
            AsmUtil.warn(UpdateChecker.updateLog, "Your MiteRen version is outdated.");
        }
        else {
            AsmUtil.warn(UpdateChecker.updateLog, "The version check failed, error %d.", updateChecker.status - 1);
        }
        if (updateChecker.pendingUpdates != null) {
            for (final ITextComponent component : (List<ITextComponent>) updateChecker.pendingUpdates) {
                AsmUtil.info(UpdateChecker.updateLog, component.func_150260_c());
            }
        }
    }

    /**
     * Lists the entities that may push entity under team collision rules. No team counts as
     * ALWAYS, and a NEVER team returns the empty list at once. On a world with field_72995_K set
     * only the local player is tested; otherwise loaded chunks and sections within
     * World.MAX_ENTITY_RADIUS are scanned and collectTeamEntities filters each candidate. An empty
     * result is the shared CollisionHelper.emptyList, which callers should not modify.
     */
    public static List getEntityCollisions(final Entity entity) {
        final Team team;
        Team.CollisionRule rule;
        if ((team = entity.func_96124_cp()) != null) {
            if ((rule = team.func_186681_k()) == Team.CollisionRule.NEVER) {
                return CollisionHelper.emptyList;
            }
        }
        else {
            rule = Team.CollisionRule.ALWAYS;
        }
        final World world = entity.func_130014_f_();
        final AxisAlignedBB box = entity.func_174813_aQ();
        if (world.field_72995_K) {
            // on the client only the local player can be pushed
            final EntityPlayer player;
            // The player counts only when it is a different entity in the same world,
            // func_175149_v() is false, func_70104_M() is true and its box intersects entity's
            // box.
            if ((player = MiteRenMod.chunkSource.getPlayer()) != null && player != entity && player.func_130014_f_() == entity.func_130014_f_()
                    && !player.func_175149_v() && player.func_70104_M() && player.func_174813_aQ().func_72326_a(box)) {
                if (!CollisionHelper.assertionsOff && !player.func_175144_cb()) {
                    throw new AssertionError();
                }
                final Team playerTeam;
                final Team.CollisionRule playerRule = (playerTeam = player.func_96124_cp()) != null ? playerTeam.func_186681_k()
                        : Team.CollisionRule.ALWAYS;
                // Two null teams do not count as the same team here, so two team-less entities
                // fall under the other-teams rules, where only HIDE_FOR_OTHER_TEAMS and NEVER
                // block pushing.
                final boolean sameTeam = team != null && team == playerTeam;
                // Pushing is allowed unless the player's rule is NEVER or the HIDE rule for the
                // relationship is set on either side: HIDE_FOR_OTHER_TEAMS across teams,
                // HIDE_FOR_OWN_TEAM within one team.
                if (playerRule != Team.CollisionRule.NEVER && (!sameTeam && rule != Team.CollisionRule.HIDE_FOR_OTHER_TEAMS
                        && playerRule != Team.CollisionRule.HIDE_FOR_OTHER_TEAMS || sameTeam
                        && rule != Team.CollisionRule.HIDE_FOR_OWN_TEAM
                        && playerRule != Team.CollisionRule.HIDE_FOR_OWN_TEAM)) {
                    final ArrayList list = new ArrayList(1);
                    list.add(player);
                    return list;
                }
            }
            return CollisionHelper.emptyList;
        }
        final double radius = World.MAX_ENTITY_RADIUS;
        // The scan range adds World.MAX_ENTITY_RADIUS on every side of the box and clamps sections
        // to 0..15.
        final int minChunkX = AsmUtil.floor(box.field_72340_a - radius) >> Bits.SHIFT;
        final int maxChunkX = AsmUtil.ceil(box.field_72336_d + radius - 1.0) >> Bits.SHIFT;
        final int minSection = Math.max(0, AsmUtil.floor(box.field_72338_b - radius) >> Bits.SHIFT);
        final int maxSection = Math.min(15, AsmUtil.ceil(box.field_72337_e + radius - 1.0) >> Bits.SHIFT);
        int chunkZ = AsmUtil.floor(box.field_72339_c - radius) >> Bits.SHIFT;
        final int maxChunkZ = AsmUtil.ceil(box.field_72334_f + radius - 1.0) >> Bits.SHIFT;
        // Created by collectTeamEntities on the first match, so a search with no hits allocates
        // nothing.
        ArrayList list = null;
        for (; chunkZ <= maxChunkZ; ++chunkZ) {
            for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
                final Chunk chunk;
                if ((chunk = world.func_72863_F().func_186026_b(chunkX, chunkZ)) != null) {
                    final ClassInheritanceMultiMap[] maps = chunk.func_177429_s();
                    for (int section = minSection; section <= maxSection; ++section) {
                        final ClassInheritanceMultiMap map;
                        if (!(map = maps[section]).isEmpty()) {
                            final EntityCollection entityCollection = (EntityCollection) map;
                            // Pass 0 walks getLivingEntities() up to getLivingCount() and pass 1 walks
                            // getOtherEntities() up to getOtherCount(); only that many entries are valid.
                            for (int pass = 0; pass < 2; ++pass) {
                                Object[] entities;
                                int count;
                                if (pass == 0) {
                                    entities = entityCollection.getLivingEntities();
                                    count = entityCollection.getLivingCount();
                                }
                                else {
                                    entities = entityCollection.getOtherEntities();
                                    count = entityCollection.getOtherCount();
                                }
                                for (int i = 0; i < count; ++i) {
                                    list = collectTeamEntities(entity, (Entity) entities[i], box, team, rule, list);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (list != null) {
            return list;
        }
        return CollisionHelper.emptyList;
    }

    /**
     * Compares light on the two sides of an x seam and hands each pair differing by 2 or more to
     * propagateFace. edgeX is 0 or 15 and selects this chunk's border column, the neighbour's
     * matching column being 15 - edgeX. Cells are read straight from the nibble arrays: byte edgeX
     * >>> 1 holds the cell, in the low nibble for x 0 and the high one for x 15; 8 bytes step one
     * z row and 128 bytes one y layer. Sections run from minY's section to sectionEnd.
     */
    private static void propagateFaceX(final IBlockAccess blockAccess, final Chunk chunk, final Chunk neighbor, final int edgeX, final boolean sky, final int minY, final int sectionEnd, final MutableBlockPos mutableBlockPos, final IntArrayBuffer intArrayBuffer) {
        final int startSection = minY >>> Bits.SHIFT;
        final int byteOffset = edgeX >>> 1;
        final int shift = (edgeX & 1) << 2;
        final int neighborShift = 4 - shift;
        // Edge 0 adds 7 bytes to reach the neighbour's x 15 byte and edge 15 subtracts 7 to reach
        // its x 0 byte; neighborIndexDelta does the same in cell units, +15 or -15.
        final int neighborByteDelta = 7 - 2 * byteOffset;
        final int neighborIndexDelta = edgeX * -2 + 15;
        final int[] heightMap;
        final int[] neighborHeightMap;
        if (sky) {
            heightMap = chunk.func_177445_q();
            neighborHeightMap = neighbor.func_177445_q();
        }
        else {
            neighborHeightMap = null;
            heightMap = null;
        }
        for (int section = startSection; section < sectionEnd; ++section) {
            final ExtendedBlockStorage storage = chunk.func_76587_i()[section];
            final ExtendedBlockStorage neighborStorage = neighbor.func_76587_i()[section];
            // Block light is skipped where both sections are missing, since both then read 0; the
            // sky pass always runs because a missing array still stands for 15 above the column
            // height.
            if (sky || storage != null || neighborStorage != null) {
                final byte[] light;
                final byte[] neighborLight;
                if (sky) {
                    light = ((storage != null) ? storage.func_76671_l().func_177481_a() : null);
                    neighborLight = ((neighborStorage != null) ? neighborStorage.func_76671_l().func_177481_a() : null);
                }
                else {
                    light = ((storage != null) ? storage.func_76661_k().func_177481_a() : null);
                    neighborLight = ((neighborStorage != null) ? neighborStorage.func_76661_k().func_177481_a() : null);
                }
                int byteIndex = byteOffset;
                if (section == startSection) {
                    // In the first section the scan starts at minY's row, each y layer taking 128
                    // bytes.
                    byteIndex += (minY & (1 << Bits.SHIFT) - 1) << 7;
                }
                for (; byteIndex < 2048; byteIndex += 8) {
                    int level;
                    if (light != null) {
                        level = light[byteIndex] >>> shift & 0xF;
                    }
                    else if (sky && heightMap[byteIndex << 1 & 0xFF | edgeX & 1] <= (section << Bits.SHIFT | byteIndex >>> (Bits.SHIFT << 1) - 1)) {
                        level = 15;
                    }
                    else {
                        level = 0;
                    }
                    final int neighborByte = byteIndex + neighborByteDelta;
                    int neighborLevel;
                    if (neighborLight != null) {
                        neighborLevel = neighborLight[neighborByte] >>> neighborShift & 0xF;
                    }
                    else if (sky && neighborHeightMap[neighborByte << 1 & 0xFF | ~edgeX & 1] <= (section << Bits.SHIFT | neighborByte >>> (Bits.SHIFT << 1) - 1)) {
                        neighborLevel = 15;
                    }
                    else {
                        neighborLevel = 0;
                    }
                    // A difference of 1 already fits one step of attenuation, since
                    // adjustedOpacity never returns less than 1, so only gaps of 2 or more need
                    // work.
                    if (Math.abs(level - neighborLevel) >= 2) {
                        final int index = byteIndex << 1 | edgeX & 1;
                        propagateFace(blockAccess, chunk, neighbor, sky, section, index, index + neighborIndexDelta, level, neighborLevel, mutableBlockPos, intArrayBuffer);
                    }
                }
            }
        }
    }

    /**
     * Trims each Throwable along the cause chain in place, and does nothing when
     * Build.noStackTraceStripping is true.
     */
    private static void trimStackTraceChain(Throwable t) {
        if (Build.noStackTraceStripping) {
            return;
        }
        for (; t != null; t = t.getCause()) {
            final StackTraceElement[] stackTrace;
            final StackTraceElement[] trimmed;
            if ((trimmed = stripMiteRenFrames(stackTrace = t.getStackTrace(), 0)) != stackTrace) {
                t.setStackTrace(trimmed);
            }
        }
    }

    /**
     * Reads the index without taking the queue's monitor, unlike the instance methods.
     */
    public static int getInputTail(final PropertyValues queue) {
        return queue.inputTail;
    }

    /**
     * Equal head and tail mean an empty ring because enqueueLocked and drainPending always leave
     * one slot free.
     */
    @Override
    public synchronized boolean isEmpty() {
        return this.inputHead == this.inputTail && this.secondaryHead == this.secondaryTail && this.overflowHead == this.overflowTail && this.pending.isEmpty();
    }

    /**
     * Stores the chunk-wide minimum computed by updateHeightMapAt or recomputeHeights into the
     * field ChunkReflection.chunkHeightField names, through reflection.
     */
    private static void setChunkHeight(final Chunk chunk, final int height) {
        AsmUtil.setInt(ChunkReflection.chunkHeightField, chunk, height);
    }

    /**
     * Picks the nearest of the first 16 OpcodeTable.colors entries, read as 0xRRGGBB, by
     * squared RGB distance. Ties keep the lower index.
     */
    private static int nearestColorIndex(final int color) {
        final int red = color >> 16 & 0xFF;
        final int green = color >> 8 & 0xFF;
        final int blue = color & 0xFF;
        int bestDistance = Integer.MAX_VALUE;
        int best = 0;
        for (int i = 0; i < 16; ++i) {
            final int candidate;
            final int dr = ((candidate = OpcodeTable.colors[i]) >> 16 & 0xFF) - red;
            final int dg = (candidate >> 8 & 0xFF) - green;
            final int db = (candidate & 0xFF) - blue;
            final int distance;
            if ((distance = dr * dr + dg * dg + db * db) < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    public static String[] getUpdateLines() {
        return UpdateChecker.updateLines;
    }

    /**
     * Null is never contained. Otherwise elements are compared with equals in iteration order
     * while the monitor is held, so the queue cannot change during the walk.
     */
    @Override
    public synchronized boolean contains(final Object o) {
        if (o == null) {
            return false;
        }
        for (final Object element : this) {
            if (element.equals(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a LongOpenHashSet as a FIFO ring: size is the read position and threshold the write
     * position, equal meaning empty. The read position wraps with keys.length - 1, so keys.length
     * must be a power of two; with length 8, position 7 moves to 0.
     */
    public static long pollLong(final LongOpenHashSet set) {
        if (set.size == set.threshold) {
            throw new NoSuchElementException();
        }
        final long value = set.keys[set.size];
        set.size = set.size + 1 & set.keys.length - 1;
        return value;
    }

    @Override
    public synchronized boolean containsAll(final Collection collection) {
        // Each element goes through contains; the monitor is reentrant, so the nested synchronized
        // call does not block this thread.
        for (final Object o : collection) {
            if (!this.contains(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Waits until pollLocked returns non-null. wait() releases the monitor so enqueueLocked can
     * run, and its notify wakes one waiter, which re-checks in the loop; an interrupt ends the
     * wait with InterruptedException.
     */
    @Override
    public synchronized Object take() throws InterruptedException {
        Object head;
        while ((head = this.pollLocked()) == null) {
            this.wait();
        }
        return head;
    }

    /**
     * Decides by reflection whether clazz's public func_70114_g(Entity) is declared anywhere other
     * than Entity, then publishes the answer copy-on-write. A new IdentityHashMap copy holding the
     * entry replaces the map through compareAndSet; if another thread replaced it first, the loop
     * stops once that newer map already has clazz, or merges its entries and retries. This method
     * never modifies a map after publishing it, so readers need no lock.
     */
    private static boolean cacheHasCustomCollision(final Class clazz, Map map) {
        final boolean custom;
        try {
            custom = clazz.getMethod("func_70114_g", Entity.class).getDeclaringClass() != Entity.class;
        }
        catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
        final Map updated;
        (updated = new IdentityHashMap(map)).put(clazz, custom);
        while (!CollisionHelper.overrideCache.compareAndSet(map, updated) && !(map = (Map) CollisionHelper.overrideCache.get()).containsKey(clazz)) {
            updated.putAll(map);
        }
        return custom;
    }

    /**
     * null is sent as "null", and strings are cut to 127 chars, then to 127 UTF-8 bytes, so the
     * byte count fits in one byte.
     */
    private static void writeString(String s, final OutputStream outputStream) throws IOException {
        if (s == null) {
            s = "null";
        }
        if (s.length() > 127) {
            s = s.substring(0, 127);
        }
        final byte[] bytes = s.getBytes(Encodings.UTF8);
        final int length = Math.min(bytes.length, 127);
        outputStream.write(length);
        outputStream.write(bytes, 0, length);
    }

    private static void sendMessage(final EntityPlayer entityPlayer, final String s) {
        entityPlayer.func_146105_b(new TextComponentString(s));
    }

    /**
     * DequeIterator receives the queue itself and this method takes no lock, so contains, remove,
     * retainAll and toArray hold the monitor while they iterate.
     */
    @Override
    public Iterator iterator() {
        return new DequeIterator(this);
    }

    public static Object[] getOverflowRing(final PropertyValues queue) {
        return queue.overflowRing;
    }

    /**
     * Guards against nested biome decoration. The first call sets LifoPool.initialized and stores
     * a Throwable recording where decoration began. A call before resetBiomeDecorator logs the
     * current stack and every stored stack, emptying the pool, then throws IllegalStateException
     * with initialized still true.
     */
    public static void beginBiomeDecoration() {
        if (LifoPool.initialized) {
            AsmUtil.log(Logs.generalLogger, "current decorator:", new Throwable());
            while (!LifoPool.pool.isEmpty()) {
                AsmUtil.log(Logs.generalLogger, "previous decorator:", (Throwable) LifoPool.pool.remove());
            }
            throw new IllegalStateException("reentrant biome decoration");
        }
        LifoPool.initialized = true;
        LifoPool.pool.add(new Throwable());
    }

    /**
     * The queue is unbounded and enqueueLocked spills instead of refusing, so add always returns
     * true.
     */
    @Override
    public boolean add(final Object o) {
        this.enqueueLocked(o);
        return true;
    }

    /**
     * The deadline is fixed once before the loop, so repeated wake-ups all wait toward the same
     * absolute nanoTime instead of restarting the timeout.
     */
    @Override
    public synchronized Object poll(final long timeout, final TimeUnit timeUnit) throws InterruptedException {
        Object head;
        if ((head = this.pollLocked()) == null) {
            final long deadline = System.nanoTime() + timeUnit.toNanos(timeout);
            // Stops when waitUntil returns true or an element arrives; in the first case head
            // stays null.
            while (!AsmUtil.waitUntil(this, deadline) && (head = this.pollLocked()) == null) {}
        }
        return head;
    }

    /**
     * Parses a 3- or 6-digit hex color; any other length gives 0, and a bad digit prints its stack
     * trace and gives 0. A 3-digit value repeats each digit, so f80 becomes 0xFF8800.
     */
    private static int parseHexColor(final String s) {
        if (s.length() != 3 && s.length() != 6) {
            return 0;
        }
        int intValue;
        try {
            intValue = Integer.valueOf(s, 16);
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
            return 0;
        }
        if (s.length() == 3) {
            // Each digit is copied into both nibbles of its byte: 0xF00 contributes 0xF00000 and
            // 0x0F0000, giving red 0xFF.
            intValue = (intValue & 0xF00) << 12 | (intValue & 0xF00) << 8 | (intValue & 0xF0) << 8 | (intValue & 0xF0) << 4 | (intValue & 0xF) << 4 | (intValue & 0xF);
        }
        return intValue;
    }

    private static void relightChunk(final Chunk chunk) {
        updateChunkLighting(chunk);
    }

    /**
     * Adds entity boxes near axisAlignedBB from sections section to maxSection. A candidate must
     * not be entity itself, its box must intersect axisAlignedBB grown by 0.25 on every side, and
     * entity.func_184223_x(other) must be false. Its func_70046_E() box is added when it
     * intersects axisAlignedBB, entity.func_70114_g(other) is added when custom, and parts from
     * func_70021_al go through collectPartBoxes under the same rules.
     */
    private static void collectEntityBoxes(final Chunk chunk, final Entity entity, final AxisAlignedBB axisAlignedBB, int section, final int maxSection, final boolean custom, final List list) {
        final ClassInheritanceMultiMap[] maps = chunk.func_177429_s();
        final double minX = axisAlignedBB.field_72340_a - 0.25;
        final double maxX = axisAlignedBB.field_72336_d + 0.25;
        final double minY = axisAlignedBB.field_72338_b - 0.25;
        final double maxY = axisAlignedBB.field_72337_e + 0.25;
        final double minZ = axisAlignedBB.field_72339_c - 0.25;
        final double maxZ = axisAlignedBB.field_72334_f + 0.25;
        for (; section <= maxSection; ++section) {
            final ClassInheritanceMultiMap map;
            if (!(map = maps[section]).isEmpty()) {
                for (final Iterator iterator = map.iterator(); iterator.hasNext();) {
                    final Entity other = (Entity) iterator.next();
                    if (other != entity && other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ)
                            && !entity.func_184223_x(other)) {
                        AxisAlignedBB otherBox;
                        if ((otherBox = other.func_70046_E()) != null && axisAlignedBB.func_72326_a(otherBox)) {
                            list.add(otherBox);
                        }
                        if (custom && (otherBox = entity.func_70114_g(other)) != null) {
                            list.add(otherBox);
                        }
                        final Entity[] parts;
                        if ((parts = other.func_70021_al()) != null) {
                            collectPartBoxes(parts, entity, axisAlignedBB, custom, list);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the next element, preferring inputRing, then secondaryRing, then overflowRing. When
     * inputRing is empty, pending is moved into it first; drainPending returns true whenever
     * pending held anything, so emptiness is tested again after draining. Each taken slot is
     * nulled and its head advanced with wrap, and null comes back when every ring and pending are
     * empty.
     */
    private synchronized Object pollLocked() {
        if (this.inputHead == this.inputTail && (!drainPending(this) || this.inputHead == this.inputTail)) {
            if (this.secondaryHead != this.secondaryTail) {
                final Object o = this.secondaryRing[this.secondaryHead];
                this.secondaryRing[this.secondaryHead] = null;
                this.secondaryHead = (this.secondaryHead + 1 & 0x3FF);
                return o;
            }
            if (this.overflowHead != this.overflowTail) {
                final Object o = this.overflowRing[this.overflowHead];
                this.overflowRing[this.overflowHead] = null;
                this.overflowHead = (this.overflowHead + 1 & 0x3FF);
                return o;
            }
            return null;
        }
        final Object o = this.inputRing[this.inputHead];
        this.inputRing[this.inputHead] = null;
        this.inputHead = (this.inputHead + 1 & 0x3FF);
        return o;
    }

    /**
     * On the client, GlStringQuery runs on the calling thread before the check starts.
     * UpdateCheckTask then runs on a daemon thread, so it does not keep the JVM alive when the
     * game exits.
     */
    public static void startUpdateCheck(final UpdateChecker updateChecker) {
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT) {
            new GlStringQuery((byte) 0).run();
        }
        final Thread thread;
        (thread = new Thread(new UpdateCheckTask(updateChecker))).setDaemon(true);
        thread.start();
    }

    /**
     * Lock-free read of the copy-on-write PropertyComparators.valueCache; only a miss takes the
     * synchronized path in computeAllowedValues.
     */
    public static Comparable[] getAllowedValues(final IProperty property) {
        final Comparable[] values;
        if ((values = (Comparable[]) PropertyComparators.valueCache.get(property)) != null) {
            return values;
        }
        return computeAllowedValues(property);
    }

    public static Object[] getInputRing(final PropertyValues queue) {
        return queue.inputRing;
    }

    @Override
    public boolean offer(final Object o) {
        this.enqueueLocked(o);
        return true;
    }

    @Override
    public boolean offer(final Object o, final long timeout, final TimeUnit timeUnit) {
        // Never full, so it never waits.
        this.enqueueLocked(o);
        return true;
    }

    /**
     * Reports Integer.MAX_VALUE because enqueueLocked spills to pending instead of refusing
     * elements.
     */
    @Override
    public int remainingCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int drainTo(final Collection collection) {
        return this.drainTo(collection, Integer.MAX_VALUE);
    }

    /**
     * Moves elements in poll order under a single hold of the monitor and returns how many were
     * added to collection; a maxElements of 0 or less moves nothing.
     */
    @Override
    public synchronized int drainTo(final Collection collection, final int maxElements) {
        int count = 0;
        Object head;
        while (count < maxElements && (head = this.pollLocked()) != null) {
            collection.add(head);
            ++count;
        }
        return count;
    }

    /**
     * Removal goes through DequeIterator.remove while the monitor is held.
     */
    @Override
    public synchronized boolean retainAll(final Collection collection) {
        boolean changed = false;
        for (final Iterator iterator = this.iterator(); iterator.hasNext();) {
            if (!collection.contains(iterator.next())) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Reads GameData.MAX_BLOCK_ID by reflection and returns one more than it, but never less than
     * 4096; 4095 gives 4096. Any failure is logged as a warning and 4096 is used.
     */
    public static int getBlockIdLimit() {
        int max = 4096;
        try {
            max = Math.max(4096, AsmUtil.getInt(AsmUtil.findField(GameData.class, "MAX_BLOCK_ID", true), null) + 1);
        }
        catch (Exception ex) {
            AsmUtil.warn(Logs.generalLogger, "Can't retrieve MAX_BLOCK_ID: %s", ex.getMessage());
        }
        return max;
    }

    /**
     * Sizes from size() first, then copies in iteration order under the monitor. A shorter array
     * is replaced by a new one of the same component type; a longer one has every slot from size
     * to its end set to null.
     */
    @Override
    public synchronized Object[] toArray(Object[] array) {
        final int size = this.size();
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        else if (array.length > size) {
            Arrays.fill(array, size, array.length, null);
        }
        int i = 0;
        for (final Object o : this) {
            array[i++] = o;
        }
        return array;
    }

    /**
     * Position of the value in the order getAllowedValues caches, compared with Objects.equals; a
     * value not in that array throws IllegalArgumentException naming the property's
     * func_177701_a().
     */
    public static int indexOfValue(final IProperty property, final Comparable comparable) {
        final Comparable[] allowedValues = getAllowedValues(property);
        for (int i = 0; i < allowedValues.length; ++i) {
            if (Objects.equals(allowedValues[i], comparable)) {
                return i;
            }
        }
        throw new IllegalArgumentException("invalid value " + comparable + " for property " + property.func_177701_a());
    }

    /**
     * Returns null instead of throwing when property is not an IProperty or value is not a
     * Comparable.
     */
    public static IBlockState withProperty(final BlockStateTable blockStateTable, final Object property, final Object value) {
        if (property instanceof IProperty && value instanceof Comparable) {
            return blockStateTable.state.func_177226_a((IProperty) property, (Comparable) value);
        }
        return null;
    }

    /**
     * Prepares the sky seed layer for computeChunkLight: clears the 256-bit layer of set starting
     * at height << (2 * Bits.SHIFT), then writes 15 into every func_76671_l nibble from that
     * height to the top of the chunk. set.length is the highest set bit index, -1 when empty, and
     * is recomputed when the cleared range reached it.
     */
    private static void clearBits(final BitSet set, final int height, final ExtendedBlockStorage[] storages) {
        final int from = height << 2 * Bits.SHIFT;
        int section = height >>> Bits.SHIFT;
        final int to = from + 256;
        if (from < 0 || from > to) {
            throw new IllegalArgumentException("invalid positions");
        }
        // Nothing is cleared when the layer starts past the highest set bit, and end stops at
        // set.length + 1. Example: from 512 and length 1000 give end 768, and words 8 to 11, bits
        // 512 to 767, are zeroed whole.
        if (from != to && from <= set.length) {
            final int end = Math.min(to, set.length + 1);
            int firstWord = from >> 6;
            final int firstBit = from & 0x3F;
            int endWord = end + 63 >> 6;
            final int endBit = end & 0x3F;
            // A range inside one word is cleared with one mask of endBit - firstBit low bits
            // shifted up to firstBit.
            if (firstWord == endWord - 1 && endBit > firstBit) {
                set.words[firstWord] &= ~(BytecodeUtil.lowMask(endBit - firstBit) << firstBit);
            }
            else {
                // Otherwise a partial first word keeps only its bits below firstBit, a partial
                // last word loses its bits below endBit, and the words between are zeroed.
                if (firstBit > 0) {
                    set.words[firstWord] &= BytecodeUtil.lowMask(firstBit);
                    firstWord++;
                }
                if (endBit > 0) {
                    set.words[endWord - 1] &= ~BytecodeUtil.lowMask(endBit);
                    endWord--;
                }
                for (; firstWord < endWord; ++firstWord) {
                    set.words[firstWord] = 0L;
                }
            }
            if (end > set.length) {
                set.length = from == 0 ? -1 : BytecodeUtil.previousSetBit(set, from - 1);
            }
        }
        // With assertions on, no set bit may remain at or past from after the clear.
        if (!ChunkReflection.assertionsOff && BytecodeUtil.previousSetBit(set, Integer.MAX_VALUE) >= from) {
            throw new AssertionError();
        }
        // When height falls inside a section, that section must exist and is filled from the byte
        // of the height layer to its end; higher sections are filled whole when present. Example
        // with Bits.SHIFT at 4: height 70 fills bytes 768 to 2047 of section 4, which are layers 6
        // to 15.
        if ((height & 0xF) != 0) {
            Arrays.fill(storages[section].func_76671_l().func_177481_a(), (from & 0xFFF) >>> 1, 2048, (byte) -1);
            section++;
        }
        for (int i = section; i < storages.length; ++i) {
            final ExtendedBlockStorage storage;
            if ((storage = storages[i]) != null) {
                Arrays.fill(storage.func_76671_l().func_177481_a(), (byte) -1);
            }
        }
    }

    /**
     * One bit per ModFlag ordinal; encodeHeader writes the result with write(int), which keeps the
     * low 8 bits, so only ordinals 0 to 7 reach the request.
     */
    private static int flagBits(final ClassHeader classHeader) {
        int bits = 0;
        for (final ModFlag flag : (Set<ModFlag>) classHeader.interfaces) {
            bits |= 1 << flag.ordinal();
        }
        return bits;
    }

    /**
     * Same order as pollLocked without removing anything, though it can still move pending
     * elements into inputRing as a side effect.
     */
    private synchronized Object peekLocked() {
        if (this.inputHead == this.inputTail && (!drainPending(this) || this.inputHead == this.inputTail)) {
            if (this.secondaryHead != this.secondaryTail) {
                return this.secondaryRing[this.secondaryHead];
            }
            if (this.overflowHead != this.overflowTail) {
                return this.overflowRing[this.overflowHead];
            }
            return null;
        }
        return this.inputRing[this.inputHead];
    }

    /**
     * Applies a change at the block with world coordinates (x, y, z). A chunk failing
     * func_177423_u() only has its height map updated, through updateSkyAt when func_177419_t()
     * holds, and reports false. Otherwise computeLightAt returns how far light changed, negative
     * for no change. On a field_72995_K world that cube goes to func_147458_c; elsewhere this
     * chunk and each loaded chunk the cube touches get func_177427_f(true). Example with
     * Bits.SHIFT at 4: x 30 and radius 14 cover x 16 to 44, chunks 1 and 2.
     */
    private static boolean updateBlockAt(final Chunk chunk, final int x, final int y, final int z) {
        if (!chunk.func_177423_u()) {
            if (chunk.func_177419_t()) {
                updateSkyAt(chunk, x, y, z);
            }
            return false;
        }
        final int radius;
        if ((radius = computeLightAt(chunk, x, y, z)) < 0) {
            return false;
        }
        final World world;
        if ((world = chunk.func_177412_p()).field_72995_K) {
            world.func_147458_c(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        }
        else {
            chunk.func_177427_f(true);
            final int maxChunkZ = z + radius >> Bits.SHIFT;
            for (int chunkZ = z - radius >> Bits.SHIFT; chunkZ <= maxChunkZ; ++chunkZ) {
                final int maxChunkX = x + radius >> Bits.SHIFT;
                for (int chunkX = x - radius >> Bits.SHIFT; chunkX <= maxChunkX; ++chunkX) {
                    final Chunk neighbor;
                    if ((chunkX != chunk.field_76635_g || chunkZ != chunk.field_76647_h)
                            && (neighbor = world.func_72863_F().func_186026_b(chunkX, chunkZ)) != null) {
                        neighbor.func_177427_f(true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns null when the array is already ascending by unsigned value. Otherwise it sorts array
     * in place, changing the caller's array, and returns for each original position its index in
     * the sorted order: 30, 10, 20 becomes 10, 20, 30 with ranks 2, 0, 1. Equal values receive
     * whichever matching index the binary search lands on.
     */
    public static int[] compressRanks(final short[] array) {
        boolean sorted = true;
        int previous = -1;
        for (int i = 0; i < array.length; ++i) {
            final int value;
            if ((value = array[i] & 0xFFFF) < previous) {
                sorted = false;
                break;
            }
            previous = value;
        }
        if (sorted) {
            return null;
        }
        final int[] ranks = new int[array.length];
        final short[] original = Arrays.copyOf(array, array.length);
        insertionSortShorts(array);
        for (int i = 0; i < array.length; ++i) {
            ranks[i] = binarySearchShort(array, original[i] & 0xFFFF);
        }
        return ranks;
    }

    /**
     * Cost of light passing a cell. Below 2 becomes 1, so each step loses at least one level; 15
     * or more becomes 15 for a cell that emits nothing but 1 for one that emits, so an opaque
     * light source still spreads its own light. Example: opacity 15 with light value 14 gives 1.
     */
    private static int adjustOpacity(final int opacity, final int lightValue) {
        if (opacity < 2) {
            return 1;
        }
        if (opacity >= 15) {
            if (lightValue == 0) {
                return 15;
            }
            return 1;
        }
        return opacity;
    }

    /**
     * Converts the configured seconds to nanoseconds when positive; 0 or a negative value comes
     * back unchanged. Example: 30 gives 30,000,000,000.
     */
    public static long getNanosTimeout() {
        long timeout;
        if ((timeout = FcBootstrap.getInstance().config.timeoutSeconds) > 0L) {
            timeout *= 1000000000L;
        }
        return timeout;
    }

    public static int getInputHead(final PropertyValues queue) {
        return queue.inputHead;
    }

    /**
     * Writes the index without the monitor and without masking, so callers must pass a value in
     * 0..1023.
     */
    public static int setSecondaryTail(final PropertyValues queue, final int secondaryTail) {
        queue.secondaryTail = secondaryTail;
        return secondaryTail;
    }

    /**
     * Writes a dotted version as a count byte followed by one byte per part, so 1.10.2 becomes 3,
     * 1, 10, 2. Parts above 255 keep only their low 8 bits, and a non-numeric part throws
     * NumberFormatException.
     */
    private static void writeVersion(final String s, final OutputStream outputStream) throws IOException {
        final String[] parts = s.split("\\.");
        outputStream.write(parts.length);
        for (final String part : parts) {
            outputStream.write(Integer.valueOf(part));
        }
    }

    /**
     * Binary search by unsigned value over an ascending array. A hit returns its index; a miss
     * returns -(insertion point + 1), so 25 in 10, 20, 30 returns -3.
     */
    public static int binarySearchShort(final short[] array, final int key) {
        int low = 0;
        int high = array.length - 1;
        while (low <= high) {
            final int mid = low + high >>> 1;
            final int value;
            if ((value = array[mid] & 0xFFFF) < key) {
                low = mid + 1;
                continue;
            }
            if (value <= key) {
                return mid;
            }
            high = mid - 1;
        }
        return -(low + 1);
    }

    public static Side currentSide() {
        return FMLCommonHandler.instance().getSide();
    }

    /**
     * Same cost rule as adjustOpacity, read from the state at mutableBlockPos; air costs 1 without
     * any lookup.
     */
    private static int adjustedOpacity(final IBlockState blockState, final IBlockAccess blockAccess, final MutableBlockPos mutableBlockPos) {
        if (blockState == BlockStates.AIR) {
            return 1;
        }
        final int lightOpacity;
        if ((lightOpacity = blockState.getLightOpacity(blockAccess, mutableBlockPos)) < 2) {
            return 1;
        }
        if (lightOpacity >= 15) {
            if (blockState.getLightValue(blockAccess, mutableBlockPos) == 0) {
                return 15;
            }
            return 1;
        }
        return lightOpacity;
    }

    /**
     * A change can only move the column height at or just below the current top, so cells lower
     * than height - 1 are ignored.
     */
    private static void updateSkyAt(final Chunk chunk, final int x, final int y, final int z) {
        final int height = chunk.func_76611_b(x & 0xF, z & 0xF);
        if (y >= height - 1) {
            final MutableBlockPos mutablePos = ((ChunkBuffers) LightEngine.buffers.get()).mutablePos;
            final IBlockState state;
            final int lightOpacity = (state = chunk.func_186032_a(x, y, z)) == BlockStates.AIR ? 0
                    : state.getLightOpacity(chunk.func_177412_p(), mutablePos.func_181079_c(x, y, z));
            updateHeightMapAt(chunk, x, y, z, height, lightOpacity, mutablePos);
        }
    }

    /**
     * Adds each ring's count with wrap, then pending. Example: head 1020 and tail 4 count 4 + 1024
     * - 1020 = 8.
     */
    @Override
    public synchronized int size() {
        int size = 0;
        if (this.inputHead <= this.inputTail) {
            size += this.inputTail - this.inputHead;
        }
        else {
            size += this.inputTail + 1024 - this.inputHead;
        }
        if (this.secondaryHead <= this.secondaryTail) {
            size += this.secondaryTail - this.secondaryHead;
        }
        else {
            size += this.secondaryTail + 1024 - this.secondaryHead;
        }
        if (this.overflowHead <= this.overflowTail) {
            size += this.overflowTail - this.overflowHead;
        }
        else {
            size += this.overflowTail + 1024 - this.overflowHead;
        }
        return size + this.pending.size();
    }

    /**
     * Adds value to the palette at paletteIndex and points the cell at position to it. A full
     * palette, length 1 << bits, first doubles the bits per entry, and widening from 8 bits
     * switches to storing ids directly with no palette. Otherwise the new id is inserted, later
     * ids move up one, and stored entries at or above paletteIndex are renumbered so they keep
     * their ids. The result is installed through replacePalette.
     */
    public static void insertPaletteValue(final PackedPalette packedPalette, final int value, final int paletteIndex, final int position) {
        final long[] data = packedPalette.data;
        int bits = packedPalette.bits;
        final int length;
        long[] words;
        if ((length = packedPalette.palette.length) == 1 << bits) {
            // palette is full: double the bits per entry
            final int newBits;
            // The widened array holds 4096 entries of newBits each, which takes newBits << 6
            // longs.
            words = new long[(newBits = bits << 1) << 6];
            if (bits == 8) {
                // 16 bits per entry store the ids directly, without a palette
                final short[] ids = packedPalette.palette;
                // 512 longs hold 4096 eight-bit entries; each long becomes two longs of four
                // 16-bit ids looked up through the palette, lowest entry first.
                for (int i = 0; i < 512; ++i) {
                    final long packed = data[i];
                    final int out = i << 1;
                    words[out] = ids[(int) packed & 0xFF] & 0xFFFF | (long) (ids[(int) (packed >>> 8) & 0xFF] & 0xFFFF) << 16
                            | (long) (ids[(int) (packed >>> 16) & 0xFF] & 0xFFFF) << 32
                            | (long) (ids[(int) (packed >>> 24) & 0xFF] & 0xFFFF) << 48;
                    words[out + 1] = ids[(int) (packed >>> 32) & 0xFF] & 0xFFFF
                            | (long) (ids[(int) (packed >>> 40) & 0xFF] & 0xFFFF) << 16
                            | (long) (ids[(int) (packed >>> 48) & 0xFF] & 0xFFFF) << 32
                            | (long) (ids[(int) (packed >>> 56)] & 0xFFFF) << 48;
                }
                setPackedValue(words, newBits, position, value);
                replacePalette(packedPalette, words, null, newBits);
                return;
            }
            final long mask = (1 << bits) - 1;
            final int wordCount = bits << 6;
            // Each long of bits-wide entries becomes two longs of double-width entries: an entry
            // at shift s in the low half moves to shift 2s of the first output word, one at 32 + s
            // to shift 2s of the second. Example with bits 2: the entry at shift 2 lands at shift
            // 4.
            for (int i = 0; i < wordCount; ++i) {
                final long packed = data[i];
                long low = 0L;
                long high = 0L;
                for (int shift = 0; shift < 32; shift += bits) {
                    low |= (packed & mask << shift) << shift;
                    high |= (packed & mask << shift + 32) >>> 32 - shift;
                }
                final int out = i << 1;
                words[out] = low;
                words[out + 1] = high;
            }
            bits = newBits;
        }
        else if (paletteIndex == length) {
            // Appending after the last id needs no renumbering, so the data array is reused and
            // changed in place; an insertion in the middle works on a copy.
            words = data;
        }
        else {
            words = Arrays.copyOf(data, data.length);
        }
        final short[] newPalette = new short[length + 1];
        System.arraycopy(packedPalette.palette, 0, newPalette, 0, paletteIndex);
        newPalette[paletteIndex] = (short) value;
        if (paletteIndex != length) {
            System.arraycopy(packedPalette.palette, paletteIndex, newPalette, paletteIndex + 1, length - paletteIndex);
            // shift entries at or above the inserted index up by one
            final long mask = (1 << bits) - 1;
            final int wordCount = bits << 6;
            // Example: palette A, C with B inserted at 1 becomes A, B, C, and cells that held 1
            // for C now hold 2.
            for (int i = 0; i < wordCount; ++i) {
                long packed = words[i];
                for (int shift = 0; shift < 64; shift += bits) {
                    final long entry;
                    if ((entry = packed >>> shift & mask) >= paletteIndex) {
                        packed = packed & ~(mask << shift) | entry + 1L << shift;
                    }
                }
                words[i] = packed;
            }
        }
        setPackedValue(words, bits, position, paletteIndex);
        replacePalette(packedPalette, words, newPalette, bits);
    }

    /**
     * Removes the first frame whose "class.method" equals Build.SERVER_HOOK_FRAME, plus the frame before it
     * when that one starts with Build.PACKAGE_PREFIX, and drops the first skip frames. [A, B, X, C],
     * with X matching and B carrying the prefix, gives [A, C]. It returns the same array when
     * nothing changes, which trimStackTraceChain relies on to skip setStackTrace.
     */
    private static StackTraceElement[] stripMiteRenFrames(final StackTraceElement[] array, final int skip) {
        // A null array, or one shorter than skip, is returned unchanged.
        if (array != null && array.length >= skip) {
            if (!Build.noStackTraceStripping) {
                String previous = null;
                for (int i = skip; i < array.length; ++i) {
                    final String frame = array[i].getClassName() + "." + array[i].getMethodName();
                    if (Build.SERVER_HOOK_FRAME.equals(frame)) {
                        final boolean dropPrevious = previous != null && previous.startsWith(Build.PACKAGE_PREFIX);
                        final StackTraceElement[] trimmed = new StackTraceElement[array.length - (dropPrevious ? 2 : 1) - skip];
                        final int kept = i - (dropPrevious ? 1 : 0) - skip;
                        System.arraycopy(array, skip, trimmed, 0, kept);
                        System.arraycopy(array, i + 1, trimmed, kept, array.length - i - 1);
                        return trimmed;
                    }
                    previous = frame;
                }
            }
            if (skip > 0) {
                final StackTraceElement[] trimmed = new StackTraceElement[array.length - skip];
                System.arraycopy(array, skip, trimmed, 0, array.length - skip);
                return trimmed;
            }
            return array;
        }
        return array;
    }

    public static void onWorldUnloaded(final WorldServer worldServer) {
        if (worldServer != null) {
            DimensionWorldMap.weakWorldMap.remove(worldServer);
        }
    }

    /**
     * Rebuilds each column's height as one above its highest cell with opacity above 0, scanning
     * sections down from topSection and rows down within each. Columns with no such cell stay 0
     * and are left out of the chunk-wide minimum, which becomes 0 when no column found anything.
     * The array behind ChunkReflection.chunkLightField is then filled with -999.
     */
    private static void recomputeHeights(final IBlockAccess blockAccess, final Chunk chunk, final int topSection, final MutableBlockPos mutableBlockPos) {
        final ExtendedBlockStorage[] storages = chunk.func_76587_i();
        final int baseX = chunk.field_76635_g << Bits.SHIFT;
        final int baseZ = chunk.field_76647_h << Bits.SHIFT;
        final int[] heightMap;
        Arrays.fill(heightMap = chunk.func_177445_q(), 0);
        int min = Integer.MAX_VALUE;
        for (int column = 0; column < 256; ++column) {
            columnLoop:
            for (int section = topSection; section >= 0; --section) {
                final ExtendedBlockStorage storage;
                if ((storage = storages[section]) != null) {
                    final BlockStateContainer container = storage.func_186049_g();
                    for (int y = 15; y >= 0; --y) {
                        final IBlockState state;
                        int height;
                        // height is only assigned once the state is known to be non-air, so it
                        // holds a valid row only inside this branch.
                        if ((state = getStateAt(container, y << (Bits.SHIFT << 1) | column)) != BlockStates.AIR && state.getLightOpacity(blockAccess,
                                mutableBlockPos.func_181079_c(baseX | column & 0xF, height = section << Bits.SHIFT | y, baseZ | column >>> Bits.SHIFT)) > 0) {
                            height++;
                            heightMap[column] = height;
                            if (height < min) {
                                min = height;
                            }
                            break columnLoop;
                        }
                    }
                }
            }
        }
        if (min == Integer.MAX_VALUE) {
            min = 0;
        }
        setChunkHeight(chunk, min);
        Arrays.fill((int[]) AsmUtil.getFieldValue(ChunkReflection.chunkLightField, chunk), -999);
    }

    public static int nextIndex(final int index) {
        return index + 1 & 0x3FF;
    }

    /**
     * The arithmetic shift floors negative coordinates, so x -1 maps to chunk -1 rather than 0.
     */
    private static Chunk chunkForBlock(final ChunkCache chunkCache, final int x, final int z) {
        return chunkAt(chunkCache, x >> Bits.SHIFT, z >> Bits.SHIFT);
    }

    /**
     * Builds the property map the target state would have, as a StateKey copy of the current map
     * with one entry replaced or added, and looks that key up in the block's func_176194_O().FCi.
     * Arguments of the wrong type return null.
     */
    public static IBlockState withPropertyTable(final StateTable table, final Object property, final Object value) {
        if (property instanceof IProperty && value instanceof Comparable) {
            final Map properties = table.state.func_177228_b();
            final Map map;
            (map = new StateKey(properties.size() + 1)).putAll(properties);
            final StateKey key = (StateKey) map;
            map.put((IProperty) property, (Comparable) value);
            return (IBlockState) table.state.func_177230_c().func_176194_O().FCi.get(key);
        }
        return null;
    }

    /**
     * Builds 32 packed 0xRRGGBB colors from the index bits: bit 3 adds 85 to every channel, and
     * bits 2, 1 and 0 add 170 to red, green and blue. Index 6 gets 85 more red, and indices 16 to
     * 31 are built the same way from their bits, without that adjustment, then divided by 4.
     * Examples: 6 gives 0xFFAA00, 9 gives 0x5555FF, 22 gives 0x2A2A00.
     */
    public static int[] buildColorTable() {
        final int[] colors = new int[32];
        for (int i = 0; i < 32; ++i) {
            final int base = (i >> 3 & 1) * 85;
            int red = (i >> 2 & 1) * 170 + base;
            int green = (i >> 1 & 1) * 170 + base;
            int blue = (i & 1) * 170 + base;
            if (i == 6) {
                red += 85;
            }
            if (i >= 16) {
                red /= 4;
                green /= 4;
                blue /= 4;
            }
            colors[i] = (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        }
        return colors;
    }

    private static ChunkCache createChunkCache(final Chunk chunk) {
        return new ChunkCache(chunk);
    }

    /**
     * Builds the class.method string that stripMiteRenFrames compares frames against, from the
     * Hooks class name and ObjectTypes.hookName.
     */
    public static String getServerHookFrame() {
        return Hooks.class.getName() + "." + ObjectTypes.hookName;
    }

    /**
     * Clears the straight-down run of full sky light under a darkening cell: from y - 1 down to
     * the column height, each cell is queued for removal at level 15, marked visited at the origin
     * column and set to 0 where its section exists. The caller's y must be at or above the column
     * height.
     */
    private static void clearSkyColumn(final Chunk chunk, final int x, int y, final int z, final IntArrayBuffer intArrayBuffer, final BitSet set) {
        final int height = chunk.func_177445_q()[(z & 0xF) << 4 | (x & 0xF)];
        if (!LightEngine.assertionsOff && height > y) {
            throw new AssertionError();
        }
        while (--y >= height) {
            // x and z go in as 16 plus the local coordinate because queue entries are offsets from
            // the corner of the 3x3 chunk window, whose middle chunk starts at 16.
            pushEntry(intArrayBuffer, 16 + (x & 0xF), y, 16 + (z & 0xF), 15);
            BytecodeUtil.setBit(set, cacheIndex(0, y, 0));
            final ExtendedBlockStorage storage;
            if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) != null) {
                storage.func_76657_c(x & 0xF, y & 0xF, z & 0xF, 0);
            }
        }
    }

    /**
     * Ids with no entry in Block.field_176229_d read as BlockStates.AIR instead of null.
     */
    public static IBlockState stateFromId(final int id) {
        final IBlockState blockState;
        if ((blockState = (IBlockState) Block.field_176229_d.func_148745_a(id)) != null) {
            return blockState;
        }
        return BlockStates.AIR;
    }

    public static Named getUpdateLog() {
        return UpdateChecker.updateLog;
    }

    /**
     * True only after a finished check reported OUTDATED; a check still running or one that ended
     * early counts as current.
     */
    private static boolean isOutdated(final UpdateChecker updateChecker) {
        return updateChecker.checked && updateChecker.status == UpdateStatus.OUTDATED;
    }

    @Override
    public Object remove() {
        final Object head;
        if ((head = this.pollLocked()) == null) {
            throw new NoSuchElementException();
        }
        return head;
    }

    public static int getOverflowHead(final PropertyValues queue) {
        return queue.overflowHead;
    }

    /**
     * Runs the UDP version query and leaves the outcome in status. checked becomes true only
     * when the method reaches its end; the TRUNCATED and MALFORMED returns inside the loop leave
     * it false.
     */
    public static void checkForUpdates(final UpdateChecker updateChecker) {
        updateChecker.checked = false;
        updateChecker.status = UpdateStatus.PENDING;
        final Set flags;
        (flags = EnumSet.noneOf(ModFlag.class)).add(ModFlag.TestVersion);
        if (FMLCommonHandler.instance().getSide() == Side.SERVER) {
            flags.add(ModFlag.DedicatedServer);
        }
        final String osName = System.getProperty("os.name");
        final String osVersion = System.getProperty("os.version");
        final String osArch = System.getProperty("os.arch");
        final String javaVersion = System.getProperty("java.version");
        final Path jarPath = AsmUtil.getJarPath(Main.class);
        final byte[] hash = new byte[32];
        // The hash is 32 zero bytes unless the jar path exists and is not a directory, in which
        // case AsmUtil.hashFile's result is sent.
        final ClassHeader classHeader = new ClassHeader("2.0", flags, "1.10.2",
                jarPath != null && !Files.isDirectory(jarPath) ? AsmUtil.hashFile(jarPath, hash) : hash,
                osName, osVersion, osArch, javaVersion, UpdateChecker.updateLines[0], UpdateChecker.updateLines[1], UpdateChecker.updateLines[2]);
        DatagramSocket datagramSocket = null;
        try {
            (datagramSocket = new DatagramSocket()).setSoTimeout(10000);
            // miteren.updateHost and miteren.updatePort point the check at another server, such as
            // a stand-in on this machine.
            datagramSocket.connect(InetAddress.getByName(System.getProperty("miteren.updateHost", "updatecheck.example")),
                    Integer.getInteger("miteren.updatePort", 59284));
            // The first request carries 0 in the flags field; a nonce round re-encodes it with the
            // server's value.
            final byte[] request = encodeHeader(classHeader, 0);
            final DatagramPacket requestPacket = new DatagramPacket(request, request.length);
            final byte[] buffer = new byte[2048];
            final DatagramPacket responsePacket = new DatagramPacket(buffer, 2048);
            int attempt = 0;
            while (attempt < 3) {
                // A receive timeout gets one immediate resend and receive; a second timeout
                // escapes to the outer catch and ends the check as TIMEOUT.
                try {
                    datagramSocket.send(requestPacket);
                    datagramSocket.receive(responsePacket);
                }
                catch (SocketTimeoutException ex) {
                    datagramSocket.send(requestPacket);
                    datagramSocket.receive(responsePacket);
                }
                final DataInputStream dataInputStream;
                // Fewer than five bytes cannot hold the int marker and the type byte, so the reply
                // counts as TRUNCATED.
                if ((dataInputStream = new DataInputStream(new ByteArrayInputStream(responsePacket.getData(),
                        responsePacket.getOffset(), responsePacket.getLength()))).available() < 5) {
                    updateChecker.status = UpdateStatus.TRUNCATED;
                    return;
                }
                if (dataInputStream.readInt() != -927401428) {
                    updateChecker.status = UpdateStatus.MALFORMED;
                    return;
                }
                final int type;
                // The type byte is a MessageType ordinal; a value outside the enum yields
                // UNKNOWN_RESPONSE.
                if ((type = dataInputStream.read()) >= 0 && type < MessageType.values().length) {
                    final UpdateResponse response;
                    if ((response = parseResponse(updateChecker, datagramSocket, dataInputStream, MessageType.values()[type], responsePacket, classHeader)).nonce != 0) {
                        // the server asked for a nonce: resend the request with it
                        requestPacket.setData(encodeHeader(classHeader, response.nonce));
                        // After three nonce rounds the loop ends with status still PENDING.
                        ++attempt;
                        continue;
                    }
                    updateChecker.status = response.status;
                }
                else {
                    updateChecker.status = UpdateStatus.UNKNOWN_RESPONSE;
                }
                break;
            }
            if (updateChecker.status == UpdateStatus.PENDING) {
                updateChecker.status = UpdateStatus.NO_RESULT;
            }
        }
        catch (UnknownHostException ex) {
            updateChecker.status = UpdateStatus.UNKNOWN_HOST;
        }
        catch (PortUnreachableException ex) {
            updateChecker.status = UpdateStatus.PORT_UNREACHABLE;
        }
        catch (SocketTimeoutException ex) {
            updateChecker.status = UpdateStatus.TIMEOUT;
        }
        catch (Exception ex) {
            AsmUtil.warn(UpdateChecker.updateLog, "Version check failed unexpectedly.", ex);
            updateChecker.status = UpdateStatus.ERROR;
        }
        finally {
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
        updateChecker.checked = true;
    }

    /**
     * Moves pending elements into inputRing in order while free slots remain. Those that do not
     * fit stay in pending in their order, since once the ring is full no later element fits
     * either. The return value only says pending was non-empty, not that anything moved.
     */
    private static boolean drainPending(final PropertyValues queue) {
        if (queue.pending.isEmpty()) {
            return false;
        }
        final Iterator iterator = queue.pending.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final int nextTail;
            if ((nextTail = queue.inputTail + 1 & 0x3FF) != queue.inputHead) {
                queue.inputRing[queue.inputTail] = next;
                queue.inputTail = nextTail;
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * Synchronized on the class, so two builds never overlap. The cache is read again in case
     * another thread added the property while this one waited. The new array goes into a fresh
     * StateKey copy of the whole map, published by assignment, so getAllowedValues sees either the
     * old map or the complete new one. Values keep the order of property.func_177700_c().
     */
    private static synchronized Comparable[] computeAllowedValues(final IProperty property) {
        final Map cache;
        final Comparable[] cached;
        if ((cached = (Comparable[]) (cache = PropertyComparators.valueCache).get(property)) != null) {
            return cached;
        }
        final Map map;
        (map = new StateKey(cache.size() + 1)).putAll(cache);
        final Comparable[] values = (Comparable[]) property.func_177700_c().toArray(new Comparable[0]);
        map.put(property, values);
        PropertyComparators.valueCache = map;
        return values;
    }

    public static int stateId(final IBlockState blockState) {
        return Block.field_176229_d.func_148747_b(blockState);
    }

    public static boolean putMulti(final Multimap multimap, final Object key, final Object value) {
        return multimap.put(key, value);
    }

    @Override
    public Object poll() {
        return this.pollLocked();
    }

    /**
     * Darkening pass for computeLightValue. Each queued entry is a cell with the level it used to
     * carry, and its six neighbours are visited once each, tracked in visited through cacheIndex
     * around the origin. A visited neighbour holding light is reset to its own emission. If the
     * old light minus the neighbour's cost would have reached at least its current level and
     * exceeds its emission, that light may have come from here, so it is queued to darken further;
     * other lit neighbours go to refill so refillLight can spread light back in.
     */
    private static void removeLight(final IntArrayBuffer intArrayBuffer, final ChunkCache chunkCache, final int baseX, final int baseZ, final boolean sky, final BitSet visited, final int originX, final int originZ, final MutableBlockPos mutableBlockPos, final IntArrayBuffer refill) {
        int entry;
        while ((entry = BytecodeUtil.poll(intArrayBuffer)) != -1) {
            final int x = baseX + (entry & 0xFF);
            final int y = entry >>> 16 & 0xFF;
            final int z = baseZ + (entry >>> 8 & 0xFF);
            final int level = entry >>> 24;
            for (int face = 0; face < 6; ++face) {
                int nx = x;
                int ny = y;
                int nz = z;
                // face bit 0 picks the direction, -1 or +1, and face >>> 1 the axis: 0 for x, 1
                // for y with rows outside 0..255 skipped, 2 for z.
                final int step = -1 + 2 * (face & 1);
                switch (face >>> 1) {
                    case 0:
                        nx += step;
                        break;
                    case 1:
                        if ((ny += step) >= 0 && ny < 256) {
                            break;
                        }
                        continue;
                    case 2:
                        nz += step;
                        break;
                    default:
                        throw new IllegalStateException();
                }
                final int index = cacheIndex(nx - originX, ny, nz - originZ);
                if (index < 0) {
                    throw new IllegalArgumentException("negative position");
                }
                final int word;
                // visited grows on demand, and its length field follows the highest index set so
                // far.
                if ((word = index >> 6) >= visited.words.length) {
                    BytecodeUtil.ensureCapacity(visited, word + 1, false);
                }
                final long bit = 1L << (index & 0x3F);
                final boolean alreadyVisited;
                if ((visited.words[word] & bit) != 0L) {
                    alreadyVisited = true;
                }
                else {
                    visited.words[word] |= bit;
                    visited.length = Math.max(visited.length, index);
                    alreadyVisited = false;
                }
                if (!alreadyVisited) {
                    final Chunk chunk;
                    final ExtendedBlockStorage storage;
                    final int emitted;
                    final int current;
                    final int opacity;
                    // With no section, block light is 0 so there is nothing to remove; for sky, a
                    // cell below the column height is dark too, while one at or above it reads as
                    // full light with cost 1.
                    if ((storage = (chunk = chunkForBlock(chunkCache, nx, nz)).func_76587_i()[ny >>> Bits.SHIFT]) == null) {
                        if (!sky || ny < chunk.func_76611_b(nx & 0xF, nz & 0xF)) {
                            continue;
                        }
                        emitted = 15;
                        current = 15;
                        opacity = 1;
                    }
                    else {
                        if ((current = sky ? storage.func_76670_c(nx & 0xF, ny & 0xF, nz & 0xF)
                                : storage.func_76674_d(nx & 0xF, ny & 0xF, nz & 0xF)) <= 0) {
                            continue;
                        }
                        final IBlockState state = storage.func_177485_a(nx & 0xF, ny & 0xF, nz & 0xF);
                        mutableBlockPos.func_181079_c(nx, ny, nz);
                        if (sky) {
                            emitted = ny >= chunk.func_76611_b(nx & 0xF, nz & 0xF) ? 15 : 0;
                            opacity = adjustedOpacity(state, chunkCache, mutableBlockPos);
                            storage.func_76657_c(nx & 0xF, ny & 0xF, nz & 0xF, emitted);
                        }
                        else {
                            emitted = state.getLightValue(chunkCache, mutableBlockPos);
                            opacity = adjustOpacity(state.getLightOpacity(chunkCache, mutableBlockPos), emitted);
                            storage.func_76677_d(nx & 0xF, ny & 0xF, nz & 0xF, emitted);
                        }
                    }
                    if (!LightEngine.assertionsOff && opacity <= 0) {
                        throw new AssertionError();
                    }
                    final int remaining;
                    // Example: old level 14 and a neighbour with cost 1, current 13 and no
                    // emission give remaining 13 >= 13, so it is darkened further and skips
                    // refill. A neighbour at 14 from another source gives 13 < 14 and only goes to
                    // refill.
                    if ((remaining = level - opacity) > 1 && remaining > emitted && remaining >= current) {
                        pushEntry(intArrayBuffer, nx - baseX, ny, nz - baseZ, remaining);
                        if (emitted <= 1) {
                            continue;
                        }
                    }
                    // refillLight reads these fields back: emission in bits 24–27 and opacity in
                    // bits 28–31.
                    pushEntry(refill, nx - baseX, ny, nz - baseZ, opacity << 4 | emitted);
                }
            }
        }
    }

    public static int getSecondaryTail(final PropertyValues queue) {
        return queue.secondaryTail;
    }

    public static void sendChat(final ICommandSender commandSender, final String s) {
        commandSender.func_145747_a(new TextComponentString(s));
    }

    /**
     * Clears the flag and drops the stored stack; it must follow each successful
     * beginBiomeDecoration.
     */
    public static void resetBiomeDecorator() {
        LifoPool.initialized = false;
        LifoPool.pool.poll();
    }

    public static void logError(final Logger logger, final String s, final Throwable t) {
        // Trims t and each cause in place before logging, so both the logged trace and any later
        // use of t lack the stripped frames.
        trimStackTraceChain(t);
        logger.error(s, t);
    }

    /**
     * Repairs light across the four side seams of chunk. Each side whose neighbour passes
     * func_177423_u() is compared edge to edge: block light over every section either chunk has,
     * then, unless the world's field_73011_w.func_177495_o() is true, sky light from the lower of
     * the two getSkyLightLimit values up. Differences are queued and spread by propagateEdgeLight
     * after each pass. Returns a bitmask of sides done in the block pass: bit 0 for -x, 1 for +x,
     * 2 for -z, 3 for +z.
     */
    private static int updateChunkLighting(final Chunk chunk) {
        final ScratchPos buffers = (ScratchPos) ChunkRelight.buffers.get();
        final ChunkCache chunkCache = createChunkCache(chunk);
        final MutableBlockPos pos = buffers.pos;
        final IntArrayBuffer queue = buffers.queue;
        final int sectionCount = getSectionCount(chunk);
        int updatedFaces = 0;
        for (int face = 0; face < 4; ++face) {
            // The 0xF mask selects all four sides; face & 2 chooses the axis, and face & 1 both
            // the step and the edge column, 0 or 15.
            if ((0xF & 1 << face) != 0) {
                final int step = -1 + 2 * (face & 1);
                if ((face & 2) == 0) {
                    final Chunk neighbor;
                    if (!(neighbor = chunkAt(chunkCache, chunk.field_76635_g + step, chunk.field_76647_h)).func_177423_u()) {
                        continue;
                    }
                    propagateFaceX(chunkCache, chunk, neighbor, (face & 1) * 15, false, 0, Math.max(sectionCount, getSectionCount(neighbor)), pos, queue);
                }
                else {
                    final Chunk neighbor;
                    if (!(neighbor = chunkAt(chunkCache, chunk.field_76635_g, chunk.field_76647_h + step)).func_177423_u()) {
                        continue;
                    }
                    propagateFaceZ(chunkCache, chunk, neighbor, (face & 1) * 15, false, 0, Math.max(sectionCount, getSectionCount(neighbor)), pos, queue);
                }
                updatedFaces |= 1 << face;
            }
        }
        if (!BytecodeUtil.isEmpty(queue)) {
            propagateEdgeLight(queue, chunkCache, chunk, false, pos);
            BytecodeUtil.reset(queue);
        }
        if (chunk.func_177412_p().field_73011_w.func_177495_o()) {
            return updatedFaces;
        }
        // Counted again because the block pass can create sections through propagateFace and
        // propagateEdgeLight.
        final int skySectionCount = getSectionCount(chunk);
        final int skyLightLimit = getSkyLightLimit(chunk);
        for (int face = 0; face < 4; ++face) {
            if ((0xF & 1 << face) != 0) {
                final int step = -1 + 2 * (face & 1);
                if ((face & 2) == 0) {
                    final Chunk neighbor;
                    if ((neighbor = chunkAt(chunkCache, chunk.field_76635_g + step, chunk.field_76647_h)).func_177423_u()) {
                        propagateFaceX(chunkCache, chunk, neighbor, (face & 1) * 15, true, Math.min(skyLightLimit, getSkyLightLimit(neighbor)), Math.max(skySectionCount, getSectionCount(neighbor)), pos, queue);
                    }
                }
                else {
                    final Chunk neighbor;
                    if ((neighbor = chunkAt(chunkCache, chunk.field_76635_g, chunk.field_76647_h + step)).func_177423_u()) {
                        propagateFaceZ(chunkCache, chunk, neighbor, (face & 1) * 15, true, Math.min(skyLightLimit, getSkyLightLimit(neighbor)), Math.max(skySectionCount, getSectionCount(neighbor)), pos, queue);
                    }
                }
            }
        }
        if (!BytecodeUtil.isEmpty(queue)) {
            propagateEdgeLight(queue, chunkCache, chunk, true, pos);
            BytecodeUtil.reset(queue);
        }
        return updatedFaces;
    }

    /**
     * Packs a queue entry: x in bits 0 to 7, z in 8 to 15, y in 16 to 23 and the level from bit
     * 24. Each coordinate must fit in 8 bits, and readers mask them back out with 0xFF.
     */
    private static void pushEntry(final IntArrayBuffer intArrayBuffer, final int x, final int y, final int z, final int level) {
        BytecodeUtil.add(intArrayBuffer, level << 24 | y << 16 | z << 8 | x);
    }

    /**
     * A single tile entity goes through addTileEntity; several are initialized one by one, and the
     * tickable ones join the tickable list in one addAll call. An empty collection does nothing.
     */
    public static void addTileEntities(final World world, final Collection collection) {
        if (collection.isEmpty()) {
            return;
        }
        if (collection.size() == 1) {
            addTileEntity(world, (TileEntity) collection.iterator().next());
            return;
        }
        final List list = new ArrayList(collection.size());
        for (final TileEntity tileEntity : (Collection<TileEntity>) collection) {
            initTileEntity(world, tileEntity);
            if (tileEntity instanceof ITickable) {
                list.add(tileEntity);
            }
        }
        if (!list.isEmpty()) {
            WorldHelper.getTickableTileEntities(world).addAll(list);
        }
    }

    /**
     * Creates a section whose sky flag follows the world's func_177495_o() and installs it in the
     * chunk array before fillSkyLight runs; sky is filled only when fillSky is set and
     * func_177495_o() is false.
     */
    private static ExtendedBlockStorage createStorage(final Chunk chunk, final int section, final boolean fillSky) {
        final boolean hasSky = !chunk.func_177412_p().field_73011_w.func_177495_o();
        final ExtendedBlockStorage storage = new ExtendedBlockStorage(section << Bits.SHIFT, hasSky);
        chunk.func_76587_i()[section] = storage;
        if (hasSky && fillSky) {
            fillSkyLight(chunk, section, storage);
        }
        return storage;
    }

    /**
     * Runs a debug subcommand on the sender's world. relight recomputes each loaded chunk in full,
     * heights included, and bdlight only repairs seams through relightChunk; both report total and
     * per-chunk milliseconds, then pass each chunk's block range inset by one to func_147458_c and
     * call func_177427_f(true). ebsidstat prints null and empty section counts and a histogram of
     * distinct states per section. Any other word throws WrongUsageException with the command's
     * usage text.
     */
    public static void handleCommand(final String subcommand, final ICommandSender commandSender, final CommandBase commandBase) {
        int mode = -1;
        switch (subcommand) {
            case "ebsidstat":
                mode = 2;
                break;
            case "bdlight":
                mode = 1;
                break;
            case "relight":
                mode = 0;
                break;
            default:
                break;
        }
        switch (mode) {
            case 0: {
                final Collection chunks = MiteRenMod.chunkSource.getLoadedChunks(commandSender.func_130014_f_());
                final long nanoTime = System.nanoTime();
                for (final Chunk chunk : (Collection<Chunk>) chunks) {
                    computeChunkLight(chunk, true);
                }
                final long elapsed = System.nanoTime() - nanoTime;
                commandSender.func_145747_a(new TextComponentString(String.format("updated %d chunks in %.2f ms (%.2f ms each)",
                        chunks.size(), elapsed * 1e-06, elapsed * 1e-06 / chunks.size())));
                for (final Chunk chunk : (Collection<Chunk>) chunks) {
                    chunk.func_177412_p().func_147458_c((chunk.field_76635_g << 4) + 1, 1, (chunk.field_76647_h << 4) + 1,
                            (chunk.field_76635_g << 4) + 14, 254, (chunk.field_76647_h << 4) + 14);
                    chunk.func_177427_f(true);
                }
                return;
            }
            case 1: {
                final Collection chunks = MiteRenMod.chunkSource.getLoadedChunks(commandSender.func_130014_f_());
                final long nanoTime = System.nanoTime();
                for (final Chunk chunk : (Collection<Chunk>) chunks) {
                    relightChunk(chunk);
                }
                final long elapsed = System.nanoTime() - nanoTime;
                commandSender.func_145747_a(new TextComponentString(String.format("updated %d chunks in %.2f ms (%.2f ms each)",
                        chunks.size(), elapsed * 1e-06, elapsed * 1e-06 / chunks.size())));
                for (final Chunk chunk : (Collection<Chunk>) chunks) {
                    chunk.func_177412_p().func_147458_c((chunk.field_76635_g << 4) + 1, 1, (chunk.field_76647_h << 4) + 1,
                            (chunk.field_76635_g << 4) + 14, 254, (chunk.field_76647_h << 4) + 14);
                    chunk.func_177427_f(true);
                }
                return;
            }
            case 2: {
                final int[] histogram = new int[13];
                int nullCount = 0;
                int emptyCount = 0;
                int total = 0;
                final ArrayHashSet states = new ArrayHashSet();
                for (final Chunk chunk : (Collection<Chunk>) MiteRenMod.chunkSource.getLoadedChunks(commandSender.func_130014_f_())) {
                    for (final ExtendedBlockStorage storage : chunk.func_76587_i()) {
                        ++total;
                        if (storage == null) {
                            ++nullCount;
                        }
                        else {
                            // i walks the section as x = i & 0xF, z = (i >>> 4) & 0xF and y = i
                            // >>> 8, adding each state to the set.
                            for (int i = 0; i < 4096; ++i) {
                                states.add(storage.func_177485_a(i & 0xF, i >>> 8, i >>> 4 & 0xF));
                            }
                            final int size;
                            if ((size = states.size()) == 0) {
                                ++emptyCount;
                            }
                            else {
                                // The bucket is the bit length of size - 1, the bits needed to
                                // index that many states: 1 state goes to 0, 2 to 1, 3 or 4 to 2
                                // and 4096 to 12, hence 13 buckets.
                                ++histogram[32 - Integer.numberOfLeadingZeros(size - 1)];
                                states.clear();
                            }
                        }
                    }
                }
                sendChat(commandSender, "Results:");
                sendChat(commandSender, "null: " + nullCount);
                sendChat(commandSender, "empty: " + emptyCount);
                for (int i = 0; i < 13; ++i) {
                    sendChat(commandSender, i + ": " + histogram[i]);
                }
                sendChat(commandSender, "total: " + total);
                return;
            }
            default:
                throw new WrongUsageException(commandBase.func_71518_a(commandSender));
        }
    }

    private static UpdateResponse parseResponse(final UpdateChecker updateChecker, final DatagramSocket datagramSocket, final DataInputStream dataInputStream, final MessageType messageType, final DatagramPacket datagramPacket, final ClassHeader classHeader) throws IOException {
        switch (messageType) {
            case Latest:
                return new UpdateResponse(UpdateStatus.LATEST);
            case Outdated:
                return new UpdateResponse(UpdateStatus.OUTDATED);
            case Info: {
                if (dataInputStream.available() < 3) {
                    return new UpdateResponse(UpdateStatus.TRUNCATED);
                }
                final int major = dataInputStream.read();
                final int minor = dataInputStream.readShort() & 0xFFFF;
                if (major <= classHeader.major && (major != classHeader.major || minor <= classHeader.access)) {
                    return new UpdateResponse(UpdateStatus.LATEST);
                }
                return new UpdateResponse(UpdateStatus.OUTDATED);
            }
            case Nonce:
                if (dataInputStream.available() < 4) {
                    return new UpdateResponse(UpdateStatus.TRUNCATED);
                }
                return new UpdateResponse(dataInputStream.readInt(), (byte) 0);
            case LatestMessage:
            case OutdatedMessage:
            case InfoMessage:
                try {
                    final UpdateResponse response;
                    if ((response = parseResponse(updateChecker, datagramSocket, dataInputStream,
                            MessageType.values()[messageType.ordinal() - MessageType.LatestMessage.ordinal() + MessageType.Latest.ordinal()], datagramPacket, classHeader)).status
                            != UpdateStatus.LATEST && response.status != UpdateStatus.OUTDATED) {
                        return response;
                    }
                    if (dataInputStream.available() < 2) {
                        return new UpdateResponse(UpdateStatus.TRUNCATED);
                    }
                    final String text = dataInputStream.readUTF();
                    final byte[] signature = new byte[64];
                    if (dataInputStream.available() < 64) {
                        return new UpdateResponse(UpdateStatus.TRUNCATED);
                    }
                    dataInputStream.readFully(signature);
                    final int length;
                    final byte[] signed = new byte[(length = datagramPacket.getLength()) - 64];
                    System.arraycopy(datagramPacket.getData(), datagramPacket.getOffset(), signed, 0, length - 64);
                    if (!AsmUtil.verifySignature(signed, signature, UpdateChecker.payload)) {
                        return new UpdateResponse(UpdateStatus.BAD_SIGNATURE);
                    }
                    final List pendingUpdates = new ArrayList();
                    if (text.length() != 0) {
                        for (final String line : text.split("[\\r\\n]+")) {
                            final TypeDescriptor typeDescriptor;
                            parseTags(typeDescriptor = new TypeDescriptor(), line);
                            pendingUpdates.add(buildComponent(typeDescriptor, null));
                        }
                    }
                    updateChecker.pendingUpdates = pendingUpdates;
                    return response;
                }
                catch (IOException ex) {
                    return new UpdateResponse(UpdateStatus.MALFORMED);
                }
            default:
                return new UpdateResponse(UpdateStatus.UNKNOWN_RESPONSE);
        }
    }

    public static ModMetadata loadModMetadata() {
        MetadataCollection collection;
        try {
            final InputStream stream = AsmUtil.openResource(Main.class, "mcmod.info");
            try {
                collection = MetadataCollection.from(stream, "miteren");
            }
            finally {
                stream.close();
            }
        }
        catch (IOException ex) {
            AsmUtil.warn(Logs.generalLogger, ex.getMessage());
            collection = new MetadataCollection();
        }
        final Map defaults;
        (defaults = new HashMap()).put("name", "miteren");
        defaults.put("version", "2.0");
        final ModMetadata metadataForId = collection.getMetadataForId("miteren", defaults);
        final DefaultArtifactVersion version;
        try {
            version = new DefaultArtifactVersion("Forge", VersionRange.createFromVersionSpec("[12.18,12.19)"));
        }
        catch (InvalidVersionSpecificationException ex) {
            throw new RuntimeException(ex);
        }
        metadataForId.dependencies.add(version);
        metadataForId.requiredMods.add(version);
        return metadataForId;
    }

    public static void onEntityJoin(final EntityJoinWorldEvent entityJoinWorldEvent) {
        if (entityJoinWorldEvent.getWorld().field_72995_K && !DebugFlags.enabled && entityJoinWorldEvent.getEntity() instanceof EntityPlayer) {
            DebugFlags.enabled = true;
            notifyPlayer((EntityPlayer) entityJoinWorldEvent.getEntity(), false);
        }
    }

    public static boolean needsUpdate(final Chunk chunk) {
        return chunk.func_186035_j() && chunk.func_177419_t() && chunk.func_177423_u() && !AsmUtil.getBoolean(ChunkFieldHolder.chunkUpdateField, chunk);
    }

    @Override
    public synchronized boolean removeAll(final Collection collection) {
        boolean changed = false;
        for (final Object o : collection) {
            if (this.remove(o)) {
                changed = true;
            }
        }
        return changed;
    }

    private static void propagateFace(final IBlockAccess blockAccess, final Chunk chunk, Chunk target, final boolean sky, final int section, int index, final int neighborIndex, int level, int otherLevel, final MutableBlockPos mutableBlockPos, final IntArrayBuffer intArrayBuffer) {
        // light flows from the brighter side into the darker one
        if (level > otherLevel) {
            index = neighborIndex;
        }
        else {
            final int swap = level;
            level = otherLevel;
            otherLevel = swap;
            target = chunk;
        }
        ExtendedBlockStorage storage;
        final int opacity;
        if ((storage = target.func_76587_i()[section]) != null) {
            mutableBlockPos.func_181079_c(target.field_76635_g << Bits.SHIFT | index & 0xF, section << Bits.SHIFT | index >>> (Bits.SHIFT << 1),
                    target.field_76647_h << Bits.SHIFT | index >>> Bits.SHIFT & 0xF);
            opacity = adjustedOpacity(getStateAt(storage.func_186049_g(), index), blockAccess, mutableBlockPos);
        }
        else {
            opacity = 1;
            storage = createStorage(target, section, true);
        }
        final int newLevel;
        if ((newLevel = level - opacity) > otherLevel) {
            final byte[] array = (sky ? storage.func_76671_l() : storage.func_76661_k()).func_177481_a();
            final int byteIndex = index >>> 1;
            final int shift = (index & 1) << 2;
            array[byteIndex] = (byte) (array[byteIndex] & ~(15 << shift) | newLevel << shift);
            if (newLevel > 1) {
                pushSectionEntry(intArrayBuffer, (target.field_76635_g - chunk.field_76635_g << Bits.SHIFT) + 16,
                        (target.field_76647_h - chunk.field_76647_h << Bits.SHIFT) + 16, section, index, newLevel);
            }
        }
    }

    private static void collectPartBoxes(final Entity[] parts, final Entity entity, final AxisAlignedBB axisAlignedBB, final boolean custom, final List list) {
        final double minX = axisAlignedBB.field_72340_a - 0.25;
        final double maxX = axisAlignedBB.field_72336_d + 0.25;
        final double minY = axisAlignedBB.field_72338_b - 0.25;
        final double maxY = axisAlignedBB.field_72337_e + 0.25;
        final double minZ = axisAlignedBB.field_72339_c - 0.25;
        final double maxZ = axisAlignedBB.field_72334_f + 0.25;
        for (final Entity other : parts) {
            if (other == entity || !other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ) || entity.func_184223_x(other)) {
                continue;
            }
            final AxisAlignedBB otherBox;
            if ((otherBox = other.func_70046_E()) != null && axisAlignedBB.func_72326_a(otherBox)) {
                list.add(otherBox);
            }
            final AxisAlignedBB collisionBox;
            if (custom && (collisionBox = entity.func_70114_g(other)) != null) {
                list.add(collisionBox);
            }
        }
    }

    public static StackTraceElement[] trimThreadStack(final Thread thread) {
        return stripMiteRenFrames(thread.getStackTrace(), 3);
    }

    public static Queue getPending(final PropertyValues queue) {
        return queue.pending;
    }

    private static void computeChunkLight(final Chunk chunk, final boolean recomputeHeights) {
        final LightingState threadState = (LightingState) ChunkReflection.lightingState.get();
        final ChunkCache chunkCache = createChunkCache(chunk);
        final MutableBlockPos position = threadState.position;
        final ExtendedBlockStorage[] storages = chunk.func_76587_i();
        final BitSet opaque = threadState.opaque;
        final BitSet[] levels = threadState.levels;
        final long[] opacities = threadState.opacities;
        final boolean hasSky = !chunk.func_177412_p().field_73011_w.func_177495_o();
        BytecodeUtil.clear(opaque);
        for (int i = 0; i < 15; ++i) {
            BytecodeUtil.clear(levels[i]);
        }
        Arrays.fill(opacities, 0, 256 * storages.length, 1229782938247303441L);
        int topSection = -1;
        for (int section = 0; section < storages.length; ++section) {
            final ExtendedBlockStorage storage;
            if ((storage = storages[section]) != null) {
                topSection = section;
                Arrays.fill(storage.func_76661_k().func_177481_a(), (byte) 0);
                if (hasSky) {
                    Arrays.fill(storage.func_76671_l().func_177481_a(), (byte) 0);
                }
                seedBlockLight(chunkCache, storage.func_186049_g(), chunk.field_76635_g << Bits.SHIFT, section << Bits.SHIFT, chunk.field_76647_h << Bits.SHIFT, position,
                        levels, opaque, opacities);
            }
        }
        final int maxY = (storages.length << 4) - 1;
        if (recomputeHeights) {
            recomputeHeights(chunkCache, chunk, topSection, position);
        }
        final BitSet blocked;
        if (hasSky) {
            BytecodeUtil.copyInto(blocked = threadState.opaqueCopy, opaque);
        }
        else {
            blocked = opaque;
        }
        propagateAll(levels, blocked, opacities, maxY);
        propagateBitsToSections(levels, chunk, false);
        if (!hasSky) {
            return;
        }
        for (int i = 0; i < 15; ++i) {
            BytecodeUtil.clear(levels[i]);
        }
        final int skyTop = getSkyMax(chunk.func_177445_q(), levels[14]) - 1;
        propagateAll(levels, opaque, opacities, skyTop);
        clearBits(levels[14], skyTop + 1, storages);
        propagateBitsToSections(levels, chunk, true);
    }

    private static void collectBlockBoxes(final Chunk chunk, final int minX, int y, final int minZ, final int maxX, final int maxY, final int maxZ, final Entity entity, final AxisAlignedBB axisAlignedBB, final MutableBlockPos mutableBlockPos, final List list) {
        final World world = chunk.func_177412_p();
        final int baseX = chunk.field_76635_g << Bits.SHIFT;
        final int baseZ = chunk.field_76647_h << Bits.SHIFT;
        for (; y <= maxY; ++y) {
            for (int z = minZ; z <= maxZ; ++z) {
                for (int x = minX; x <= maxX; ++x) {
                    final IBlockState state;
                    if ((state = chunk.func_186032_a(x, y, z)) != BlockStates.AIR) {
                        mutableBlockPos.func_181079_c(baseX | x, y, baseZ | z);
                        state.func_185908_a(world, mutableBlockPos, axisAlignedBB, list, entity);
                    }
                }
            }
        }
    }

    public static void onRenderOverlay(final RenderGameOverlayEvent.Text text) {
        if (Minecraft.func_71410_x().field_71474_y.field_74330_P) {
            final List right;
            (right = text.getRight()).add(null);
            right.add("miteren 2.0");
            right.add("(test build)");
            if (isOutdated(MiteRenMod.updateChecker)) {
                right.add("(update available)");
            }
        }
    }

    public static boolean isEmptySet(final LongOpenHashSet set) {
        return set.size == set.threshold;
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(this.inputRing, null);
        Arrays.fill(this.secondaryRing, null);
        Arrays.fill(this.overflowRing, null);
        this.inputTail = 0;
        this.inputHead = 0;
        this.secondaryTail = 0;
        this.secondaryHead = 0;
        this.overflowTail = 0;
        this.overflowHead = 0;
        this.pending.clear();
    }

    public static Class getFilterClass(final EntityIterable entityIterable) {
        return entityIterable.filterClass;
    }

    public static void onChunkLoad(final Chunk chunk) {
        if (!chunk.func_177423_u()) {
            return;
        }
        final int chunkX = chunk.field_76635_g;
        final int chunkZ = chunk.field_76647_h;
        final World world;
        final IChunkProvider provider;
        Chunk corner;
        if ((corner = (provider = (world = chunk.func_177412_p()).func_72863_F()).func_186026_b(chunkX - 1, chunkZ - 1)) != null && corner.func_177423_u()
                && (corner = provider.func_186026_b(chunkX + 1, chunkZ + 1)) != null && corner.func_177423_u()
                && (corner = provider.func_186026_b(chunkX - 1, chunkZ + 1)) != null && corner.func_177423_u()
                && (corner = provider.func_186026_b(chunkX + 1, chunkZ - 1)) != null && corner.func_177423_u()) {
            updateChunkLighting(chunk);
            AsmUtil.setBoolean(ChunkFieldHolder.chunkUpdateField, chunk, false);
            if (world.field_72995_K) {
                world.func_147458_c((chunkX - 1 << Bits.SHIFT) + 2, 0, (chunkZ - 1 << Bits.SHIFT) + 2,
                        (chunkX + 2 << Bits.SHIFT) - 2, chunk.func_76587_i().length << Bits.SHIFT, (chunkZ + 2 << Bits.SHIFT) - 2);
                return;
            }
            chunk.func_177427_f(true);
        }
    }

    @Override
    public void put(final Object o) {
        this.enqueueLocked(o);
    }

    private synchronized void enqueueLocked(final Object o) {
        if (!this.pending.isEmpty()) {
            this.pending.add(o);
        }
        else {
            final int nextTail;
            if ((nextTail = this.inputTail + 1 & 0x3FF) != this.inputHead) {
                this.inputRing[this.inputTail] = o;
                this.inputTail = nextTail;
            }
            else {
                this.pending.add(o);
            }
        }
        this.notify();
    }

    public static void insertionSortShorts(final short[] array) {
        for (int i = 1; i < array.length; ++i) {
            final int value = array[i] & 0xFFFF;
            int j;
            int current;
            for (j = i - 1; j >= 0 && (current = array[j] & 0xFFFF) > value; --j) {
                array[j + 1] = (short) current;
            }
            array[j + 1] = (short) value;
        }
    }

    public static UUID newUuid() {
        return new UUID(System.nanoTime(), Rng.RANDOM.nextLong());
    }

    public static int getWorkerCount() {
        return WorkerPool.workers.size();
    }

    public static IBlockState getBlockState(final ChunkCache chunkCache, final int x, final int y, final int z) {
        if (!(x >= -30000000 && z >= -30000000 && x < 30000000 && z < 30000000 && y >= 0 && y < 256)) {
            return BlockStates.AIR;
        }
        final ExtendedBlockStorage storage;
        if ((storage = chunkForBlock(chunkCache, x, z).func_76587_i()[y >> Bits.SHIFT]) == null) {
            return BlockStates.AIR;
        }
        return storage.func_177485_a(x & 0xF, y & 0xF, z & 0xF);
    }

    private static int cacheIndex(final int dx, final int y, final int dz) {
        if (!LightEngine.assertionsOff && (dx < -14 || dx > 14)) {
            throw new AssertionError();
        }
        if (!LightEngine.assertionsOff && (y < 0 || y >= 256)) {
            throw new AssertionError();
        }
        if (!LightEngine.assertionsOff && (dz < -14 || dz > 14)) {
            throw new AssertionError();
        }
        return (y * 29 + (dz + 14)) * 29 + (dx + 14);
    }

    public static int getEntityCount(final EntityIterable entityIterable) {
        return entityIterable.entityCount;
    }

    private static void propagateBitsToSections(final BitSet[] levels, final Chunk chunk, final boolean sky) {
        final ExtendedBlockStorage[] storages = chunk.func_76587_i();
        for (int level = 15; level > 0; --level) {
            final BitSet set = levels[level - 1];
            int index = -1;
            while ((index = BytecodeUtil.nextSetBit(set, index + 1)) != -1) {
                final int section = index >>> 3 * Bits.SHIFT;
                ExtendedBlockStorage storage;
                if ((storage = storages[section]) == null) {
                    storage = createStorage(chunk, section, sky);
                }
                (sky ? storage.func_76671_l() : storage.func_76661_k()).func_177482_a(index & 0xFFF, level);
            }
        }
    }

    public static WorkerPool getWorkerPool() {
        return WorkerPool.instance;
    }

    private static int computeLightAt(final Chunk chunk, final int x, final int y, final int z) {
        final ChunkBuffers chunkBuffers = (ChunkBuffers) LightEngine.buffers.get();
        final ChunkCache chunkCache = createChunkCache(chunk);
        final MutableBlockPos mutablePos;
        (mutablePos = chunkBuffers.mutablePos).func_181079_c(x, y, z);
        final boolean hasSky = !chunk.func_177412_p().field_73011_w.func_177495_o();
        final ExtendedBlockStorage storage;
        final int blockLight;
        final int lightValue;
        int opacity;
        final int effectiveOpacity;
        if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) == null) {
            blockLight = 0;
            lightValue = 0;
            opacity = 0;
            effectiveOpacity = 1;
        }
        else {
            blockLight = storage.func_76674_d(x & 0xF, y & 0xF, z & 0xF);
            final IBlockState state;
            lightValue = (state = storage.func_177485_a(x & 0xF, y & 0xF, z & 0xF)).getLightValue(chunkCache, mutablePos);
            effectiveOpacity = adjustOpacity(opacity = state.getLightOpacity(chunkCache, mutablePos), lightValue);
        }
        int radius = computeLightValue(chunkCache, chunk, x, y, z, false, storage, blockLight, lightValue, effectiveOpacity, chunkBuffers);
        final int height = chunk.func_76611_b(x & 0xF, z & 0xF);
        if (hasSky) {
            final int skyLight;
            final int skySource;
            if (y >= height) {
                skyLight = 15;
                if (opacity <= 0) {
                    skySource = 15;
                }
                else {
                    skySource = Math.max(0, 15 - effectiveOpacity);
                }
            }
            else {
                if (storage != null) {
                    skyLight = storage.func_76670_c(x & 0xF, y & 0xF, z & 0xF);
                }
                else {
                    skyLight = 0;
                }
                if (y == height - 1 && opacity <= 0) {
                    skySource = 15;
                }
                else {
                    skySource = 0;
                }
            }
            radius = Math.max(radius, computeLightValue(chunkCache, chunk, x, y, z, true, storage, skyLight, skySource, effectiveOpacity, chunkBuffers));
        }
        updateHeightMapAt(chunk, x, y, z, height, opacity, mutablePos);
        return radius;
    }

    public static boolean cancelTask(final Runnable runnable) {
        if (WorkerPool.taskQueue.remove(runnable)) {
            return true;
        }
        for (final WorkerThread workerThread : (List<WorkerThread>) WorkerPool.workers) {
            if (workerThread.current == runnable) {
                do {
                    LockSupport.parkNanos(1L);
                } while (workerThread.current == runnable);
            }
        }
        return false;
    }

    private static void parseTags(final TypeDescriptor typeDescriptor, final String s) {
        int open = -1;
        int textStart = 0;
        while ((open = s.indexOf(91, open + 1)) != -1) {
            if (open > 0) {
                // an odd number of backslashes escapes the bracket
                int backslashes = 0;
                for (int k = open - 1; k >= 0 && s.charAt(k) == '\\'; --k) {
                    ++backslashes;
                }
                if (backslashes % 2 == 1) {
                    continue;
                }
            }
            if (open > textStart) {
                typeDescriptor.typeParams.add(new TypeDescriptor(s.substring(textStart, textStart = open)));
            }
            final int close;
            if ((close = s.indexOf(93, open + 1)) != -1) {
                int equals;
                if ((equals = s.indexOf(61, open + 1)) >= close) {
                    equals = -1;
                }
                final String tag;
                final String value;
                if (equals == -1) {
                    tag = s.substring(open + 1, close);
                    value = null;
                }
                else {
                    tag = s.substring(open + 1, equals);
                    value = s.substring(equals + 1, close);
                }
                final String endTag = "[/" + tag + "]";
                final int end;
                if ((end = s.indexOf(endTag, close + 1)) != -1) {
                    final String inner = s.substring(close + 1, end);
                    final TypeDescriptor child = new TypeDescriptor(tag, value);
                    typeDescriptor.typeParams.add(child);
                    parseTags(child, inner);
                    open = (textStart = end + endTag.length()) - 1;
                }
            }
        }
        if (textStart < s.length()) {
            typeDescriptor.typeParams.add(new TypeDescriptor(s.substring(textStart)));
        }
    }

    private static List getUpdateMessages(final UpdateChecker updateChecker) {
        if (updateChecker.checked) {
            return updateChecker.pendingUpdates;
        }
        return null;
    }

    private static void seedBlockLight(final IBlockAccess blockAccess, final BlockStateContainer blockStateContainer, final int baseX, final int baseY, final int baseZ, final MutableBlockPos mutableBlockPos, final BitSet[] levels, final BitSet opaque, final long[] opacities) {
        for (int i = 0; i < 4096; ++i) {
            final IBlockState state;
            if ((state = getStateAt(blockStateContainer, i)) != BlockStates.AIR) {
                final int index = baseY << (Bits.SHIFT << 1) | i;
                mutableBlockPos.func_181079_c(baseX + (i & 0xF), index >>> (Bits.SHIFT << 1), baseZ + (i >>> Bits.SHIFT & 0xF));
                final int lightOpacity = state.getLightOpacity(blockAccess, mutableBlockPos);
                final int lightValue = state.getLightValue(blockAccess, mutableBlockPos);
                if (lightOpacity >= 15) {
                    if (lightValue == 0) {
                        BytecodeUtil.setBit(opaque, index);
                    }
                    else {
                        BytecodeUtil.setBit(levels[lightValue - 1], index);
                    }
                }
                else {
                    if (lightValue > 0) {
                        BytecodeUtil.setBit(levels[lightValue - 1], index);
                    }
                    if (lightOpacity > 1) {
                        final int word = index >>> 4;
                        final int shift = (index & 0xF) << 2;
                        opacities[word] = opacities[word] & ~(15L << shift) | (long) lightOpacity << shift;
                    }
                }
            }
        }
    }

    public static void onChunkPopulated(final Chunk chunk) {
        if (!chunk.func_177419_t()) {
            return;
        }
        final int chunkX = chunk.field_76635_g;
        final int chunkZ = chunk.field_76647_h;
        final World world;
        final IChunkProvider provider = (world = chunk.func_177412_p()).func_72863_F();
        Chunk neighbor;
        if (world.field_72995_K || (neighbor = provider.func_186026_b(chunkX - 1, chunkZ - 1)) != null
                && neighbor.func_177419_t() && (neighbor = provider.func_186026_b(chunkX - 1, chunkZ)) != null
                && neighbor.func_177419_t() && (neighbor = provider.func_186026_b(chunkX, chunkZ - 1)) != null
                && neighbor.func_177419_t()) {
            computeChunkLight(chunk, false);
            chunk.func_177421_e(true);
            AsmUtil.setBoolean(ChunkFieldHolder.chunkUpdateField, chunk, true);
            if (world.field_72995_K) {
                world.func_147458_c(chunkX << Bits.SHIFT, 0, chunkZ << Bits.SHIFT, chunkX + 1 << Bits.SHIFT,
                        chunk.func_76587_i().length << Bits.SHIFT, chunkZ + 1 << Bits.SHIFT);
                return;
            }
            chunk.func_177427_f(true);
        }
    }

    public static int getSecondaryHead(final PropertyValues queue) {
        return queue.secondaryHead;
    }

    @Override
    public synchronized boolean addAll(final Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        for (final Object o : collection) {
            this.enqueueLocked(o);
        }
        return true;
    }

    /**
     * Z-face counterpart of propagateFaceX, where edgeZ 0 or 15 selects the first or last z
     * row. A row is 8 bytes holding 16 cells, and both nibbles of each byte are compared.
     */
    private static void propagateFaceZ(final IBlockAccess blockAccess, final Chunk chunk, final Chunk neighbor, final int edgeZ, final boolean sky, final int minY, final int sectionEnd, final MutableBlockPos mutableBlockPos, final IntArrayBuffer intArrayBuffer) {
        final int startSection = minY >>> Bits.SHIFT;
        final int byteOffset = edgeZ << Bits.SHIFT - 1;
        final int neighborByteDelta = 120 - 2 * byteOffset;
        final int neighborIndexDelta = edgeZ * -32 + 240;
        final int[] heightMap;
        final int[] neighborHeightMap;
        if (sky) {
            heightMap = chunk.func_177445_q();
            neighborHeightMap = neighbor.func_177445_q();
        }
        else {
            neighborHeightMap = null;
            heightMap = null;
        }
        for (int section = startSection; section < sectionEnd; ++section) {
            final ExtendedBlockStorage storage = chunk.func_76587_i()[section];
            final ExtendedBlockStorage neighborStorage = neighbor.func_76587_i()[section];
            if (sky || storage != null || neighborStorage != null) {
                final byte[] light;
                final byte[] neighborLight;
                if (sky) {
                    light = ((storage != null) ? storage.func_76671_l().func_177481_a() : null);
                    neighborLight = ((neighborStorage != null) ? neighborStorage.func_76671_l().func_177481_a() : null);
                }
                else {
                    light = ((storage != null) ? storage.func_76661_k().func_177481_a() : null);
                    neighborLight = ((neighborStorage != null) ? neighborStorage.func_76661_k().func_177481_a() : null);
                }
                int byteIndex = byteOffset;
                if (section == startSection) {
                    byteIndex += (minY & (1 << Bits.SHIFT) - 1) << 7;
                }
                for (; byteIndex < 2048; byteIndex += 120) {
                    for (int i = 0; i < 8; ++i) {
                        byte packed;
                        if (light != null) {
                            packed = light[byteIndex];
                        }
                        else if (!sky) {
                            packed = 0;
                        }
                        else {
                            packed = 0;
                            final int top = section << Bits.SHIFT | byteIndex >>> (Bits.SHIFT << 1) - 1;
                            if (heightMap[byteIndex << 1 & 0xFF] <= top) {
                                packed = 15;
                            }
                            if (heightMap[byteIndex << 1 & 0xFF | 1] <= top) {
                                packed |= 0xF0;
                            }
                        }
                        final int neighborByte = byteIndex + neighborByteDelta;
                        byte neighborPacked;
                        if (neighborLight != null) {
                            neighborPacked = neighborLight[byteIndex + neighborByteDelta];
                        }
                        else if (!sky) {
                            neighborPacked = 0;
                        }
                        else {
                            neighborPacked = 0;
                            final int top = section << Bits.SHIFT | neighborByte >>> (Bits.SHIFT << 1) - 1;
                            if (neighborHeightMap[neighborByte << 1 & 0xFF] <= top) {
                                neighborPacked = 15;
                            }
                            if (neighborHeightMap[neighborByte << 1 & 0xFF | 1] <= top) {
                                neighborPacked |= 0xF0;
                            }
                        }
                        for (int half = 0; half < 2; ++half) {
                            final int level = packed >>> (half << 2) & 0xF;
                            final int neighborLevel = neighborPacked >>> (half << 2) & 0xF;
                            if (Math.abs(level - neighborLevel) >= 2) {
                                final int index = byteIndex << 1 | half;
                                propagateFace(blockAccess, chunk, neighbor, sky, section, index, index + neighborIndexDelta, level, neighborLevel, mutableBlockPos, intArrayBuffer);
                            }
                        }
                        byteIndex++;
                    }
                }
            }
        }
    }

    public static int getPendingCount() {
        return WorkerPool.taskQueue.size();
    }

    public static void addCollisionBox(final BlockPos blockPos, final AxisAlignedBB axisAlignedBB, final List list, final AxisAlignedBB blockBox) {
        if (blockBox == null) {
            return;
        }
        final int x = blockPos.func_177958_n();
        final int y = blockPos.func_177956_o();
        final int z = blockPos.func_177952_p();
        final double minX = blockBox.field_72340_a + x;
        final double minY = blockBox.field_72338_b + y;
        final double minZ = blockBox.field_72339_c + z;
        final double maxX = blockBox.field_72336_d + x;
        final double maxY = blockBox.field_72337_e + y;
        final double maxZ = blockBox.field_72334_f + z;
        if (axisAlignedBB.field_72340_a < maxX && axisAlignedBB.field_72336_d > minX && axisAlignedBB.field_72338_b < maxY && axisAlignedBB.field_72337_e > minY
                && axisAlignedBB.field_72339_c < maxZ && axisAlignedBB.field_72334_f > minZ) {
            list.add(new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ));
        }
    }

    private static int maxNeighborLight(final ChunkCache chunkCache, final Chunk chunk, final int x, final int y, final int z) {
        int max = 0;
        int light;
        if (y > 0 && (light = getBlockLightAt(chunk, x, y - 1, z)) > 0) {
            max = light;
        }
        if (y < 255 && (light = getBlockLightAt(chunk, x, y + 1, z)) > max) {
            max = light;
        }
        if ((light = getBlockLightAt(chunkForBlock(chunkCache, x - 1, z), x - 1, y, z)) > max) {
            max = light;
        }
        if ((light = getBlockLightAt(chunkForBlock(chunkCache, x + 1, z), x + 1, y, z)) > max) {
            max = light;
        }
        if ((light = getBlockLightAt(chunkForBlock(chunkCache, x, z - 1), x, y, z - 1)) > max) {
            max = light;
        }
        if ((light = getBlockLightAt(chunkForBlock(chunkCache, x, z + 1), x, y, z + 1)) > max) {
            max = light;
        }
        return max;
    }

    public static double atanApprox(final double d) {
        final double abs;
        final double ratio = (abs = Math.abs(d)) <= 1.0 ? abs : 1.0 / abs;
        final double squared;
        double angle = (((squared = ratio * ratio) * -0.0464964749 + 0.15931422) * squared - 0.327622764) * squared * ratio + ratio;
        if (abs > 1.0) {
            angle = 1.5707963267948966 - angle;
        }
        if (d < 0.0) {
            angle = -angle;
        }
        return angle;
    }

    public static void addLong(final LongOpenHashSet set, final long value) {
        set.keys[set.threshold] = value;
        set.threshold = set.threshold + 1 & set.keys.length - 1;
        if (set.threshold == set.size) {
            if (!LongOpenHashSet.assertionsOff && set.threshold != set.size) {
                throw new AssertionError();
            }
            final long[] grown = new long[set.keys.length << 1];
            System.arraycopy(set.keys, set.size, grown, 0, set.keys.length - set.size);
            System.arraycopy(set.keys, 0, grown, set.keys.length - set.size, set.size);
            set.size = 0;
            set.threshold = set.keys.length;
            set.keys = grown;
        }
    }

    public static int getOverflowTail(final PropertyValues queue) {
        return queue.overflowTail;
    }

    private static ArrayList collectTeamEntities(final Entity entity, final Entity other, final AxisAlignedBB axisAlignedBB, final Team team, final Team.CollisionRule rule, ArrayList list) {
        if (other != entity && other.func_70104_M() && other.func_174813_aQ().func_72326_a(axisAlignedBB)
                && (!(other instanceof EntityPlayer) || !((EntityPlayer) other).func_175149_v())) {
            final Team otherTeam = other.func_96124_cp();
            if (team == null) {
                Team.CollisionRule otherRule;
                if (otherTeam != null && ((otherRule = otherTeam.func_186681_k()) == Team.CollisionRule.NEVER
                        || otherRule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS)) {
                    return list;
                }
            }
            else if (team == otherTeam) {
                Team.CollisionRule otherRule;
                if (rule == Team.CollisionRule.HIDE_FOR_OWN_TEAM
                        || (otherRule = otherTeam.func_186681_k()) == Team.CollisionRule.NEVER
                        || otherRule == Team.CollisionRule.HIDE_FOR_OWN_TEAM) {
                    return list;
                }
            }
            else {
                Team.CollisionRule otherRule;
                if (rule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS || otherTeam != null && ((otherRule = otherTeam.func_186681_k())
                        == Team.CollisionRule.NEVER || otherRule == Team.CollisionRule.HIDE_FOR_OTHER_TEAMS)) {
                    return list;
                }
            }
            if (list == null) {
                list = new ArrayList(10);
            }
            list.add(other);
            final Entity[] parts;
            if ((parts = other.func_70021_al()) != null) {
                for (final Entity part : parts) {
                    if (part != entity && part.func_70104_M() && part.func_174813_aQ().func_72326_a(axisAlignedBB)) {
                        list.add(part);
                    }
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Same as collectEntityBoxes without the func_70114_g step, reading the first getOverridingCount()
     * entries of each section's EntityCollection.
     */
    private static void collectFromChunk(final Chunk chunk, final Entity entity, final AxisAlignedBB axisAlignedBB, int section, final int maxSection, final List list) {
        final ClassInheritanceMultiMap[] maps = chunk.func_177429_s();
        final double minX = axisAlignedBB.field_72340_a - 0.25;
        final double maxX = axisAlignedBB.field_72336_d + 0.25;
        final double minY = axisAlignedBB.field_72338_b - 0.25;
        final double maxY = axisAlignedBB.field_72337_e + 0.25;
        final double minZ = axisAlignedBB.field_72339_c - 0.25;
        final double maxZ = axisAlignedBB.field_72334_f + 0.25;
        for (; section <= maxSection; ++section) {
            final ClassInheritanceMultiMap map;
            final EntityCollection entityCollection;
            final int count;
            if (!(map = maps[section]).isEmpty() && (count = (entityCollection = (EntityCollection) map).getOverridingCount()) != 0) {
                final Entity[] entities = entityCollection.getOverridingEntities();
                for (int i = 0; i < count; ++i) {
                    final Entity other;
                    if ((other = entities[i]) != entity && other.func_174813_aQ().func_186668_a(minX, minY, minZ, maxX, maxY, maxZ)
                            && !entity.func_184223_x(other)) {
                        final AxisAlignedBB otherBox;
                        if ((otherBox = other.func_70046_E()) != null && axisAlignedBB.func_72326_a(otherBox)) {
                            list.add(otherBox);
                        }
                        final Entity[] parts;
                        if ((parts = other.func_70021_al()) != null) {
                            collectPartBoxes(parts, entity, axisAlignedBB, false, list);
                        }
                    }
                }
            }
        }
    }

    @Override
    public synchronized boolean remove(final Object o) {
        if (o == null) {
            return false;
        }
        final Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(o)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public static int setInputTail(final PropertyValues queue, final int inputTail) {
        queue.inputTail = inputTail;
        return inputTail;
    }

    public static Entity[] getEntityArray(final EntityIterable entityIterable) {
        return entityIterable.entities;
    }

    private static void propagateAll(final BitSet[] levels, final BitSet visited, final long[] opacities, final int maxY) {
        for (int level = 15; level > 1; --level) {
            final BitSet current = levels[level - 1];
            BytecodeUtil.or(visited, current);
            int index = -1;
            while ((index = BytecodeUtil.nextSetBit(current, index + 1)) != -1) {
                final int x = index & 0xF;
                final int y = index >>> 2 * Bits.SHIFT;
                final int z = index >>> Bits.SHIFT & 0xF;
                int below;
                int belowLevel;
                if (y > 0 && !BytecodeUtil.getBit(visited, below = index - 256)
                        && (belowLevel = level - ((int) (opacities[below >>> 4] >>> ((below & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[belowLevel - 1], below);
                }
                int north;
                int northLevel;
                if (z > 0 && !BytecodeUtil.getBit(visited, north = index - 16)
                        && (northLevel = level - ((int) (opacities[north >>> 4] >>> ((north & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[northLevel - 1], north);
                }
                int west;
                int westLevel;
                if (x > 0 && !BytecodeUtil.getBit(visited, west = index - 1)
                        && (westLevel = level - ((int) (opacities[west >>> 4] >>> ((west & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[westLevel - 1], west);
                }
                int east;
                int eastLevel;
                if (x < 15 && !BytecodeUtil.getBit(visited, east = index + 1)
                        && (eastLevel = level - ((int) (opacities[east >>> 4] >>> ((east & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[eastLevel - 1], east);
                }
                int south;
                int southLevel;
                if (z < 15 && !BytecodeUtil.getBit(visited, south = index + 16)
                        && (southLevel = level - ((int) (opacities[south >>> 4] >>> ((south & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[southLevel - 1], south);
                }
                int above;
                int aboveLevel;
                if (y < maxY && !BytecodeUtil.getBit(visited, above = index + 256)
                        && (aboveLevel = level - ((int) (opacities[above >>> 4] >>> ((above & 0xF) << 2)) & 0xF)) > 0) {
                    BytecodeUtil.setBit(levels[aboveLevel - 1], above);
                }
            }
            BytecodeUtil.andNot(levels[level - 2], visited);
        }
    }

    private static void notifyPlayer(final EntityPlayer entityPlayer, final boolean server) {
        if (server) {
            sendMessage(entityPlayer, "Your server is using a MiteRen test build.");
        }
        else {
            sendMessage(entityPlayer, "Your client is using a MiteRen test build.");
        }
        if (isOutdated(MiteRenMod.updateChecker)) {
            if (server) {
                sendMessage(entityPlayer, "Your server's MiteRen version needs updating.");
            }
            else {
                sendMessage(entityPlayer, "Your client's MiteRen version needs updating.");
            }
            final TextComponentString textComponentString;
            (textComponentString = new TextComponentString("[Click here for the latest download].")).func_150256_b()
                    .func_150241_a(new ClickEvent(ClickEvent.Action.OPEN_URL, "http://downloads.example/miteren"));
            entityPlayer.func_146105_b(textComponentString);
        }
        final List list;
        if ((list = getUpdateMessages(MiteRenMod.updateChecker)) != null) {
            for (final ITextComponent component : (List<ITextComponent>) list) {
                entityPlayer.func_146105_b(component);
            }
        }
    }

    private static int getSkyMax(final int[] array, final BitSet set) {
        int max = 0;
        for (final int value : array) {
            if (value > max) {
                max = value;
            }
        }
        if (max == 0) {
            return 0;
        }
        final int start = max << 8;
        BytecodeUtil.setRange(set, start, start + 256);
        for (int column = 0; column < 256; ++column) {
            for (int y = array[column]; y < max; ++y) {
                BytecodeUtil.setBit(set, y << 2 * Bits.SHIFT | column);
            }
        }
        return max;
    }

    public static Comparable getValueAt(final IProperty property, final int index) {
        return getAllowedValues(property)[index];
    }

    /**
     * Full sky light passes straight down through cells with opacity 0 without losing a level.
     * Every such cell below y is set to 15 and queued, down to the first cell with opacity above 0
     * or to y 0. A missing section is created first, as the other writers do.
     */
    private static void propagateDown(final IBlockAccess blockAccess, final Chunk chunk, final int x, int y, final int z, final MutableBlockPos mutableBlockPos, final IntArrayBuffer intArrayBuffer) {
        while (--y >= 0 && chunk.func_186032_a(x, y, z).getLightOpacity(blockAccess, mutableBlockPos.func_181079_c(x, y, z)) <= 0) {
            pushEntry(intArrayBuffer, 16 + (x & 0xF), y, 16 + (z & 0xF), 15);
            ExtendedBlockStorage storage;
            if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) == null) {
                storage = createStorage(chunk, y >>> Bits.SHIFT, true);
            }
            storage.func_76657_c(x & 0xF, y & 0xF, z & 0xF, 15);
        }
    }

    public static PropertyValues getBlockingQueue() {
        return WorkerPool.taskQueue;
    }

    public static Iterable getChunks(final ChunkEntityList list) {
        if (list.chunks == null) {
            final IChunkProvider provider = list.world.func_72863_F();
            list.chunks = ((Long2ObjectMap) AsmUtil.getFieldValue(AsmUtil.findField(provider.getClass(),
                    Long2ObjectMap.class, true), provider)).values();
        }
        return list.chunks;
    }

    public static void clearClassLoaderCaches() {
        final LaunchClassLoader launchClassLoader = (LaunchClassLoader) Thread.currentThread().getContextClassLoader();
        try {
            ((Map) AsmUtil.getFieldValue(AsmUtil.findField(LaunchClassLoader.class, "packageManifests", true), launchClassLoader)).clear();
            ((Map) AsmUtil.getFieldValue(AsmUtil.findField(LaunchClassLoader.class, "resourceCache", true), launchClassLoader)).clear();
        }
        catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public static Integer[] getDimensionIds() {
        return DimensionManager.getIDs();
    }

    public static String getPackagePrefix() {
        final String frame;
        return (frame = getServerHookFrame()).substring(0, frame.indexOf(46) + 1);
    }

    public static void readPalette(final PacketBuffer packetBuffer, final int bits, final int targetBits, final int[] palette, final long[] target) {
        if (targetBits == bits && palette == null) {
            for (int i = 0; i < target.length; ++i) {
                target[i] = packetBuffer.readLong();
            }
            return;
        }
        final long mask = (1L << bits) - 1L;
        long word = packetBuffer.readLong();
        int available = 64;
        for (int i = 0; i < 4096; ++i) {
            final int missing;
            int value;
            if ((missing = bits - available) > 0) {
                // entry spans two words
                final int low = (int) (word & (1 << available) - 1);
                final long next = packetBuffer.readLong();
                value = (int) (low | next << available & mask);
                available = 64 - missing;
                word = next >>> missing;
            }
            else {
                value = (int) (word & mask);
                available -= bits;
                word >>>= bits;
            }
            if (palette != null) {
                value = palette[value];
            }
            setPackedValue(target, targetBits, i, value);
        }
    }

    private static void initTileEntity(final World world, final TileEntity tileEntity) {
        if (tileEntity.func_145831_w() != world) {
            tileEntity.func_145834_a(world);
        }
        if (world.field_72995_K) {
            final IBlockState state = world.func_180495_p(tileEntity.func_174877_v());
            world.func_184138_a(tileEntity.func_174877_v(), state, state, 2);
        }
    }

    @Override
    public Object peek() {
        return this.peekLocked();
    }

    public static void recomputeChunk(final Chunk chunk) {
        chunk.func_177446_d(true);
        final ExtendedBlockStorage[] storages;
        int topSection = (storages = chunk.func_76587_i()).length - 1;
        while (storages[topSection] == null && --topSection >= 0) {}
        recomputeHeights(createChunkCache(chunk), chunk, topSection, ((LightingState) ChunkReflection.lightingState.get()).position);
    }

    public static void noop() {
    }

    static int getSkyLightAt(final Chunk chunk, final int x, final int y, final int z) {
        final ExtendedBlockStorage storage;
        if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) == null) {
            if (y >= chunk.func_76611_b(x & 0xF, z & 0xF)) {
                return 15;
            }
            return 0;
        }
        return storage.func_76670_c(x & 0xF, y & 0xF, z & 0xF);
    }

    public static boolean updateLightAt(final World world, final BlockPos blockPos) {
        if (blockPos.func_177956_o() >= 0 && blockPos.func_177956_o() < 256) {
            final Chunk chunk;
            if ((chunk = world.func_72863_F().func_186026_b(blockPos.func_177958_n() >> Bits.SHIFT, blockPos.func_177952_p() >> Bits.SHIFT)) != null) {
                return updateBlockAt(chunk, blockPos.func_177958_n(), blockPos.func_177956_o(), blockPos.func_177952_p());
            }
            return false;
        }
        return false;
    }

    public static Object[] getSecondaryRing(final PropertyValues queue) {
        return queue.secondaryRing;
    }

    public static int setOverflowHead(final PropertyValues queue, final int overflowHead) {
        queue.overflowHead = overflowHead;
        return overflowHead;
    }

    public static DifficultyInstance getDifficultyAt(final World world, final BlockPos blockPos) {
        final int chunkX = blockPos.func_177958_n() >> 4;
        final int chunkZ = blockPos.func_177952_p() >> 4;
        Chunk chunk;
        try {
            chunk = world.func_72863_F().func_186026_b(chunkX, chunkZ);
        }
        catch (Throwable t) {
            chunk = null;
        }
        final long inhabitedTime;
        final float moonFactor;
        if (chunk != null) {
            inhabitedTime = chunk.func_177416_w();
            moonFactor = world.func_130001_d();
        }
        else {
            inhabitedTime = 0L;
            moonFactor = 0.0F;
        }
        return new DifficultyInstance(world.func_175659_aa(), world.func_72820_D(), inhabitedTime, moonFactor);
    }

    private static void pushSectionEntry(final IntArrayBuffer intArrayBuffer, final int offsetX, final int offsetZ, final int section, final int index, final int level) {
        pushEntry(intArrayBuffer, offsetX | index & 0xF, section << Bits.SHIFT | index >>> (Bits.SHIFT << 1), offsetZ | index >>> Bits.SHIFT & 0xF, level);
    }

    /**
     * First frame outside the miteren, net.minecraft, cpw.mods.fml, sun and java prefixes, so
     * javax is skipped too. Returns "unknown" when there is none.
     */
    public static String callerLocation() {
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        for (int i = 0; i < stackTrace.length; ++i) {
            final String className;
            if (!(className = stackTrace[i].getClassName()).startsWith("miteren") && !className.startsWith("net.minecraft")
                    && !className.startsWith("cpw.mods.fml") && !className.startsWith("sun") && !className.startsWith("java")) {
                return stackTrace[i].toString();
            }
        }
        return "unknown";
    }

    public static void verifyJar(final MiteRenMod miteRenMod) {
        final Certificate signingCertificate;
        if ((signingCertificate = miteRenMod.getSigningCertificate()) != null
                && CertificateHelper.getFingerprint(signingCertificate).equals("33d120ed244004016981caddbb21dce75419f453")) {
            return;
        }
        throw AsmUtil.fatalError(String.format("Corrupted %s jar, please re-download from %s", "miteren",
                "http://downloads.example/miteren"));
    }

    private static void refillLight(final IntArrayBuffer intArrayBuffer, final ChunkCache chunkCache, final int baseX, final int baseZ, final boolean sky) {
        if (0 > BytecodeUtil.size(intArrayBuffer)) {
            throw new IndexOutOfBoundsException();
        }
        final IntListIteratorBase iterator = new RingBufferIterator(intArrayBuffer);
        while (iterator.hasNext()) {
            final int entry = iterator.nextInt();
            final int x = baseX + (entry & 0xFF);
            final int y = entry >>> 16 & 0xFF;
            final int z = baseZ + (entry >>> 8 & 0xFF);
            int level = entry >>> 24 & 0xF;
            final int opacity = entry >>> 28;
            final Chunk chunk = chunkForBlock(chunkCache, x, z);
            final int light;
            if ((light = (sky ? maxNeighborSky(chunkCache, chunk, x, y, z) : maxNeighborLight(chunkCache, chunk, x, y, z)) - opacity) > level) {
                ExtendedBlockStorage storage;
                if ((storage = chunk.func_76587_i()[y >>> Bits.SHIFT]) == null) {
                    storage = createStorage(chunk, y >>> Bits.SHIFT, true);
                }
                if (sky) {
                    storage.func_76657_c(x & 0xF, y & 0xF, z & 0xF, light);
                }
                else {
                    storage.func_76677_d(x & 0xF, y & 0xF, z & 0xF, light);
                }
                level = light;
            }
            if (level <= 1) {
                iterator.remove();
                continue;
            }
            iterator.set(level << 24 | entry & 0xFFFFFF);
        }
    }

    private static int computeLightValue(final ChunkCache chunkCache, final Chunk chunk, final int x, final int y, final int z, final boolean sky, final ExtendedBlockStorage extendedBlockStorage, final int current, int source, final int opacity, final ChunkBuffers chunkBuffers) {
        if (opacity == 15) {
            if (!LightEngine.assertionsOff && source > 0) {
                throw new AssertionError();
            }
            if (current == 0) {
                return -1;
            }
        }
        else {
            final int neighborLight;
            if (sky) {
                neighborLight = maxNeighborSky(chunkCache, chunk, x, y, z);
            }
            else {
                neighborLight = maxNeighborLight(chunkCache, chunk, x, y, z);
            }
            final int fromNeighbors = neighborLight - opacity;
            if (source >= current || fromNeighbors >= current) {
                // the light level can only grow
                if (fromNeighbors > source) {
                    source = fromNeighbors;
                }
                if (source != current && extendedBlockStorage != null) {
                    final IntArrayBuffer queue = chunkBuffers.sectionBuffer;
                    if (sky) {
                        extendedBlockStorage.func_76657_c(x & 0xF, y & 0xF, z & 0xF, source);
                    }
                    else {
                        extendedBlockStorage.func_76677_d(x & 0xF, y & 0xF, z & 0xF, source);
                    }
                    if (source > 1) {
                        final MutableBlockPos mutablePos = chunkBuffers.mutablePos;
                        pushEntry(queue, 16 + (x & 0xF), y, 16 + (z & 0xF), source);
                        if (sky && source == 15) {
                            propagateDown(chunkCache, chunk, x, y, z, mutablePos, queue);
                        }
                        propagateEdgeLight(queue, chunkCache, chunk, sky, mutablePos);
                        BytecodeUtil.reset(queue);
                    }
                    return source - 1;
                }
                return -1;
            }
        }
        if (!LightEngine.assertionsOff && source >= current) {
            throw new AssertionError();
        }
        // the light level shrinks: remove the old light, then refill from the surroundings
        final int baseX = chunk.field_76635_g - 1 << 4;
        final int baseZ = chunk.field_76647_h - 1 << 4;
        IntArrayBuffer queue = chunkBuffers.sectionBuffer;
        final MutableBlockPos mutablePos = chunkBuffers.mutablePos;
        if (current > 1) {
            final IntArrayBuffer refill = chunkBuffers.lightBuffer;
            final BitSet visited = chunkBuffers.paletteBuffer;
            pushEntry(queue, 16 + (x & 0xF), y, 16 + (z & 0xF), current);
            BytecodeUtil.setBit(visited, cacheIndex(0, y, 0));
            if (sky && current == 15) {
                clearSkyColumn(chunk, x, y, z, queue, visited);
            }
            removeLight(queue, chunkCache, baseX, baseZ, sky, visited, x, z, mutablePos, refill);
            BytecodeUtil.reset(queue);
            BytecodeUtil.clear(visited);
            refillLight(refill, chunkCache, baseX, baseZ, sky);
            queue = refill;
        }
        if (sky) {
            extendedBlockStorage.func_76657_c(x & 0xF, y & 0xF, z & 0xF, source);
        }
        else {
            extendedBlockStorage.func_76677_d(x & 0xF, y & 0xF, z & 0xF, source);
        }
        if (source > 1) {
            pushEntry(queue, x - baseX, y, z - baseZ, source);
        }
        if (!BytecodeUtil.isEmpty(queue)) {
            propagateEdgeLight(queue, chunkCache, chunk, sky, mutablePos);
            BytecodeUtil.reset(queue);
        }
        return current - 1;
    }

    private static int maxNeighborSky(final ChunkCache chunkCache, final Chunk chunk, final int x, final int y, final int z) {
        int max = 0;
        int light;
        if (y > 0 && (light = getSkyLightAt(chunk, x, y - 1, z)) > 0) {
            max = light;
        }
        if (y < 255 && (light = getSkyLightAt(chunk, x, y + 1, z)) > max) {
            max = light;
        }
        if ((light = getSkyLightAt(chunkForBlock(chunkCache, x - 1, z), x - 1, y, z)) > max) {
            max = light;
        }
        if ((light = getSkyLightAt(chunkForBlock(chunkCache, x + 1, z), x + 1, y, z)) > max) {
            max = light;
        }
        if ((light = getSkyLightAt(chunkForBlock(chunkCache, x, z - 1), x, y, z - 1)) > max) {
            max = light;
        }
        if ((light = getSkyLightAt(chunkForBlock(chunkCache, x, z + 1), x, y, z + 1)) > max) {
            max = light;
        }
        return max;
    }

    public static void initPalette(final PackedPalette packedPalette, final int value, final int position) {
        final short[] ids;
        (ids = new short[2])[0] = (short) packedPalette.bits;
        ids[1] = (short) value;
        final long[] words;
        setPackedValue(words = new long[64], 1, position, 1);
        replacePalette(packedPalette, words, ids, 1);
    }

    private static void propagateEdgeLight(final IntArrayBuffer intArrayBuffer, final ChunkCache chunkCache, final Chunk chunk, final boolean sky, final MutableBlockPos mutableBlockPos) {
        final int baseX = chunk.field_76635_g - 1 << 4;
        final int baseZ = chunk.field_76647_h - 1 << 4;
        int entry;
        while ((entry = BytecodeUtil.poll(intArrayBuffer)) != -1) {
            final int x = baseX + (entry & 0xFF);
            final int y = entry >>> 16 & 0xFF;
            final int z = baseZ + (entry >>> 8 & 0xFF);
            final int level = entry >>> 24;
            for (int face = 0; face < 6; ++face) {
                int nx = x;
                int ny = y;
                int nz = z;
                final int step = -1 + 2 * (face & 1);
                switch (face >>> 1) {
                    case 0:
                        if (Math.abs(((nx += step) >> Bits.SHIFT) - chunk.field_76635_g) > 1) {
                            continue;
                        }
                        break;
                    case 1:
                        if ((ny += step) >= 0 && ny <= 255) {
                            break;
                        }
                        continue;
                    case 2:
                        if (Math.abs(((nz += step) >> Bits.SHIFT) - chunk.field_76647_h) > 1) {
                            continue;
                        }
                        break;
                    default:
                        throw new IllegalStateException();
                }
                final Chunk target;
                ExtendedBlockStorage storage;
                final int current;
                final int opacity;
                if ((storage = (target = chunkForBlock(chunkCache, nx, nz)).func_76587_i()[ny >>> Bits.SHIFT]) != null) {
                    current = sky ? storage.func_76670_c(nx & 0xF, ny & 0xF, nz & 0xF)
                            : storage.func_76674_d(nx & 0xF, ny & 0xF, nz & 0xF);
                    opacity = adjustedOpacity(storage.func_177485_a(nx & 0xF, ny & 0xF, nz & 0xF), chunkCache, mutableBlockPos.func_181079_c(nx, ny, nz));
                }
                else {
                    current = sky && ny >= target.func_76611_b(nx & 0xF, nz & 0xF) ? 15 : 0;
                    opacity = 1;
                }
                final int newLevel;
                if ((newLevel = level - opacity) > current) {
                    if (storage == null) {
                        storage = createStorage(target, ny >>> Bits.SHIFT, true);
                    }
                    if (sky) {
                        storage.func_76657_c(nx & 0xF, ny & 0xF, nz & 0xF, newLevel);
                    }
                    else {
                        storage.func_76677_d(nx & 0xF, ny & 0xF, nz & 0xF, newLevel);
                    }
                    if (newLevel > 1) {
                        pushEntry(intArrayBuffer, nx - baseX, ny, nz - baseZ, newLevel);
                    }
                }
            }
        }
    }

    public static int unsignedShortAt(final short[] array, final int index) {
        return array[index] & 0xFFFF;
    }

    public static void replacePalette(final PackedPalette packedPalette, final long[] words, final short[] ids, final int bits) {
        final PackedPalette replacement = new PackedPalette(packedPalette.storage, words, ids, bits);
        AsmUtil.setField(PackedPalette.containerField, packedPalette.storage, replacement);
    }

    private static Chunk chunkAt(final ChunkCache chunkCache, final int chunkX, final int chunkZ) {
        final int index;
        Chunk cached;
        if ((index = neighborIndex(chunkCache, chunkX, chunkZ)) >= 0 && (cached = chunkCache.chunks[index]) != null && cached != ChunkCache.EMPTY_CHUNK) {
            return chunkCache.chunks[index];
        }
        final Chunk loaded = chunkCache.world.func_72964_e(chunkX, chunkZ);
        if (index >= 0) {
            chunkCache.chunks[index] = loaded;
        }
        return loaded;
    }

    public static void setShortAt(final short[] array, final int index, final int value) {
        array[index] = (short) value;
    }

    public static boolean addTileEntity(final World world, final TileEntity tileEntity) {
        initTileEntity(world, tileEntity);
        if (tileEntity instanceof ITickable) {
            return WorldHelper.getTickableTileEntities(world).add(tileEntity);
        }
        return true;
    }
}
