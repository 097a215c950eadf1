// Stand-in for launchwrapper's Launch: main makes a LaunchClassLoader over the class path, creates
// each --tweakClass through it and runs the first one's launch target with the other arguments.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class Launch
{
    public static LaunchClassLoader classLoader;

    public static void main(String[] args) throws Exception
    {
        ClassLoader parent = Launch.class.getClassLoader();
        classLoader = new LaunchClassLoader(parent instanceof URLClassLoader ? ((URLClassLoader) parent).getURLs() : new URL[0]);
        Thread.currentThread().setContextClassLoader(classLoader);
        new Launch().launch(args);
    }

    private void launch(String[] args) throws Exception
    {
        List<String> tweakClasses = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        File gameDir = new File(".");
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("--tweakClass") && i + 1 < args.length) tweakClasses.add(args[++i]);
            else if (args[i].startsWith("--tweakClass=")) tweakClasses.add(args[i].substring("--tweakClass=".length()));
            else
            {
                if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = new File(args[i + 1]);
                rest.add(args[i]);
            }
        }
        List<ITweaker> tweakers = new ArrayList<>();
        for (String name : tweakClasses)
        {
            ITweaker tweaker = (ITweaker) Class.forName(name, true, classLoader).newInstance();
            // The assets dir and profile are always null here; the real Launch passes the
            // --assetsDir and --version values.
            tweaker.acceptOptions(rest, gameDir, null, null);
            tweaker.injectIntoClassLoader(classLoader);
            tweakers.add(tweaker);
        }
        List<String> launchArgs = new ArrayList<>(rest);
        for (ITweaker tweaker : tweakers)
        {
            for (String arg : tweaker.getLaunchArguments()) launchArgs.add(arg);
        }
        // With no --tweakClass, this throws; the real Launch falls back to its vanilla tweaker.
        Class.forName(tweakers.get(0).getLaunchTarget(), false, classLoader).getMethod("main", String[].class).invoke(null, (Object) launchArgs.toArray(new String[0]));
    }
}
