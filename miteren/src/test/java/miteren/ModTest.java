/*
 * Shared static state ties the tests together. setUp starts an update server that announces
 * version 2.0 and routes every log line into the log list, which tests clear and compare. start
 * points the update-check system properties at whichever server is running. side switches Launcher
 * and FMLCommonHandler together, operator builds a player whose chat said reads back, and
 * container allocates the mod without running its constructor. Tests that swap the server, the
 * streams or the sink put them back, since JUnit fixes no test order.
 */
package miteren;

import static org.junit.Assert.*;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.mojang.authlib.GameProfile;

import example.updatecheck.UpdateServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import miteren.launch.Launcher;
import miteren.launch.Origin;
import miteren.launch.TransformingClassLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mod container's events, its commands, the update check and the log sinks, as FML and the
 * game call them. The container is made without its constructor, whose jar check refuses this
 * build; the update check goes to a stand-in server on this machine.
 */
public class ModTest
{
    /**
     * Reassigned by the update-check test, which restarts it with other versions and leaves a 2.0
     * server running when it ends.
     */
    static UpdateServer server;
    /**
     * Every reported line as logger name, level and message, e.g. "UpdateCheck WARN: Your MiteRen
     * version is outdated."; tests clear it just before the step they check.
     */
    static final List<String> log = new ArrayList<String>();

    @BeforeClass
    public static void setUp() throws Exception
    {
        server = start("2.0");
        // Every level is accepted, so the list also holds lines that a level filter would drop.
        Logs.logSink = new Reporter()
        {
            public boolean shouldReport(LogLevel level)
            {
                return true;
            }

            public void report(long time, LogLevel level, Named logger, CharSequence message, Throwable error)
            {
                log.add(logger.getName() + " " + level + ": " + message);
            }
        };
    }

    @AfterClass
    public static void tearDown()
    {
        server.close();
    }

    /**
     * The server runs on a thread of its own; its port is read back with getPort, so each restart
     * may listen on a different port.
     */
    static UpdateServer start(String version) throws Exception
    {
        UpdateServer server = new UpdateServer(version, 0, null);
        new Thread(server).start();
        // The update check reads its host and port from these properties, so restarting the server
        // only means setting them again.
        System.setProperty("miteren.updateHost", "localhost");
        System.setProperty("miteren.updatePort", "" + server.getPort());
        return server;
    }

    /**
     * Writes a possibly non-public field through AsmUtil; a null target is used for static fields,
     * as side does for Launcher.client.
     */
    static void set(Class owner, String field, Object target, Object value)
    {
        AsmUtil.setField(AsmUtil.findField(owner, field, true), target, value);
    }

    /**
     * Launcher.client and FML's side are both set from the one argument, so code asking either
     * sees the same side.
     */
    static void side(boolean client)
    {
        set(Launcher.class, "client", null, client);
        set(FMLCommonHandler.class, "side", FMLCommonHandler.instance(), client ? Side.CLIENT : Side.SERVER);
    }

    /**
     * Plain text of the index-th chat message the player has received, counting from 0 in arrival
     * order.
     */
    static Object said(EntityPlayer player, int index)
    {
        return player.chat.get(index).func_150260_c();
    }

    /** A dedicated server whose only player is an operator. */
    static EntityPlayerMP operator(StandInWorld world)
    {
        MinecraftServer dedicated = new MinecraftServer()
        {
            public boolean func_71262_S()
            {
                return true;
            }
        };
        EntityPlayerMP player = new EntityPlayerMP(dedicated, world.world, new GameProfile(UUID.randomUUID(), "Op"));
        dedicated.func_184103_al().func_152605_a(player.func_146103_bH());
        return player;
    }

    /**
     * Polls every 10 ms, at most 500 times (about five seconds), and returns quietly when time
     * runs out, so the status assertions after it fail instead.
     */
    static void await(UpdateChecker checker) throws InterruptedException
    {
        for (int i = 0; i < 500 && !checker.checked; ++i)
        {
            Thread.sleep(10);
        }
    }

    static MiteRenMod container() throws Exception
    {
        // Reads Unsafe's static theUnsafe field and calls allocateInstance, which creates the
        // object without running any constructor or field initialiser, so the container's instance
        // fields keep their default values.
        return (MiteRenMod) Class.forName("sun.misc.Unsafe").getMethod("allocateInstance", Class.class).invoke(AsmUtil.getFieldValue(AsmUtil.findField(Class.forName("sun.misc.Unsafe"), "theUnsafe", true), null), MiteRenMod.class);
    }

    @Test
    public void theModsJarHoldsTheLauncherAndGivesMetadataSourceAndUpdateHash() throws Exception
    {
        // getSource must still name miteren.jar on a container whose constructor never ran.
        File source = container().getSource();
        assertEquals("miteren.jar", source.getName());
        // Cleared right before loading, so any warning that loadModMetadata logs shows up in the
        // comparison.
        log.clear();
        assertEquals("miteren", PropertyValues.loadModMetadata().modId);
        assertEquals("no mcmod.info warning", Collections.emptyList(), log);
        // The request, caught on a socket of the test's own, which answers too short to end the check.
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("miteren.updatePort", "" + socket.getLocalPort());
        // checkForUpdates runs on its own thread because it blocks waiting for an answer while
        // this thread receives and replies.
        Thread check = new Thread(() -> PropertyValues.checkForUpdates(new UpdateChecker()));
        check.start();
        // One 2048-byte packet is reused for both receives, so afterwards it holds the second
        // request's bytes, which the hash assertion reads.
        DatagramPacket request = new DatagramPacket(new byte[2048], 2048);
        socket.receive(request);
        // join waits until the check thread is done with this one-byte answer, so the two checks
        // never use the socket at the same time.
        socket.send(new DatagramPacket(new byte[1], 1, request.getSocketAddress()));
        check.join();
        // An Info answer announcing the running version, 2.0, finds it the latest.
        UpdateChecker checker = new UpdateChecker();
        check = new Thread(() -> PropertyValues.checkForUpdates(checker));
        check.start();
        socket.receive(request);
        // The reply goes to the address the request came from, the check's own socket.
        socket.send(new DatagramPacket(new byte[] {(byte) 0xC8, (byte) 0xB8, (byte) 0xFA, 0x2C, 2, 2, 0, 0}, 8, request.getSocketAddress()));
        check.join();
        assertEquals(UpdateStatus.LATEST, checker.status);
        socket.close();
        // Restores the port of the server that setUp started, for the tests that run afterwards.
        System.setProperty("miteren.updatePort", "" + server.getPort());
        // The hash follows the marker, type, nonce, version, flags and Minecraft's version (17 bytes).
        assertArrayEquals(AsmUtil.hashFile(source.toPath(), new byte[32]), Arrays.copyOfRange(request.getData(), 17, 49));
    }

    @Test
    public void preInitSetsUpEachSideAndServerStartingAddsFcsd() throws Exception
    {
        // A fresh container per test; registerBus ties its handlers to this private Guava bus, on
        // which the FML lifecycle events are posted below.
        MiteRenMod mod = container();
        EventBus bus = new EventBus();
        assertTrue(mod.registerBus(bus, null));
        // A String subscriber that always throws tests the bus's exception handling: Guava catches
        // the exception, and the next assertion expects it logged under General as an error.
        bus.register(new Object()
        {
            @Subscribe
            public void fail(String event)
            {
                throw new IllegalStateException(event);
            }
        });
        bus.post("failure");
        assertTrue(log.toString(), log.contains("General ERROR: EventBus dispatch failure"));
        // Server side first: preInit picks ServerWorldAccess and leaves fccd out of the client
        // command handler.
        side(false);
        bus.post(new FMLPreInitializationEvent());
        assertTrue(MiteRenMod.chunkSource instanceof ServerWorldAccess);
        assertNull(ClientCommandHandler.instance.func_71555_a().get("fccd"));
        // preInit starts an update check against the 2.0 server from setUp; waiting lets the
        // status settle on LATEST for this 2.0 build.
        await(MiteRenMod.updateChecker);
        assertEquals(UpdateStatus.LATEST, MiteRenMod.updateChecker.status);
        // The operator's first chat line on login says the server runs a test build.
        EntityPlayerMP op = operator(new StandInWorld(0, 0));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(op));
        assertEquals("Your server is using a MiteRen test build.", said(op, 0));
        MinecraftServer starting = new MinecraftServer()
        {
        };
        // The starting event carries this server, and fcsd must end up on its command manager.
        bus.post(new FMLServerStartingEvent(starting));
        assertTrue(starting.func_71187_D().func_71555_a().get("fcsd") instanceof SpawnCommand);

        // Client side next: the same bus and container run preInit again, now choosing
        // ClientServerAccess and registering fccd.
        side(true);
        Minecraft mc = new Minecraft(null);
        mc.field_71474_y.field_74330_P = true;
        bus.post(new FMLPreInitializationEvent());
        assertTrue(MiteRenMod.chunkSource instanceof ClientServerAccess);
        assertTrue(ClientCommandHandler.instance.func_71555_a().get("fccd") instanceof FcCommand);
        await(MiteRenMod.updateChecker);
        WorldClient world = new WorldClient(new WorldProvider());
        EntityPlayer player = new EntityPlayer(world, new GameProfile(UUID.randomUUID(), "Dev"));
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player, world));
        assertEquals("Your client is using a MiteRen test build.", said(player, 0));
        // On the client an entity pushes only the local player, where their boxes overlap.
        mc.field_71439_g = new EntityPlayerSP(world, new GameProfile(UUID.randomUUID(), "Dev"));
        // The player's box spans x 0..1, y 64..66, z 0..1 and the cow's spans x 0.5..1.5, y
        // 64..65, z 0.5..1.5. They overlap on x 0.5..1, y 64..65, z 0.5..1, so
        // collectEntities(cow) returns just the player.
        mc.field_71439_g.func_174826_a(new AxisAlignedBB(0, 64, 0, 1, 66, 1));
        Entity cow = new EntityLivingBase(world)
        {
        };
        cow.func_174826_a(new AxisAlignedBB(0.5, 64, 0.5, 1.5, 65, 1.5));
        assertEquals(Arrays.asList(mc.field_71439_g), Hooks.collectEntities(cow));
        ArrayList<String> right = new ArrayList<String>();
        // Posted with empty left and right lists; the handler fills right with a null entry, the
        // name and version, and the test-build note.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Text(new ArrayList<String>(), right));
        assertEquals(Arrays.asList(null, "miteren 2.0", "(test build)"), right);
    }

    /**
     * Reads a non-public PlayerCapabilities float by field name, so the test can check the raw
     * values that fccd speed writes.
     */
    static float speed(EntityPlayer player, String field)
    {
        return (Float) AsmUtil.getFieldValue(AsmUtil.findField(PlayerCapabilities.class, field, true), player.field_71075_bZ);
    }

    @Test
    public void fccdTogglesAndAnswers()
    {
        // Registered here as well, so this test does not depend on preInit having run first.
        ClientCommandHandler commands = ClientCommandHandler.instance;
        commands.func_71560_a(new FcCommand());
        EntityPlayer player = new EntityPlayer(new WorldClient(new WorldProvider()), new GameProfile(UUID.randomUUID(), "Dev"));
        // Subcommands match regardless of case: the second call flips the same flag back, giving
        // "advculling = true" and then "advculling = false".
        commands.func_71556_a(player, "/fccd advculling");
        commands.func_71556_a(player, "/fccd AdvCulling");
        // Turning speed on sets the two speeds to 0.25 and 0.5, five times the 0.05 and 0.1
        // restored when it is turned off again.
        commands.func_71556_a(player, "/fccd speed");
        assertEquals(0.25F, speed(player, "field_75096_f"), 0F);
        assertEquals(0.5F, speed(player, "field_75097_g"), 0F);
        commands.func_71556_a(player, "/fccd speed");
        assertEquals(0.05F, speed(player, "field_75096_f"), 0F);
        assertEquals(0.1F, speed(player, "field_75097_g"), 0F);
        final List<String> answers = new ArrayList<String>();
        // A sender that is not a player: speed answers it with "not applicable", and a bare fccd
        // gets the usage line.
        ICommandSender console = message -> answers.add(message.func_150260_c());
        commands.func_71556_a(console, "/fccd speed");
        commands.func_71556_a(console, "/fccd");
        // The player's four chat lines come in command order, one for each toggle.
        assertEquals(Arrays.asList("advculling = true", "advculling = false", "speed = true", "speed = false"), Arrays.asList(said(player, 0), said(player, 1), said(player, 2), said(player, 3)));
        assertEquals(Arrays.asList("not applicable", "Usage: /fccd <subcmd> [<sub args>...]"), answers);
    }

    @Test
    public void fcsdSpawnsAtAPositionAndReportsABadNumber()
    {
        // An anonymous server provides a command manager to register fcsd on directly, without the
        // server-starting event.
        MinecraftServer server = new MinecraftServer()
        {
        };
        server.func_71187_D().func_71560_a(new SpawnCommand());
        final StandInWorld world = new StandInWorld(0, 0);
        final List<String> answers = new ArrayList<String>();
        // The console hands out the world from StandInWorld, so fcsd spawns into it, and it
        // collects every message it is sent.
        ICommandSender console = new ICommandSender()
        {
            public void func_145747_a(ITextComponent message)
            {
                answers.add(message.func_150260_c());
            }

            public WorldServer func_130014_f_()
            {
                return world.world;
            }
        };
        // The arguments are kind, count and position: three EntityItems at x 1, y 64.5, z -2,
        // after which the world's entity list holds exactly three.
        server.func_71187_D().func_71556_a(console, "/fcsd spawn Item 3 1 64.5 -2");
        assertEquals(3, world.world.field_72996_f.size());
        for (Object item : world.world.field_72996_f)
        {
            assertEquals(EntityItem.class, item.getClass());
            // Formatted as (x, y, z) through Arrays.toString, which is why the whole numbers read
            // 1.0 and -2.0.
            assertEquals("(1.0, 64.5, -2.0)", Arrays.toString(new double[] {((Entity) item).field_70165_t, ((Entity) item).field_70163_u, ((Entity) item).field_70161_v}).replace('[', '(').replace(']', ')'));
        }
        // A count that is not a number spawns nothing, so three entities remain, and the
        // NumberFormatException comes back as the only message, prefixed with "error: ".
        server.func_71187_D().func_71556_a(console, "/fcsd spawn Item three");
        assertEquals(3, world.world.field_72996_f.size());
        assertEquals(Arrays.asList("error: java.lang.NumberFormatException: For input string: \"three\""), answers);
    }

    @Test
    public void updateCheckAgainstTheStandInServer() throws Exception
    {
        // Server side with a 2.1 server, so the running 2.0 build counts as outdated; the checker
        // is installed as MiteRenMod.updateChecker, the one the login handler reports on.
        side(false);
        server.close();
        server = start("2.1");
        UpdateChecker checker = MiteRenMod.updateChecker = new UpdateChecker();
        log.clear();
        // run is called directly on this thread, so the log and the status are final when it
        // returns and no waiting is needed.
        new UpdateCheckTask(checker).run();
        assertEquals(Arrays.asList("UpdateCheck WARN: Your MiteRen version is outdated."), log);
        EntityPlayerMP op = operator(new StandInWorld(0, 0));
        // Called without the event bus; the update lines land at chat indexes 1 and 2, after the
        // line at index 0.
        PropertyValues.onPlayerLoggedIn(new PlayerEvent.PlayerLoggedInEvent(op));
        assertEquals("Your server's MiteRen version needs updating.", said(op, 1));
        assertEquals("[Click here for the latest download].", said(op, 2));
        // The link line carries a click event whose URL is the download page.
        assertEquals("http://downloads.example/miteren", op.chat.get(2).func_150256_b().func_150235_h().func_150668_b());

        // Back to 2.0, and the same checker logs the latest-version info; then, with nothing
        // listening, the check fails and reports error 2, leaving PORT_UNREACHABLE as its status.
        server.close();
        server = start("2.0");
        new UpdateCheckTask(checker).run();
        server.close();
        new UpdateCheckTask(checker).run();
        // Index 0 holds the outdated warning from the first run, so the sublist holds the lines of
        // the next two runs.
        assertEquals(Arrays.asList("UpdateCheck INFO: You are using the latest suitable version.", "UpdateCheck WARN: The version check failed, error 2."), log.subList(1, 3));
        assertEquals(UpdateStatus.PORT_UNREACHABLE, checker.status);
        // The other tests' server, whatever order they run in.
        server = start("2.0");
    }

    /**
     * Four frames from innermost to outermost; the expected trimmed output below keeps only the
     * first and the last.
     */
    static StackTraceElement[] hookedTrace()
    {
        String[] frames = {"net.minecraft.server.MinecraftServer.func_71217_p", "miteren.PropertyValues.runServerLoop", "miteren.Hooks.onServerStart", "net.minecraft.server.MinecraftServer.run"};
        StackTraceElement[] trace = new StackTraceElement[frames.length];
        for (int i = 0; i < frames.length; ++i)
        {
            // Split at the last dot into class and method; with a null file and line -1, each
            // frame prints as "Unknown Source".
            int dot = frames[i].lastIndexOf('.');
            trace[i] = new StackTraceElement(frames[i].substring(0, dot), frames[i].substring(dot + 1), null, -1);
        }
        return trace;
    }

    @Test
    public void logSinksRouteByLevelAndTrimStackTraces() throws Exception
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        // The sink, System.out and System.err are saved and restored in finally, so a failure
        // cannot leave later tests writing into these buffers.
        Reporter sink = Logs.logSink;
        // With these levels, the info line must reach stdout only, the error stderr only, and the
        // debug line neither, as the two regexes below require.
        Logs.logSink = new DualStreamLogger(LogLevel.INFO, LogLevel.ERROR);
        Throwable failure = new Throwable("tick failed");
        failure.setStackTrace(hookedTrace());
        try
        {
            System.setOut(new PrintStream(stdout, true));
            System.setErr(new PrintStream(stderr, true));
            // The format string and its argument give "3 chunks".
            AsmUtil.info(Logs.generalLogger, "%d chunks", 3);
            AsmUtil.log(LogLevel.DEBUG, Logs.generalLogger, "hidden");
            // Logging with a Throwable prints its trace after the message, trimmed the default
            // way.
            AsmUtil.log(Logs.generalLogger, "Server tick", failure);
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
            Logs.logSink = sink;
        }
        // Each line starts with an eight-character time made of digits and colons, then
        // thread/level and logger name; \R accepts any line break.
        assertTrue(stdout.toString(), stdout.toString().matches("\\[[0-9:]{8}\\] \\[main/INFO\\] \\[General\\]: 3 chunks\\R"));
        // Only the two game frames survive; PropertyValues.runServerLoop and Hooks.onServerStart
        // are cut from between them.
        String trace = "java.lang.Throwable: tick failed\\R\tat net.minecraft.server.MinecraftServer.func_71217_p\\(Unknown Source\\)\\R"
                + "\tat net.minecraft.server.MinecraftServer.run\\(Unknown Source\\)\\R";
        assertTrue(stderr.toString(), stderr.toString().matches("\\[[0-9:]{8}\\] \\[main/ERROR\\] \\[General\\]: Server tick\\R" + trace));

        // With miteren.noStStripping set when the mod loads, traces stay whole.
        System.setProperty("miteren.noStStripping", "");
        // PropertyValues is loaded again through a fresh loader, so its static setup runs once
        // more and sees the property; the test's own PropertyValues keeps its earlier setting,
        // which is why trimStackTrace is invoked by reflection.
        TransformingClassLoader fresh = new TransformingClassLoader(Collections.emptySet());
        TransformingClassLoader.registerURL(fresh, PropertyValues.class.getProtectionDomain().getCodeSource().getLocation(), Origin.FC);
        failure.setStackTrace(hookedTrace());
        fresh.loadClass("miteren.PropertyValues").getMethod("trimStackTrace", Throwable.class).invoke(null, failure);
        // Cleared right away, so classes loaded later do not see it.
        System.clearProperty("miteren.noStStripping");
        // All four frames come back untouched.
        assertArrayEquals(hookedTrace(), failure.getStackTrace());
    }
}
