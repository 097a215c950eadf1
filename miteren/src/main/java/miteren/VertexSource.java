/*
 * Models per-thread GL state as a chain of objects. A root is built from a GlCommandQueue and
 * reached through the current ThreadLocal, and each child state points at the parent it was built
 * from. A child is filled field by field from its parent, so later writes to a child's plain
 * fields never alter the parent. Objects handed over by reference stay common to the whole chain.
 */
package miteren;

import java.nio.Buffer;

public class VertexSource
{
    public final ConfigFlags attribStack;
    public int errorFlag;
    /**
     * A 16-element buffer that every state allocates for itself and that starts at all zeros.
     */
    public final double matrixData[];
    /**
     * Null only on a root, so following parent links until null always ends at the root the chain
     * started from.
     */
    public final VertexSource parent;
    public final GlCommandQueue contextInfo;
    public final MatrixStack projectionStack;
    public final MatrixStack modelViewMatrix;
    public final IntHashSet enabledCaps;
    public final IntHashSet bufferNames;
    public final TextureStageState textureUnits[];
    /**
     * In both constructors this points at one of this state's own stacks: modelViewMatrix,
     * projectionStack, or a texture unit's textureMatrix. It never points at a stack belonging to
     * another state.
     */
    public MatrixStack activeMatrixStack;
    public byte depthMaskState;
    public byte alphaFuncType;
    public byte fogMode;
    public byte blendState;
    public byte logicOpState;
    public final IntObjectMap intMap;
    public int mipmapLevel;
    public boolean dirtyFlag;
    public int viewportX;
    public int viewportY;
    public int viewportHeight;
    public int viewportWidth;
    public float pointSize;
    public float normalZ;
    public float alphaValue;
    public float lineWidth;
    public float normalX;
    public float normalY;
    public float colorScale;
    public Buffer vertexBuffer;
    public int renderMode;
    public byte fogCoordSource;
    public byte cullState;
    public int hintState;
    public Buffer selectBuffer;
    public int feedbackSize;
    public byte vertexArrayState;
    public byte pixelStoreState;
    public int scissorX;
    public Buffer indexBuffer;
    public int readBuffer;
    public byte clipState;
    public int arrayBufferBinding;
    public GlInfo glInfo;
    public int pixelUnpackBinding;
    public int cullFace;
    public int drawBuffer;
    public int bufferBinding;
    public int elementArrayBinding;
    public int frameBuffer;
    public int arrayBinding;
    public int sampleCount;
    private int pendingFlags;
    /**
     * Declared final with null, so it is null on every read.
     */
    public static final GlCommandQueue nullContext = null;
    /**
     * Each thread's root state, built lazily by GlStateThreadLocal on that thread's first get().
     */
    public static final ThreadLocal current;
    /**
     * Set once in the static block and true when assertions are disabled, in which case the root
     * constructor skips its unit-count check.
     */
    private static boolean assertChecksOff;
    
    /**
     * Builds a nested state. It shares intMap, bufferNames, contextInfo and glInfo with
     * the parent by reference. It copies the texture set, both matrices and every texture unit, so
     * changes to those stay local. A null parent throws NullPointerException.
     */
    public VertexSource(VertexSource parent)
    {
        // These defaults are overwritten further down. A finished child therefore holds its
        // parent's errorFlag and the parent's five byte states, not these values.
        errorFlag = 0;
        depthMaskState = 0;
        alphaFuncType = -1;
        fogMode = 0;
        blendState = 0;
        logicOpState = 0;
        intMap = parent.intMap;
        mipmapLevel = parent.mipmapLevel;
        dirtyFlag = parent.dirtyFlag;
        viewportX = parent.viewportX;
        viewportY = parent.viewportY;
        viewportHeight = parent.viewportHeight;
        viewportWidth = parent.viewportWidth;
        pointSize = parent.pointSize;
        normalZ = parent.normalZ;
        alphaValue = parent.alphaValue;
        lineWidth = parent.lineWidth;
        normalX = parent.normalX;
        normalY = parent.normalY;
        colorScale = parent.colorScale;
        vertexBuffer = parent.vertexBuffer;
        renderMode = parent.renderMode;
        fogCoordSource = parent.fogCoordSource;
        cullState = parent.cullState;
        hintState = parent.hintState;
        selectBuffer = parent.selectBuffer;
        feedbackSize = parent.feedbackSize;
        vertexArrayState = parent.vertexArrayState;
        pixelStoreState = parent.pixelStoreState;
        scissorX = parent.scissorX;
        indexBuffer = parent.indexBuffer;
        readBuffer = parent.readBuffer;
        clipState = parent.clipState;
        arrayBufferBinding = parent.arrayBufferBinding;
        pixelUnpackBinding = parent.pixelUnpackBinding;
        cullFace = parent.cullFace;
        drawBuffer = parent.drawBuffer;
        bufferBinding = parent.bufferBinding;
        elementArrayBinding = parent.elementArrayBinding;
        frameBuffer = parent.frameBuffer;
        arrayBinding = parent.arrayBinding;
        sampleCount = parent.sampleCount;
        // matrixData starts zeroed and is not taken from the parent.
        matrixData = new double[16];
        depthMaskState = parent.depthMaskState;
        alphaFuncType = parent.alphaFuncType;
        fogMode = parent.fogMode;
        blendState = parent.blendState;
        logicOpState = parent.logicOpState;
        this.parent = parent;
        pendingFlags = 0;
        // Only nested states get an attribStack; the root leaves it null.
        attribStack = new ConfigFlags();
        contextInfo = parent.contextInfo;
        glInfo = parent.glInfo;
        errorFlag = parent.errorFlag;
        enabledCaps = new IntHashSet(parent.enabledCaps);
        modelViewMatrix = new MatrixStack(parent.modelViewMatrix);
        projectionStack = new MatrixStack(parent.projectionStack);
        bufferNames = parent.bufferNames;
        // The length follows the parent, so a chain that starts at a root keeps 64 units at every
        // level.
        textureUnits = new TextureStageState[parent.textureUnits.length];
        // Each unit is copied from the parent's unit at the same index, so index i names the
        // matching unit in both arrays.
        for(int i = 0; i < textureUnits.length; i++)
            textureUnits[i] = new TextureStageState(parent.textureUnits[i]);

        // The parent's active stack is matched by identity and replaced with this state's own
        // copy, so matrix edits here never reach the parent.
        if(parent.activeMatrixStack == parent.modelViewMatrix)
            activeMatrixStack = modelViewMatrix;
        else
        if(parent.activeMatrixStack == parent.projectionStack)
            activeMatrixStack = projectionStack;
        else
            activeMatrixStack = textureUnits[parent.fogMode].textureMatrix;
    }

    /**
     * Root state: no parent, no attribStack, default scalar values, 64 fresh texture units, and
     * model-view as the active stack.
     */
    public VertexSource(GlCommandQueue contextInfo)
    {
        // Fields not assigned here, such as viewportWidth, viewportHeight, mipmapLevel and the
        // buffers, keep Java's default zero, false or null.
        errorFlag = 0;
        depthMaskState = 0;
        alphaFuncType = -1;
        fogMode = 0;
        blendState = 0;
        logicOpState = 0;
        viewportX = 0;
        viewportY = 0;
        pointSize = 1.0F;
        normalZ = 1.0F;
        alphaValue = 1.0F;
        lineWidth = 1.0F;
        normalX = 0.0F;
        normalY = 0.0F;
        colorScale = 1.0F;
        pixelUnpackBinding = 0;
        cullFace = 0;
        drawBuffer = 0;
        bufferBinding = 0;
        elementArrayBinding = 0;
        frameBuffer = 0;
        arrayBinding = 0;
        sampleCount = 0;
        matrixData = new double[16];
        parent = null;
        pendingFlags = 0;
        attribStack = null;
        this.contextInfo = contextInfo;
        enabledCaps = new IntHashSet();
        // The root's capability set starts with two entries. A child copies whatever set its
        // parent holds at the moment it is built.
        BytecodeUtil.enable(enabledCaps, 3024);
        BytecodeUtil.enable(enabledCaps, 32925);
        // Model-view and projection get two distinct MatrixStack objects, because the child
        // constructor tells the active stack apart by reference identity.
        modelViewMatrix = new MatrixStack(5888, 32);
        projectionStack = new MatrixStack(5889, 32);
        activeMatrixStack = modelViewMatrix;
        bufferNames = new IntHashSet();
        // This check runs only when assertions are enabled for the class, and keeps the unit count
        // at 256 or below.
        textureUnits = new TextureStageState[64];
        if(!assertChecksOff && textureUnits.length > 256)
            throw new AssertionError();
        for(int i = 0; i < textureUnits.length; i++)
            textureUnits[i] = new TextureStageState();

        // Created once per root and then passed by reference to every child built below it.
        intMap = new IntObjectMap();
    }

    static 
    {
        // Set before current is created, so the flag already holds its value when
        // GlStateThreadLocal first builds a root.
        assertChecksOff = !(VertexSource.class).desiredAssertionStatus();
        current = new GlStateThreadLocal();
    }

}
