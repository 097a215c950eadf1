/*
 * Runnable that copies the GL vendor, renderer and version strings into slots 0 to 2 of
 * PropertyValues' update lines.
 */
package miteren;

import org.lwjgl.opengl.GL11;

final class GlStringQuery implements Runnable
{
    GlStringQuery(byte unused)
    {
    }

    public final void run()
    {
        // glGetString needs a current GL context on the running thread; any throwable is logged to
        // the update log rather than propagated.
        try
        {
            PropertyValues.getUpdateLines()[0] = GL11.glGetString(GL11.GL_VENDOR);
            PropertyValues.getUpdateLines()[1] = GL11.glGetString(GL11.GL_RENDERER);
            PropertyValues.getUpdateLines()[2] = GL11.glGetString(GL11.GL_VERSION);
            return;
        }
        catch(Throwable t)
        {
            AsmUtil.log(PropertyValues.getUpdateLog(), "GL Query exception", t);
        }
    }
}
