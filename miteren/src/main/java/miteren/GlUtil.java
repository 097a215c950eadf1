package miteren;

import org.lwjgl.opengl.Util;

@HookAnnotation
public class GlUtil {

    public static String errorString(int error) {
        // Translates a GL error code into LWJGL's readable text.
        return Util.translateGLErrorString(error);
    }

}
