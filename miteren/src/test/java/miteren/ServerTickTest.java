package miteren;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import miteren.launch.ClassTransformer;
import miteren.launch.Origin;
import miteren.launch.TransformingClassLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.Test;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The server loop, run through Hooks.onServerStart on a clock of its own: a copy of the mod's
 * classes whose PropertyValues reads System.nanoTime and Thread.sleep from this class.
 */
public class ServerTickTest
{
    static long now;

    public static long nanoTime()
    {
        return now;
    }

    public static void sleep(long millis, int nanos)
    {
        now += millis * 1000000L + nanos;
    }

    @Test
    public void ticksEvery50msAndSkipsWhenFarBehind() throws Exception
    {
        // The mod's classes loaded anew, PropertyValues with the calls pointed at this class.
        TransformingClassLoader loader = new TransformingClassLoader(Collections.emptySet());
        TransformingClassLoader.registerURL(loader, PropertyValues.class.getProtectionDomain().getCodeSource().getLocation(), Origin.FC);
        loader.register(new ClassTransformer()
        {
            public String mapName(String name)
            {
                return name;
            }

            public String unmapName(String name)
            {
                return name;
            }

            public ByteBuffer transform(String name, String mappedName, ByteBuffer bytes, Origin origin)
            {
                if (!name.equals("miteren.PropertyValues"))
                {
                    return bytes;
                }
                ClassWriter writer = new ClassWriter(0);
                AsmUtil.toClassReader(bytes).accept(new Redirect(writer), 0);
                return ByteBuffer.wrap(writer.toByteArray());
            }
        });
        final List<String> log = new ArrayList<String>();
        Class reporter = loader.loadClass("miteren.Reporter");
        loader.loadClass("miteren.Logs").getField("logSink").set(null, Proxy.newProxyInstance(loader, new Class[] { reporter }, (proxy, method, args) ->
        {
            if (method.getName().equals("report"))
            {
                log.add(args[3].toString());
            }
            return method.getName().equals("shouldReport") ? Boolean.TRUE : null;
        }));
        final List<Long> times = new ArrayList<Long>();
        MinecraftServer server = new MinecraftServer()
        {
            @Override
            public void func_71217_p()
            {
                times.add(now / 1000000L);
                // A stall of 200 s at the 20th tick.
                if (times.size() == 20)
                {
                    now += 200000000000L;
                }
            }

            @Override
            public boolean func_71278_l()
            {
                return times.size() < 3000;
            }
        };
        loader.loadClass("miteren.Hooks").getMethod("onServerStart", MinecraftServer.class).invoke(null, server);
        for (int i = 1; i < 20; ++i)
        {
            assertEquals(50L * (i - 1), (long) times.get(i));
        }
        // 4000 ticks behind: all but the last 1000 are skipped, with one report.
        assertEquals(Arrays.asList("The server is lagging 199950 ms behind, 2999 ticks will be skipped."), log);
        // Caught up, the last of 2999 loop ticks comes on time, as tick 2999 + 2999.
        assertEquals(50L * (2999 + 2999 - 1), (long) times.get(2999));
    }

    /**
     * The workers' task queue: past its ring, tasks wait in pending, in order; a task's result
     * holder gives a failure's own cause.
     */
    @Test
    public void taskQueueWalksRingsAndPendingAndResultsKeepTheirCause() throws Exception
    {
        PropertyValues queue = new PropertyValues();
        for (int i = 0; i < 1025; ++i)
        {
            queue.add(i);
        }
        Iterator it = queue.iterator();
        for (int i = 0; i < 1025; ++i)
        {
            assertEquals(i, it.next());
        }
        assertFalse(it.hasNext());
        // After the input ring's last task, hasNext has gone on to the next ring: removing the task
        // leaves that ring's place alone.
        queue = new PropertyValues();
        queue.add("input");
        PropertyValues.getSecondaryRing(queue)[0] = "secondary";
        PropertyValues.setSecondaryTail(queue, 1);
        it = queue.iterator();
        it.next();
        assertTrue(it.hasNext());
        it.remove();
        assertEquals("secondary", it.next());
        assertEquals(Arrays.asList("secondary"), new ArrayList(queue));

        FutureResult result = new FutureResult();
        Exception cause = new IllegalStateException();
        result.setException(cause);
        try
        {
            result.get();
            fail();
        }
        catch (ExecutionException e)
        {
            assertSame(cause, e.getCause());
        }
        try
        {
            result.get(1, TimeUnit.SECONDS);
            fail();
        }
        catch (ExecutionException e)
        {
            assertSame(cause, e.getCause());
        }
    }

    /**
     * Points calls to System.nanoTime and Thread.sleep at this class.
     */
    static class Redirect extends ClassVisitor
    {
        Redirect(ClassVisitor next)
        {
            super(Opcodes.ASM9, next);
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
        {
            return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, signature, exceptions))
            {
                @Override
                public void visitMethodInsn(int opcode, String owner, String method, String desc, boolean itf)
                {
                    boolean clock = owner.equals("java/lang/System") && method.equals("nanoTime") || owner.equals("java/lang/Thread") && method.equals("sleep");
                    super.visitMethodInsn(opcode, clock ? "miteren/ServerTickTest" : owner, method, desc, itf);
                }
            };
        }
    }
}
