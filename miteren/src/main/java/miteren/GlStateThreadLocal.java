/*
 * Gives each thread its own VertexSource on the GL context queue, set up from context info when it
 * exists.
 */
package miteren;

final class GlStateThreadLocal extends ThreadLocal
{
    
    public final Object initialValue()
    {
        VertexSource state = new VertexSource(GlCalls.getContextQueue());
        InvokeThread invokeThread;
        GlInfo contextInfo;
        // Initialization is skipped, leaving the bare state, when either the invoke thread or its
        // context info is null.
        if((invokeThread = GlCalls.getInvokeThread()) != null && (contextInfo = GlCalls.getGlInfo(GlCalls.getContext(invokeThread))) != null)
            GlCalls.initState(state, contextInfo);
        return state;
    }

    public GlStateThreadLocal()
    {
    }
}
