/*
 * Mod container that drives startup through Guava event subscriptions. registerBus installs its
 * exception handler and subscribes the instance. Pre-init picks a client or server chunk source
 * and event subscriber, adds the client chat command and starts the update check. Class-loader
 * caches are cleared on mod id remapping and before a server starts. Only one instance may ever be
 * constructed.
 */
package miteren;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import miteren.launch.Launcher;
import miteren.launch.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Set;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MiteRenMod extends DummyModContainer
{
    /**
     * Null until onPreInit creates the checker and passes it to PropertyValues.startUpdateCheck.
     */
    public static UpdateChecker updateChecker;
    private static MiteRenMod instance;
    /**
     * Null until onPreInit, which sets the client or server implementation.
     */
    public static ChunkSource chunkSource;
    /**
     * Toggled by FcCommand's advculling and wireframe subcommands; both flags start false.
     */
    public static boolean advCulling;
    public static boolean wireframe;
    
    static {
        MiteRenMod.advCulling = false;
        MiteRenMod.wireframe = false;
    }
    
    public MiteRenMod() {
        super(PropertyValues.loadModMetadata());
        // A second construction throws IllegalStateException.
        if (MiteRenMod.instance != null) {
            throw new IllegalStateException();
        }
        MiteRenMod.instance = this;
        PropertyValues.verifyJar(this);
    }
    
    @Subscribe
    public void onModIdMapping(final FMLModIdMappingEvent event) {
        PropertyValues.clearClassLoaderCaches();
    }
    
    @Subscribe
    public void onPreInit(final FMLPreInitializationEvent event) {
        PropertyValues.clientInit();
        assert Launcher.getClient() == (FMLCommonHandler.instance().getSide() == Side.CLIENT);
        try {
            if (Launcher.getClient()) {
                // The implementations are named only as strings, and any reflective failure is
                // wrapped in RuntimeException, which aborts pre-init. The created subscriber
                // object is not kept here.
                MiteRenMod.chunkSource = (ChunkSource)Class.forName("miteren.ClientServerAccess").newInstance();
                Class.forName("miteren.ClientEventSubscriber").newInstance();
            }
            else {
                MiteRenMod.chunkSource = (ChunkSource)Class.forName("miteren.ServerWorldAccess").newInstance();
                Class.forName("miteren.ServerEventSubscriber").newInstance();
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        if (Launcher.getClient()) {
            // Only the client registers the chat command; servers get SpawnCommand in
            // onServerStarting instead.
            ClientCommandHandler.instance.func_71560_a(new FcCommand());
        }
        AsmUtil.info(Logs.generalLogger, "%s %s%s loaded.", "miteren", "2.0", " (test build)");
        PropertyValues.startUpdateCheck(MiteRenMod.updateChecker = new UpdateChecker());
    }
    
    @Override
    public boolean registerBus(final EventBus bus, final LoadController controller) {
        final Field fieldExcHandler;
        // When the bus has no such field, the lookup returns null and the bus keeps its own
        // handler.
        if ((fieldExcHandler = AsmUtil.findField(EventBus.class, "subscriberExceptionHandler", false)) != null) {
            AsmUtil.setField(fieldExcHandler, bus, new EventExceptionHandler());
        }
        // Registration is what routes the lifecycle events to the @Subscribe methods.
        bus.register(this);
        return true;
    }
    
    public File getSource() {
        final Path jarFile;
        // Null when the Main class isn't loaded from a jar.
        if ((jarFile = AsmUtil.getJarPath(Main.class)) != null) {
            return jarFile.toFile();
        }
        return null;
    }
    
    public List getDependencies() {
        return this.getMetadata().dependencies;
    }
    
    @Override
    public boolean matches(final Object mod) {
        // Only this exact instance matches.
        return mod == this;
    }
    
    @Override
    public Object getMod() {
        return this;
    }
    
    @Override
    public Certificate getSigningCertificate() {
        final Certificate[] certificates = this.getClass().getProtectionDomain().getCodeSource().getCertificates();
        // Requires exactly one certificate, so unsigned code (a null array) or several signers
        // gives null.
        if (certificates != null && certificates.length == 1) {
            return certificates[0];
        }
        return null;
    }
    
    public Set getRequirements() {
        return this.getMetadata().requiredMods;
    }
    
    @Subscribe
    public void onServerAboutToStart(final FMLServerAboutToStartEvent event) {
        PropertyValues.clearClassLoaderCaches();
    }
    
    @Subscribe
    public void onServerStarting(final FMLServerStartingEvent event) {
        event.registerServerCommand(new SpawnCommand());
    }
}
