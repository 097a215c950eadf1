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
                    if((ctx = GlCalls.current()).alphaFuncType != -1) {
                        GlCalls.glError(ctx, '\u0502', "glDeleteVertexArrays within glBegin..glEnd");
                    } else {
                        if(ctx.sampleCount == array) {
                            ctx.sampleCount = 0;
                        }

                        GlCalls.commandInt(ctx.contextInfo, GlEnums.GL30_DELETE_VERTEX_ARRAYS, array);
                    }
                }

        /**
         * The new name is read back from the flushed queue instead of being queued like other
         * calls.
         */
        public static int  genFramebuffer(){
          GlCommandQueue glc;
                    GlCalls.reserve((glc = GlCalls.current().contextInfo), GlEnums.GL30_GEN_FRAMEBUFFERS, 4);
                    return ((Integer)GlCalls.readResult(GlCalls.flush(glc))).intValue();
                }

        /**
         * The framebuffer and renderbuffer calls keep no cached state and skip the glBegin..glEnd
         * check; they are queued as given.
         */
        public static void  deleteRenderbuffer(int renderbuffer){
                    GlCalls.commandInt(GlCalls.current().contextInfo, GlEnums.GL30_DELETE_RENDERBUFFERS, renderbuffer);
                }

        public static int  genRenderbuffer(){
          GlCommandQueue glc;
                    GlCalls.reserve((glc = GlCalls.current().contextInfo), GlEnums.GL30_GEN_RENDERBUFFERS, 4);
                    return ((Integer)GlCalls.readResult(GlCalls.flush(glc))).intValue();
                }

        public static void  framebufferRenderbuffer(int target, int attachment, int renderbufferTarget, int renderbuffer){
                    GlCalls.command(GlCalls.current().contextInfo, GlEnums.GL30_FRAMEBUFFER_RENDERBUFFER, target, attachment, renderbufferTarget, renderbuffer);
                }

        public static void  deleteFramebuffer(int framebuffer){
                    GlCalls.commandInt(GlCalls.current().contextInfo, GlEnums.GL30_DELETE_FRAMEBUFFERS, framebuffer);
                }

        public static void  framebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level){
          GlCommandQueue glc;
          ByteBuffer out;
                    (out = GlCalls.reserve((glc = GlCalls.current().contextInfo), GlEnums.GL30_FRAMEBUFFER_TEXTURE_2D, 4+4+4+4+4)).putInt(target);
                    out.putInt(attachment);
                    out.putInt(textureTarget);
                    out.putInt(texture);
                    out.putInt(level);
                    GlCommandQueue.submit(glc);
                }

        public static void  bindRenderbuffer(int target, int renderbuffer){
                    GlCalls.command(GlCalls.current().contextInfo, GlEnums.GL30_BIND_RENDERBUFFER, target, renderbuffer);
                }

        public static void  bindFramebuffer(int target, int framebuffer){
                    GlCalls.command(GlCalls.current().contextInfo, GlEnums.GL30_BIND_FRAMEBUFFER, target, framebuffer);
                }

        /**
         * A bind equal to the cached vertex array is dropped without queuing a command.
         */
        public static void  bindVertexArray(int array){
          VertexSource ctx;
                    if((ctx = GlCalls.current()).alphaFuncType != -1) {
                        GlCalls.glError(ctx, '\u0502', "glBindVertexArray within glBegin..glEnd");
                    } else if(array != ctx.sampleCount) {
                        ctx.sampleCount = array;
                        GlCalls.commandInt(ctx.contextInfo, GlEnums.GL30_BIND_VERTEX_ARRAY, array);
                    }
                }

        public static void  renderbufferStorage(int target, int internalFormat, int width, int height){
                    GlCalls.command(GlCalls.current().contextInfo, GlEnums.GL30_RENDERBUFFER_STORAGE, target, internalFormat, width, height);
                }

        /**
         * The status is read back from the flushed queue, so the result reflects all commands
         * queued before it.
         */
        public static int  checkFramebufferStatus(int target){
          GlCommandQueue glc;
                    GlCalls.reserve((glc = GlCalls.current().contextInfo), GlEnums.GL30_CHECK_FRAMEBUFFER_STATUS, 4+4).putInt(target);
                    return ((Integer)GlCalls.readResult(GlCalls.flush(glc))).intValue();
                }

        /**
         * Unlike genBuffers, the returned names are not tracked.
         */
        public static void  genVertexArrays(IntBuffer arrays){
          GlCommandQueue glc;
                    GlCalls.reserve((glc = GlCalls.current().contextInfo), GlEnums.GL30_GEN_VERTEX_ARRAYS, 4+4).putInt(arrays.remaining());
                    int prev = arrays.position();
                    arrays.put((IntBuffer)GlCalls.readResult(GlCalls.flush(glc)));
                    // Restores the caller's position so the filled names lie between position and
                    // limit.
                    arrays.position(prev);
                }

}
