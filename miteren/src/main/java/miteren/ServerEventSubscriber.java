/*
 * Registers itself on Forge's event bus as soon as it is built, and hands each player login event
 * to PropertyValues.onPlayerLoggedIn.
 */
package miteren;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * The dedicated server's Forge event handlers; constructing it registers them.
 */
public final class ServerEventSubscriber
{
    public ServerEventSubscriber()
    {
        // Without this registration, the annotated handler below is never called.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        PropertyValues.onPlayerLoggedIn(event);
    }
}
