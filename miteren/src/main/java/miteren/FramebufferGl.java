/*
 * Framebuffer and renderbuffer operations run as commands on the current context's GlCommandQueue
 * rather than being called directly. Operations with no result are queued through GlCalls.emit;
 * framebufferTexture2D instead writes its arguments into a command buffer and submits it. The gen
 * and status operations begin a command, submit it for a result and wait in GlCalls.awaitResult
 * for the Integer answer, so they return only after the queue has replied.
 */
package miteren;

import java.nio.ByteBuffer;

@HookAnnotation
public class FramebufferGl {

    public static void renderbufferStorage(int target, int format, int width, int height) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE, target, format, width, height);
    }

    public static void framebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {
        GlCommandQueue queue = GlCalls.currentContext().contextInfo;
        // The 20-byte payload holds the five int arguments, in the order they are written below.
        ByteBuffer data = GlCalls.beginCommand(queue, GlEnums.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D, 20);
        data.putInt(target);
        data.putInt(attachment);
        data.putInt(textureTarget);
        data.putInt(texture);
        data.putInt(level);
        GlCommandQueue.submit(queue);
    }

    public static int genFramebuffer() {
        GlCommandQueue queue = GlCalls.currentContext().contextInfo;
        GlCalls.beginCommand(queue, GlEnums.ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS, 4);
       // Waits until the queued command yields the new framebuffer name, then unboxes it from
       // Integer.
       return (Integer) GlCalls.awaitResult(GlCalls.submitForResult(queue));
    }

    public static void bindFramebuffer(int target, int framebuffer) {
        // Returns as soon as the command is handed to emit; no value comes back to the caller.
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER, target, framebuffer);
    }

    public static void deleteFramebuffer(int framebuffer) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS, framebuffer);
    }

    public static int genRenderbuffer() {
        GlCommandQueue queue = GlCalls.currentContext().contextInfo;
        GlCalls.beginCommand(queue, GlEnums.ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS, 4);
        // Same round trip as genFramebuffer, returning the new renderbuffer name.
        return (Integer) GlCalls.awaitResult(GlCalls.submitForResult(queue));
    }

    public static void bindRenderbuffer(int target, int renderbuffer) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER, target, renderbuffer);
    }

    public static void framebufferRenderbuffer(int target, int attachment, int renderbufferTarget, int renderbuffer) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbufferTarget, renderbuffer);
    }

    public static void deleteRenderbuffer(int renderbuffer) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS, renderbuffer);
    }

    public static int checkFramebufferStatus(int target) {
        GlCommandQueue queue = GlCalls.currentContext().contextInfo;
        // The target is the only argument written into the command; the call waits until the
        // status value comes back.
        GlCalls.beginCommand(queue, GlEnums.ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS, 8).putInt(target);
        return (Integer) GlCalls.awaitResult(GlCalls.submitForResult(queue));
    }

}
