// Stand-in for Forge 12.18's RenderGameOverlayEvent: its Text event collects the debug screen's
// lines.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event
{
    public static class Text extends RenderGameOverlayEvent
    {
        private final ArrayList<String> left;
        private final ArrayList<String> right;

        /**
         * No parent event argument, unlike Forge's Text constructor.
         */
        public Text(ArrayList<String> left, ArrayList<String> right)
        {
            this.left = left;
            this.right = right;
        }

        public ArrayList<String> getLeft()
        {
            return left;
        }

        public ArrayList<String> getRight()
        {
            return right;
        }
    }
}
