/*
 * Static one-line forwarders to the LWJGL OpenAL AL10 binding. Each passes its arguments through
 * unchanged and returns whatever AL10 returns, with no state of its own.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

/** Static forwarders to {@link AL10}. */
@HookAnnotation
public class AudioLibrary
{
    public static void setListenerFloat(int p0, float p1)
    {
        AL10.alListenerf(p0, p1);
    }

    public static int getError()
    {
        // OpenAL's error query returns the current error code and resets it, so each error is
        // reported once.
        return AL10.alGetError();
    }

    public static void playSource(int p0)
    {
        AL10.alSourcePlay(p0);
    }

    public static void bufferData(int p0, int p1, ByteBuffer p2, int p3)
    {
        AL10.alBufferData(p0, p1, p2, p3);
    }

    public static void setSourceVector(int p0, int p1, FloatBuffer p2)
    {
        // Sets a vector-valued source property from the floats in the buffer.
        AL10.alSource(p0, p1, p2);
    }

    public static boolean isBuffer(int p0)
    {
        return AL10.alIsBuffer(p0);
    }

    public static void genSources(IntBuffer p0)
    {
        // Names are written into the buffer; its remaining length sets how many sources are made.
        AL10.alGenSources(p0);
    }

    public static void queueBuffers(int p0, IntBuffer p1)
    {
        AL10.alSourceQueueBuffers(p0, p1);
    }

    public static void genBuffers(IntBuffer p0)
    {
        AL10.alGenBuffers(p0);
    }

    public static void pauseSource(int p0)
    {
        AL10.alSourcePause(p0);
    }

    public static void stopSource(int p0)
    {
        AL10.alSourceStop(p0);
    }

    public static void setDopplerFactor(float p0)
    {
        AL10.alDopplerFactor(p0);
    }

    public static void unqueueBuffers(int p0, IntBuffer p1)
    {
        AL10.alSourceUnqueueBuffers(p0, p1);
    }

    public static int getSourceInt(int p0, int p1)
    {
        return AL10.alGetSourcei(p0, p1);
    }

    public static void setSourceInt(int p0, int p1, int p2)
    {
        AL10.alSourcei(p0, p1, p2);
    }

    public static void deleteSources(IntBuffer p0)
    {
        AL10.alDeleteSources(p0);
    }

    /**
     * Same AL10 method as stopSource, in its overload that stops every source named in the buffer.
     */
    public static void stopSources(IntBuffer p0)
    {
        AL10.alSourceStop(p0);
    }

    public static int getBufferInt(int p0, int p1)
    {
        return AL10.alGetBufferi(p0, p1);
    }

    public static void setListenerVector(int p0, FloatBuffer p1)
    {
        AL10.alListener(p0, p1);
    }

    public static void deleteBuffers(IntBuffer p0)
    {
        AL10.alDeleteBuffers(p0);
    }

    public static void setSourceFloat(int p0, int p1, float p2)
    {
        AL10.alSourcef(p0, p1, p2);
    }

    public static void setDopplerVelocity(float p0)
    {
        AL10.alDopplerVelocity(p0);
    }
}
