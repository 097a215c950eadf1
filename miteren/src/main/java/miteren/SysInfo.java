/*
 * Static pass-throughs to LWJGL's Sys for its version string, timer resolution and current timer
 * value.
 */
package miteren;

import org.lwjgl.Sys;

@HookAnnotation
public class SysInfo
{
    public static String getVersion()
    {
        return Sys.getVersion();
    }

    public static long getTimerResolution()
    {
        return Sys.getTimerResolution();
    }

    public static long getTime()
    {
        return Sys.getTime();
    }
}
