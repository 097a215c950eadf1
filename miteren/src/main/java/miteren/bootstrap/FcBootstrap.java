package miteren.bootstrap;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import miteren.AsmTransformer;
import miteren.AsmUtil;
import miteren.Config;
import miteren.ConfigReader;
import miteren.LockingClassVisitor;
import miteren.LwjglHookTransformer;
import miteren.Named;
import miteren.NamedHandle;
import miteren.Transformer;
import miteren.TweakSettings;
import miteren.launch.LaunchContext;
import miteren.launch.Launcher;

/**
 * The mod's entry from the launcher. It runs while only the mod's own jar is registered with the
 * game class loader, so it uses the JDK and the mod's classes alone.
 */
public final class FcBootstrap
{
    public static final Named logger = new NamedHandle("Bootstrap");
    private static FcBootstrap instance;

    /**
     * The config file, section by section.
     */
    public final TweakSettings settings;
    /**
     * Its [transparent tweaks] section.
     */
    public final Config config;

    private FcBootstrap(TweakSettings settings)
    {
        this.settings = settings;
        this.config = settings.transparentTweaks;
    }

    /**
     * Reads config/miteren.cfg in the game directory (--gameDir, else the working directory),
     * registers the mod's class transformers with the game class loader and names the hook the
     * launcher calls next.
     */
    public static String init(LaunchContext context) throws IOException
    {
        int gameDir = context.arguments.indexOf("--gameDir");
        instance = new FcBootstrap(ConfigReader.read(configFile(gameDir >= 0 ? Paths.get((String) context.arguments.get(gameDir + 1)) : Paths.get(""))));
        Launcher.getLaunchClassLoader().register(new Transformer());
        AsmUtil.register(new AsmTransformer());
        AsmUtil.register(new LwjglHookTransformer());
        AsmUtil.register(new LockingClassVisitor());
        return "miteren.ModLauncherBootstrap.bootstrap";
    }

    /**
     * The config as init read it; without init, as read from the working directory.
     */
    public static synchronized FcBootstrap getInstance()
    {
        if (instance == null)
        {
            try
            {
                instance = new FcBootstrap(ConfigReader.read(configFile(Paths.get(""))));
            }
            catch (IOException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }

    private static Path configFile(Path gameDir)
    {
        return gameDir.resolve("config").resolve("miteren.cfg");
    }
}
