/*
 * Lists every GL, display and mouse call that a writer thread can queue for the GL thread, with
 * the class that holds the call and how its arguments are packed. GlCommandQueue.begin puts the
 * kind's ordinal first in a record, then GlCalls.emit or a caller of beginCommand writes the
 * arguments in the order the layout string gives. The size a writer asks for counts the argument
 * bytes alone, since begin adds 4 for the ordinal. The method field starts empty and is filled in
 * on first use, so it is state shared by every record of that kind.
 */
package miteren;

import java.lang.reflect.Method;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

/**
 * One kind per record that the hook classes write into a GlCommandQueue; a record starts with the
 * kind's ordinal. Each kind names the call that the GL thread makes for it and the layout of the
 * record after the ordinal, one letter per argument: i int, l long, j an int passed as long, f
 * float, d double, z a boolean byte, F and M 4 and 16 floats, D 16 doubles, B an int length and
 * that many bytes, A an int count of such byte runs, C and S an int length and that many chars, P
 * an int byte count (-1 for none) and that many bytes of ints, O an int count of ints the call
 * fills.
 */
public enum GlEnums
{
    /**
     * Kinds are numbered by position, so this one is ordinal 0 and inserting a constant anywhere
     * renumbers every kind after it; a record here is 4 bytes of ordinal plus an int and a float,
     * 12 bytes in all.
     */
    GL11_ALPHA_FUNC(GL11.class, "glAlphaFunc", "if"),
    GL11_BEGIN(GL11.class, "glBegin", "i"),
    GL11_BIND_TEXTURE(GL11.class, "glBindTexture", "ii"),
    GL11_BLEND_FUNC(GL11.class, "glBlendFunc", "ii"),
    GL11_CALL_LIST(GL11.class, "glCallList", "i"),
    GL11_CLEAR(GL11.class, "glClear", "i"),
    /**
     * Four floats written by GlCalls.emit's float overload take values.length << 2 = 16 bytes, so
     * with the ordinal the record is 20 bytes.
     */
    GL11_CLEAR_COLOR(GL11.class, "glClearColor", "ffff"),
    GL11_COLOR_4F(GL11.class, "glColor4f", "ffff"),
    GL11_COLOR_MASK(GL11.class, "glColorMask", "zzzz"),
    GL11_COLOR_MATERIAL(GL11.class, "glColorMaterial", "ii"),
    /**
     * The OFFSET kinds end in j, a number given in place of a client array, after three plain
     * ints.
     */
    GL11_COLOR_POINTER_OFFSET(GL11.class, "glColorPointer", "iiij"),
    GL11_COPY_TEX_SUB_IMAGE_2D(GL11.class, "glCopyTexSubImage2D", "iiiiiiii"),
    GL11_CULL_FACE(GL11.class, "glCullFace", "i"),
    GL11_DELETE_LISTS(GL11.class, "glDeleteLists", "ii"),
    GL11_DELETE_TEXTURES(GL11.class, "glDeleteTextures", "i"),
    GL11_DEPTH_FUNC(GL11.class, "glDepthFunc", "i"),
    GL11_DEPTH_MASK(GL11.class, "glDepthMask", "z"),
    GL11_DISABLE(GL11.class, "glDisable", "i"),
    GL11_DISABLE_CLIENT_STATE(GL11.class, "glDisableClientState", "i"),
    /** Laid out by GLEmulator.drawArrays; GlThreadLoop.decode reads the client arrays. */
    GL11_DRAW_ARRAYS(GlThreadLoop.class, "drawArrays", "iBBiii"),
    GL11_DRAW_ELEMENTS(GL11.class, "glDrawElements", "iiil"),
    GL11_ENABLE(GL11.class, "glEnable", "i"),
    GL11_ENABLE_CLIENT_STATE(GL11.class, "glEnableClientState", "i"),
    /**
     * An empty layout leaves a record of only the 4-byte ordinal, which GlCalls.emit(queue, kind)
     * gets by asking begin for 0 bytes.
     */
    GL11_END(GL11.class, "glEnd", ""),
    GL11_END_LIST(GL11.class, "glEndList", ""),
    GL11_FOG(GL11.class, "glFog", "iF"),
    GL11_FOG_F(GL11.class, "glFogf", "if"),
    GL11_FOG_I(GL11.class, "glFogi", "ii"),
    GL11_GEN_LISTS(GL11.class, "glGenLists", "i"),
    GL11_GEN_TEXTURES(GL11.class, "glGenTextures", ""),
    GL11_GET_DOUBLE_ARRAY(GlThreadLoop.class, "getDoubles", "ii"),
    GL11_GET_FLOAT_ARRAY(GlThreadLoop.class, "getFloats", "ii"),
    GL11_GET_INTEGER(GL11.class, "glGetInteger", "i"),
    GL11_GET_INTEGER_ARRAY(GlThreadLoop.class, "getIntegers", "ii"),
    GL11_GET_STRING(GL11.class, "glGetString", "i"),
    GL11_GET_TEX_IMAGE(GL11.class, "glGetTexImage", "iiiiO"),
    GL11_LIGHT(GL11.class, "glLight", "iiF"),
    GL11_LIGHT_MODEL(GL11.class, "glLightModel", "iF"),
    GL11_LINE_WIDTH(GL11.class, "glLineWidth", "f"),
    GL11_LOAD_IDENTITY(GL11.class, "glLoadIdentity", ""),
    /** Written by GlCalls.setListCapture, which keeps GL's matrices in step with the cached ones. */
    GL11_LOAD_MATRIX_D(GL11.class, "glLoadMatrix", "D"),
    GL11_LOGIC_OP(GL11.class, "glLogicOp", "i"),
    GL11_MATRIX_MODE(GL11.class, "glMatrixMode", "i"),
    /**
     * Both multiply kinds name glMultMatrix; only the layout separates this 16-double form (128
     * bytes) from the 16-float form M (64 bytes).
     */
    GL11_MULT_MATRIX_D(GL11.class, "glMultMatrix", "D"),
    GL11_MULT_MATRIX_F(GL11.class, "glMultMatrix", "M"),
    GL11_NEW_LIST(GL11.class, "glNewList", "ii"),
    GL11_NORMAL_3F(GL11.class, "glNormal3f", "fff"),
    GL11_ORTHO(GL11.class, "glOrtho", "dddddd"),
    GL11_PIXEL_STORE_I(GL11.class, "glPixelStorei", "ii"),
    GL11_POLYGON_MODE(GL11.class, "glPolygonMode", "ii"),
    GL11_POLYGON_OFFSET(GL11.class, "glPolygonOffset", "ff"),
    GL11_POP_MATRIX(GL11.class, "glPopMatrix", ""),
    GL11_PUSH_MATRIX(GL11.class, "glPushMatrix", ""),
    GL11_ROTATE_F(GL11.class, "glRotatef", "ffff"),
    GL11_SCALE_F(GL11.class, "glScalef", "fff"),
    GL11_SCISSOR(GL11.class, "glScissor", "iiii"),
    GL11_SHADE_MODEL(GL11.class, "glShadeModel", "i"),
    GL11_TEX_COORD_2F(GL11.class, "glTexCoord2f", "ff"),
    GL11_TEX_COORD_POINTER_OFFSET(GL11.class, "glTexCoordPointer", "iiij"),
    GL11_TEX_ENV(GL11.class, "glTexEnv", "iiF"),
    GL11_TEX_ENV_I(GL11.class, "glTexEnvi", "iii"),
    /**
     * Eight ints and a P: a call with no pixels is 4 + 32 + 4 = 40 bytes, its byte count -1 and
     * nothing after it, while with pixels the count is followed by that many bytes.
     */
    GL11_TEX_IMAGE_2D(GL11.class, "glTexImage2D", "iiiiiiiiP"),
    GL11_TEX_LEVEL_PARAMETER_I(GL11.class, "glGetTexLevelParameteri", "iii"),
    GL11_TEX_PARAMETER_F(GL11.class, "glTexParameterf", "iif"),
    GL11_TEX_PARAMETER_I(GL11.class, "glTexParameteri", "iii"),
    GL11_TEX_SUB_IMAGE_2D(GL11.class, "glTexSubImage2D", "iiiiiiiiP"),
    GL11_TRANSLATE_F(GL11.class, "glTranslatef", "fff"),
    GL11_VERTEX_3F(GL11.class, "glVertex3f", "fff"),
    GL11_VERTEX_POINTER_OFFSET(GL11.class, "glVertexPointer", "iiij"),
    GL11_VIEWPORT(GL11.class, "glViewport", "iiii"),
    GL12_DRAW_RANGE_ELEMENTS(GL12.class, "glDrawRangeElements", "iiiiil"),
    GL14_BLEND_FUNC_SEPARATE(GL14.class, "glBlendFuncSeparate", "iiii"),
    /** A mode, a count n, n firsts and n counts; GlThreadLoop.decode reads the two arrays. */
    GL14_MULTI_DRAW_ARRAYS(GL14.class, "glMultiDrawArrays", "iPP"),
    GL15_BIND_BUFFER(GL15.class, "glBindBuffer", "ii"),
    /**
     * l is a long, so this record is 4 + 4 + 8 + 4 = 20 bytes and carries no data, unlike
     * GL15_BUFFER_DATA_I, whose B holds a length and the bytes themselves.
     */
    GL15_BUFFER_DATA(GL15.class, "glBufferData", "ili"),
    GL15_BUFFER_DATA_I(GlThreadLoop.class, "bufferData", "iiB"),
    GL15_BUFFER_SUB_DATA(GL15.class, "glBufferSubData", "ilB"),
    GL15_DELETE_BUFFERS(GL15.class, "glDeleteBuffers", "i"),
    GL15_GEN_BUFFERS(GL15.class, "glGenBuffers", ""),
    /**
     * Shares glGenBuffers with the kind above; its O gives how many ints the call fills, where the
     * kind above carries no arguments at all.
     */
    GL15_GEN_BUFFERS_ARRAY(GL15.class, "glGenBuffers", "O"),
    GL20_ATTACH_SHADER(GL20.class, "glAttachShader", "ii"),
    GL20_COMPILE_SHADER(GL20.class, "glCompileShader", "i"),
    GL20_CREATE_PROGRAM(GL20.class, "glCreateProgram", ""),
    GL20_CREATE_SHADER(GL20.class, "glCreateShader", "i"),
    GL20_DELETE_PROGRAM(GL20.class, "glDeleteProgram", "i"),
    GL20_DELETE_SHADER(GL20.class, "glDeleteShader", "i"),
    GL20_DETACH_SHADER(GL20.class, "glDetachShader", "ii"),
    GL20_GET_ATTRIB_LOCATION(GL20.class, "glGetAttribLocation", "iC"),
    GL20_GET_PROGRAM_I(GL20.class, "glGetProgrami", "ii"),
    GL20_GET_PROGRAM_INFO_LOG(GL20.class, "glGetProgramInfoLog", "ii"),
    GL20_GET_SHADER_I(GL20.class, "glGetShaderi", "ii"),
    GL20_GET_SHADER_INFO_LOG(GL20.class, "glGetShaderInfoLog", "ii"),
    GL20_GET_UNIFORM_LOCATION(GL20.class, "glGetUniformLocation", "iC"),
    GL20_LINK_PROGRAM(GL20.class, "glLinkProgram", "i"),
    GL20_SHADER_SOURCE(GL20.class, "glShaderSource", "iB"),
    GL20_UNIFORM_1_I(GL20.class, "glUniform1i", "ii"),
    GL20_USE_PROGRAM(GL20.class, "glUseProgram", "i"),
    GL30_BIND_FRAMEBUFFER(GL30.class, "glBindFramebuffer", "ii"),
    GL30_BIND_RENDERBUFFER(GL30.class, "glBindRenderbuffer", "ii"),
    GL30_BIND_VERTEX_ARRAY(GL30.class, "glBindVertexArray", "i"),
    GL30_CHECK_FRAMEBUFFER_STATUS(GL30.class, "glCheckFramebufferStatus", "i"),
    GL30_DELETE_FRAMEBUFFERS(GL30.class, "glDeleteFramebuffers", "i"),
    GL30_DELETE_RENDERBUFFERS(GL30.class, "glDeleteRenderbuffers", "i"),
    GL30_DELETE_VERTEX_ARRAYS(GL30.class, "glDeleteVertexArrays", "i"),
    GL30_FRAMEBUFFER_RENDERBUFFER(GL30.class, "glFramebufferRenderbuffer", "iiii"),
    GL30_FRAMEBUFFER_TEXTURE_2D(GL30.class, "glFramebufferTexture2D", "iiiii"),
    GL30_GEN_FRAMEBUFFERS(GL30.class, "glGenFramebuffers", ""),
    GL30_GEN_RENDERBUFFERS(GL30.class, "glGenRenderbuffers", ""),
    GL30_GEN_VERTEX_ARRAYS(GL30.class, "glGenVertexArrays", "O"),
    GL30_RENDERBUFFER_STORAGE(GL30.class, "glRenderbufferStorage", "iiii"),
    /**
     * The ARB kinds repeat the GL30 framebuffer names on another owner class, so owner as well as
     * name picks the call.
     */
    ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER(ARBFramebufferObject.class, "glBindFramebuffer", "ii"),
    ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER(ARBFramebufferObject.class, "glBindRenderbuffer", "ii"),
    ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS(ARBFramebufferObject.class, "glCheckFramebufferStatus", "i"),
    ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS(ARBFramebufferObject.class, "glDeleteFramebuffers", "i"),
    ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS(ARBFramebufferObject.class, "glDeleteRenderbuffers", "i"),
    ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER(ARBFramebufferObject.class, "glFramebufferRenderbuffer", "iiii"),
    ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D(ARBFramebufferObject.class, "glFramebufferTexture2D", "iiiii"),
    ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS(ARBFramebufferObject.class, "glGenFramebuffers", ""),
    ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS(ARBFramebufferObject.class, "glGenRenderbuffers", ""),
    ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE(ARBFramebufferObject.class, "glRenderbufferStorage", "iiii"),
    /**
     * Eight ints and three boolean bytes: 4 + 32 + 3 = 39 bytes of record.
     */
    DISPLAY_CREATE(GlThreadLoop.class, "createDisplay", "iiiiiiiizzz"),
    DISPLAY_DESTROY(Display.class, "destroy", ""),
    DISPLAY_GET_AVAILABLE_DISPLAY_MODES(Display.class, "getAvailableDisplayModes", ""),
    DISPLAY_PROCESS_MESSAGES(Display.class, "processMessages", ""),
    DISPLAY_SET_DISPLAY_MODE(GlThreadLoop.class, "setDisplayMode", "iiiiz"),
    DISPLAY_SET_FULLSCREEN(Display.class, "setFullscreen", "z"),
    /**
     * A counts byte runs, each an int length and its bytes, so two runs of 16 and 64 bytes give 4
     * + 4 + 16 + 4 + 64 = 92 bytes after the ordinal.
     */
    DISPLAY_SET_ICON(Display.class, "setIcon", "A"),
    DISPLAY_SET_RESIZABLE(Display.class, "setResizable", "z"),
    DISPLAY_SET_TITLE(Display.class, "setTitle", "S"),
    DISPLAY_SET_VSYNC_ENABLED(Display.class, "setVSyncEnabled", "z"),
    DISPLAY_SYNC(Display.class, "sync", "i"),
    DISPLAY_UPDATE(Display.class, "update", ""),
    DISPLAY_UPDATE_FRAMESTATE(GlThreadLoop.class, "updateFrameState", ""),
    MOUSE_SET_CURSOR_POSITION(Mouse.class, "setCursorPosition", "ii"),
    /**
     * Mouse and display calls travel through the same queue as GL calls, so they keep their order
     * among one thread's records.
     */
    MOUSE_SET_GRABBED(Mouse.class, "setGrabbed", "z");

    /**
     * The class whose method runs: a library class for direct calls, or GlThreadLoop for kinds
     * such as GL11_DRAW_ARRAYS whose records need unpacking first.
     */
    public final Class owner;
    /**
     * Not unique: glMultMatrix and glGenBuffers each appear twice under one owner, and the
     * framebuffer names appear under both GL30 and ARBFramebufferObject.
     */
    public final String name;
    /**
     * Read letter by letter; i and f take 4 bytes, d and l 8, z 1, F 16, M 64 and D 128, so "iiii"
     * for GL11_VIEWPORT is 16 bytes.
     */
    public final String layout;
    /**
     * The call, looked up on first use by GlThreadLoop.
     */
    Method method;

    /**
     * Stores the three values only; method stays null because no lookup happens here.
     */
    GlEnums(Class owner, String name, String layout)
    {
        this.owner = owner;
        this.name = name;
        this.layout = layout;
    }
}
