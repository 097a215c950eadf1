/*
 * Prepares a launch after confirming this class was itself loaded by a TransformingClassLoader. It
 * installs logging and an identity remapper, registers a ForgeClassTransformer with the launch
 * class loader, makes sure a --tweakClass argument is present, and resolves the launch's main
 * class through that loader. On a server the resolved main method is stored in launch.mainMethod.
 * On a client main is first passed to GlCalls.runMain, and launch.mainMethod becomes
 * miteren.GlThreadLoop.run instead.
 */
package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import miteren.launch.LaunchContext;
import miteren.launch.Launcher;
import miteren.launch.TransformingClassLoader;

public class ModLauncherBootstrap
{
    public static void bootstrap(LaunchContext launch)
    {
        if (!(ModLauncherBootstrap.class.getClassLoader() instanceof TransformingClassLoader))
        {
            throw new IllegalStateException("invalid classloader setup");
        }
        System.out.println("in mc init");
        Logs.logSink = new Log4jLogSink((byte) 0);
        Logs.logHandler = null;
        ReturnOpcodes.remapper = new IdentityMapper();
        ForgeClassTransformer bootstrapper = new ForgeClassTransformer();
        Launcher.getLaunchClassLoader().register(bootstrapper);
        boolean hasTweakClass = false;
        for (int i = 0; i < launch.arguments.size(); i++)
        {
            // startsWith also matches a combined form such as --tweakClass=name, which counts as
            // present.
            if (!((String)launch.arguments.get(i)).startsWith("--tweakClass"))
            {
                continue;
            }
            hasTweakClass = true;
            break;
        }

        // Add the FML tweaker unless one was given on the command line
        if (!hasTweakClass)
        {
            launch.arguments.add("--tweakClass");
            // Which tweaker class is added depends on Launcher.getClient(): one name for a client,
            // another for a server.
            launch.arguments.add(Launcher.getClient() ? "net.minecraftforge.fml.common.launcher.FMLTweaker" : "net.minecraftforge.fml.common.launcher.FMLServerTweaker");
        }
        try
        {
            TransformingClassLoader classloader = Launcher.getLaunchClassLoader();
            Class mainClass;
            // The class is loaded with initialisation through the launch loader, then its defining
            // loader is checked, so a main class that a parent loader defined is rejected.
            if ((mainClass = Class.forName(launch.mainClass, true, classloader)).getClassLoader() != classloader)
            {
                throw new IllegalStateException("invalid classloader setup");
            }
            MethodHandles.Lookup lookup;
            MethodHandle mainMethod = (lookup = MethodHandles.publicLookup()).findStatic(mainClass, "main", MethodType.methodType(void.class, String[].class));
            if (!Launcher.getClient())
            {
                launch.mainMethod = mainMethod;
                return;
            }
            GlCalls.runMain(mainMethod, (String[]) launch.arguments.toArray(new String[0]));
            String loopMethod = "miteren.GlThreadLoop.run";
            // Splitting at the last dot gives class miteren.GlThreadLoop and method run.
            int dot = loopMethod.lastIndexOf('.');
            Class loopClass = Class.forName(loopMethod.substring(0, dot), true, classloader);
            String methodName = loopMethod.substring(dot + 1);
            if (loopClass.getClassLoader() != classloader)
            {
                throw new IllegalStateException("invalid classloader setup");
            }
            // dropArguments turns the no-argument run handle into one that takes a String[] and
            // ignores it, matching the shape of a main method.
            launch.mainMethod = MethodHandles.dropArguments(lookup.findStatic(loopClass, methodName, MethodType.methodType(void.class)), 0, String[].class);
            return;
        }
        catch (ReflectiveOperationException ex)
        {
            // Reflection failures are rethrown unchecked, so the launch stops here.
            throw new RuntimeException(ex);
        }
    }
}
