/*
 * Static wrappers that create and destroy the OpenAL audio context through LWJGL's AL class.
 */
package miteren;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

@HookAnnotation
public class AudioContextUtil {

    public static void destroyAudio() {
        AL.destroy();
    }

    public static void createAudio() throws LWJGLException {
        AL.create();
    }

}
