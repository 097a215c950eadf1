/*
 * Intercepts GL30 vertex array, framebuffer and renderbuffer calls and turns each into a command
 * on the current context's queue. Only the vertex array calls check the glBegin..glEnd state and
 * touch cached state. They keep the bound vertex array in sampleCount, which BufferOps.bindBuffer
 * reads to decide whether an element binding is cached. The gen calls and checkFramebufferStatus
 * use submitForResult and take their value from awaitResult; the rest are void and queue through
 * emit or through beginCommand and submit.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Reimplementation of GL30 calls
 */
@HookAnnotation
public class VertexArrayOps{
        public static void  deleteVertexArray(int array){
          VertexSource ctx;
                    if((ctx = GlCalls.currentContext()).alphaFuncType != -1) {
                        GlCalls.reportError(ctx, '\u0502', "glDeleteVertexArrays within glBegin..glEnd");
                    } else {
                        // Deleting the bound array resets the cache to 0, so a later bind of the
                        // same name is not skipped and bindBuffer caches element bindings again.
                        if(ctx.sampleCount == array) {
                            ctx.sampleCount = 0;
                        }

                        // The delete is queued even for an unbound or unknown name, since no set
                        // of names is consulted here.
                        GlCalls.emit(ctx.contextInfo, GlEnums.GL30_DELETE_VERTEX_ARRAYS, array);
                    }
                }

        /**
         * The new name is read back from the flushed queue instead of being queued like other
         * calls.
         */
        public static int  genFramebuffer(){
          GlCommandQueue glc;
                    GlCalls.beginCommand((glc = GlCalls.currentContext().contextInfo), GlEnums.GL30_GEN_FRAMEBUFFERS, 4);
                    // The boxed Integer from awaitResult is unboxed, so a null result would throw
                    // NullPointerException.
                    return ((Integer)GlCalls.awaitResult(GlCalls.submitForResult(glc))).intValue();
                }

        /**
         * The framebuffer and renderbuffer calls keep no cached state and skip the glBegin..glEnd
         * check; they are queued as given.
         */
        public static void  deleteRenderbuffer(int renderbuffer){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_DELETE_RENDERBUFFERS, renderbuffer);
                }

        public static int  genRenderbuffer(){
          GlCommandQueue glc;
                    GlCalls.beginCommand((glc = GlCalls.currentContext().contextInfo), GlEnums.GL30_GEN_RENDERBUFFERS, 4);
                    return ((Integer)GlCalls.awaitResult(GlCalls.submitForResult(glc))).intValue();
                }

        public static void  framebufferRenderbuffer(int target, int attachment, int renderbufferTarget, int renderbuffer){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbufferTarget, renderbuffer);
                }

        public static void  deleteFramebuffer(int framebuffer){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_DELETE_FRAMEBUFFERS, framebuffer);
                }

        public static void  framebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level){
          GlCommandQueue glc;
          // The 20 reserved bytes hold five ints in parameter order: target, attachment,
          // textureTarget, texture, level.
          ByteBuffer out;
                    (out = GlCalls.beginCommand((glc = GlCalls.currentContext().contextInfo), GlEnums.GL30_FRAMEBUFFER_TEXTURE_2D, 4+4+4+4+4)).putInt(target);
                    out.putInt(attachment);
                    out.putInt(textureTarget);
                    out.putInt(texture);
                    out.putInt(level);
                    GlCommandQueue.submit(glc);
                }

        public static void  bindRenderbuffer(int target, int renderbuffer){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_BIND_RENDERBUFFER, target, renderbuffer);
                }

        public static void  bindFramebuffer(int target, int framebuffer){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_BIND_FRAMEBUFFER, target, framebuffer);
                }

        /**
         * A bind equal to the cached vertex array is dropped without queuing a command.
         */
        public static void  bindVertexArray(int array){
          VertexSource ctx;
                    if((ctx = GlCalls.currentContext()).alphaFuncType != -1) {
                        GlCalls.reportError(ctx, '\u0502', "glBindVertexArray within glBegin..glEnd");
                    } else if(array != ctx.sampleCount) {
                        ctx.sampleCount = array;
                        GlCalls.emit(ctx.contextInfo, GlEnums.GL30_BIND_VERTEX_ARRAY, array);
                    }
                }

        public static void  renderbufferStorage(int target, int internalFormat, int width, int height){
                    GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.GL30_RENDERBUFFER_STORAGE, target, internalFormat, width, height);
                }

        /**
         * The status is read back from the flushed queue, so the result reflects all commands
         * queued before it.
         */
        public static int  checkFramebufferStatus(int target){
          GlCommandQueue glc;
                    GlCalls.beginCommand((glc = GlCalls.currentContext().contextInfo), GlEnums.GL30_CHECK_FRAMEBUFFER_STATUS, 4+4).putInt(target);
                    return ((Integer)GlCalls.awaitResult(GlCalls.submitForResult(glc))).intValue();
                }

        /**
         * Unlike genBuffers, the returned names are not tracked.
         */
        public static void  genVertexArrays(IntBuffer arrays){
          GlCommandQueue glc;
                    // The count sent is the space between position and limit, so the caller picks
                    // how many names to get by sizing that window; for example, position 2 and
                    // limit 6 asks for 4.
                    GlCalls.beginCommand((glc = GlCalls.currentContext().contextInfo), GlEnums.GL30_GEN_VERTEX_ARRAYS, 4+4).putInt(arrays.remaining());
                    int prev = arrays.position();
                    // put advances the caller's buffer by the length of the returned buffer, and
                    // throws BufferOverflowException if that is more than remains.
                    arrays.put((IntBuffer)GlCalls.awaitResult(GlCalls.submitForResult(glc)));
                    // Restores the caller's position so the filled names lie between position and
                    // limit.
                    arrays.position(prev);
                }

}
