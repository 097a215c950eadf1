/*
 * Hands two client Forge events, entities joining a world and text overlay rendering, straight to
 * static handlers in PropertyValues.
 */
package miteren;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The client's Forge event handlers; constructing it registers them.
 */
public final class ClientEventSubscriber
{
    public ClientEventSubscriber()
    {
        // Each instance built adds its own handlers to the bus, so building two would run both
        // handlers twice per event.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onEntityJoin(EntityJoinWorldEvent event)
    {
        PropertyValues.onEntityJoin(event);
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Text event)
    {
        PropertyValues.onRenderOverlay(event);
    }
}
