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
        // Must run inside the game class loader; otherwise it fails before changing any state.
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
        boolean flag = false;
        // Any argument starting with "--tweakClass" counts, including the "--tweakClass=value"
        // form.
        for (int i = 0; i < launch.arguments.size(); i++)
        {
            if (!((String)launch.arguments.get(i)).startsWith("--tweakClass"))
            {
                continue;
            }
            flag = true;
            break;
        }

        // Add the FML tweaker unless one was given on the command line
        if (!flag)
        {
            launch.arguments.add("--tweakClass");
            launch.arguments.add(Launcher.getClient() ? "net.minecraftforge.fml.common.launcher.FMLTweaker" : "net.minecraftforge.fml.common.launcher.FMLServerTweaker");
        }
        try
        {
            TransformingClassLoader classloader = Launcher.getLaunchClassLoader();
            Class class1;
            // The main class must be defined by the game loader itself, not by one of its parents.
            if ((class1 = Class.forName(launch.mainClass, true, classloader)).getClassLoader() != classloader)
            {
                throw new IllegalStateException("invalid classloader setup");
            }
            MethodHandles.Lookup lookup;
            MethodHandle methodhandle = (lookup = MethodHandles.publicLookup()).findStatic(class1, "main", MethodType.methodType(void.class, java.lang.String[].class));
            // On the server, main is only stored for the caller to invoke. On the client, main
            // runs here, and the stored handle becomes a no-argument method that ignores the
            // String[] it is given.
            if (!Launcher.getClient())
            {
                launch.mainMethod = methodhandle;
                return;
            }
            GlCalls.runMain(methodhandle, (String[]) launch.arguments.toArray(new String[0]));
            String s1 = "miteren.GlThreadLoop.run";
            // The class name and the method name are split at the last dot.
            int l = "miteren.GlThreadLoop.run".lastIndexOf('.');
            Class clienttweaker = Class.forName(s1.substring(0, l), true, classloader);
            String methodName = s1.substring(l + 1);
            if (clienttweaker.getClassLoader() != classloader)
            {
                throw new IllegalStateException("invalid classloader setup");
            }
            launch.mainMethod = MethodHandles.dropArguments(lookup.findStatic(clienttweaker, methodName, MethodType.methodType(Void.TYPE)), 0, java.lang.String[].class);
            return;
        }
        catch (ReflectiveOperationException reflectiveoperationexception)
        {
            // Any reflective failure is rethrown unchecked.
            throw new RuntimeException(reflectiveoperationexception);
        }
    }
}
