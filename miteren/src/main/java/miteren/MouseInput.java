/*
 * Static front for LWJGL's Mouse class. Queries and event reads go straight to Mouse, while
 * setGrabbed and setCursorPosition, the two calls that change state, are queued on the current
 * context's GlCommandQueue through GlCalls.emit. getDeltaX, getDeltaY and nextEvent map to
 * Mouse.getDX, Mouse.getDY and Mouse.next.
 */
package miteren;

import org.lwjgl.input.Mouse;

@HookAnnotation
public class MouseInput {

    public static long getEventNanoseconds() {
        return Mouse.getEventNanoseconds();
    }

    public static boolean isGrabbed() {
        return Mouse.isGrabbed();
    }

    public static boolean isInsideWindow() {
        return Mouse.isInsideWindow();
    }

    public static int getDeltaX() {
        return Mouse.getDX();
    }

    public static boolean isCreated() {
        return Mouse.isCreated();
    }

    public static void setGrabbed(boolean grabbed) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.MOUSE_SET_GRABBED, grabbed);
    }

    public static int getEventX() {
        return Mouse.getEventX();
    }

    public static int getX() {
        return Mouse.getX();
    }

    public static int getY() {
        return Mouse.getY();
    }

    public static int getEventDY() {
        return Mouse.getEventDY();
    }

    public static int getEventY() {
        return Mouse.getEventY();
    }

    public static boolean isButtonDown(int button) {
        return Mouse.isButtonDown(button);
    }

    public static int getEventDX() {
        return Mouse.getEventDX();
    }

    public static int getEventButton() {
        return Mouse.getEventButton();
    }

    public static void setCursorPosition(int x, int y) {
        GlCalls.emit(GlCalls.currentContext().contextInfo, GlEnums.MOUSE_SET_CURSOR_POSITION, x, y);
    }

    public static int getEventDWheel() {
        return Mouse.getEventDWheel();
    }

    public static boolean getEventButtonState() {
        return Mouse.getEventButtonState();
    }

    public static int getDeltaY() {
        return Mouse.getDY();
    }

    /**
     * Advances to the next buffered mouse event and returns false when none is left; the getEvent
     * methods read the event it moved to.
     */
    public static boolean nextEvent() {
        return Mouse.next();
    }

}
