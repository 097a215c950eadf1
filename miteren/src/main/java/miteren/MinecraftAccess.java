/*
 * Resolves the client singleton once at class load. It then locates the Queue, Logger and Timer
 * fields on the Minecraft class and caches their values, and caches the tick method found by name.
 * The timing longs are plain mutable statics.
 */
package miteren;

import java.lang.reflect.Method;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.Logger;

public final class MinecraftAccess
{
    public static final Minecraft minecraft;
    public static final Queue taskQueue;
    public static final Logger logger;
    public static final Timer timer;
    public static final Method tickMethod;
    
    public static long lastFrameTime;
    public static long accumulatedTime;
    public static long lastUpdateTime;
    
    static
    {
        minecraft = Minecraft.func_71410_x();
        // fields are located by their type
        taskQueue = (Queue) AsmUtil.getFieldValue(AsmUtil.findField(Minecraft.class, Queue.class, true), minecraft);
        // The null target reads the Logger field without an instance, while the Queue and Timer
        // fields are read from minecraft, which must already be assigned above.
        logger = (Logger) AsmUtil.getFieldValue(AsmUtil.findField(Minecraft.class, Logger.class, true), null);
        timer = (Timer) AsmUtil.getFieldValue(AsmUtil.findField(Minecraft.class, Timer.class, true), minecraft);
        tickMethod = AsmUtil.findMethod(Minecraft.class, "func_175604_i", new Class[0]);
    }
}
