/*
 * Runs the entity pass of world rendering as a plain loop. Every entity in the world's list is
 * counted, and each one other than the view entity that camera.func_78546_a accepts is drawn
 * through the render manager. The two counters keep their values until the next pass, when
 * getDebugString reads them.
 */
package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.entity.Entity;

/**
 * Draws the world's entities that the camera sees, and counts them for the debug screen.
 */
public final class EntityRenderHooks
{
    public static int renderedCount;
    public static int totalCount;

    public static void renderEntities(RenderGlobal renderGlobal, Entity viewEntity, ICamera camera, float partialTicks)
    {
        // Counters reset first, so a pass with no world reports 0/0 rather than the previous
        // frame's counts.
        totalCount = 0;
        renderedCount = 0;
        if (renderGlobal.field_72769_h == null)
        {
            return;
        }
        for (Object o : renderGlobal.field_72769_h.field_72996_f)
        {
            Entity entity = (Entity)o;
            ++totalCount;
            // The view entity is counted in totalCount but never drawn here.
            if (entity != viewEntity && camera.func_78546_a(entity.func_174813_aQ()))
            {
                Minecraft.func_71410_x().func_175598_ae().func_188388_a(entity, partialTicks, false);
                ++renderedCount;
            }
        }
    }

    public static String getDebugString(RenderGlobal renderGlobal)
    {
        return "E: " + renderedCount + "/" + totalCount;
    }
}
