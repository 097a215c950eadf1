// Stand-in for Forge's Loader: its constructor reads the Java version the way Java 8 writes it and
// makes the mods' class loader over the class loader that loaded it; the mod's patch replaces
// both with what the launch provides. loadMods constructs the mod's container.
package net.minecraftforge.fml.common;

public class Loader
{
    private static Loader instance;
    public final int javaVersion;
    public final ModClassLoader modClassLoader;

    private Loader()
    {
        javaVersion = Integer.parseInt(System.getProperty("java.version").split("\\.")[1]);
        modClassLoader = new ModClassLoader(getClass().getClassLoader());
    }

    public static Loader instance()
    {
        if (instance == null) instance = new Loader();
        return instance;
    }

    /**
     * Constructs the mod containers, as FML does when Minecraft starts: here the one container the
     * mod's coremod names to FML.
     */
    public void loadMods() throws ReflectiveOperationException
    {
        Class.forName("miteren.MiteRenMod", true, getClass().getClassLoader()).newInstance();
    }
}
