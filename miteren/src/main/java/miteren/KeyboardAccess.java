/*
 * Exposes the static methods of LWJGL's Keyboard one-to-one, as direct pass-throughs that run on
 * the calling thread.
 */
package miteren;

import org.lwjgl.input.Keyboard;

@HookAnnotation
public class KeyboardAccess
{
	public static String getKeyName(int k)
	{
		return Keyboard.getKeyName(k);
	}
	
	public static boolean getEventKeyState()
	{
		return Keyboard.getEventKeyState();
	}
	
	/**
	 * Advances to the next queued event; the getEvent methods and isRepeatEvent read whatever
	 * event this moved to, so call it first.
	 */
	public static boolean nextEvent()
	{
		return Keyboard.next();
	}
	
	public static boolean isRepeatEvent()
	{
		return Keyboard.isRepeatEvent();
	}
	
	public static void enableRepeatEvents(boolean enable)
	{
		Keyboard.enableRepeatEvents(enable);
	}
	
	public static boolean isKeyDown(int k)
	{
		return Keyboard.isKeyDown(k);
	}
	
	public static int getEventKey()
	{
		return Keyboard.getEventKey();
	}
	
	public static char getEventCharacter()
	{
		return Keyboard.getEventCharacter();
	}
	
	public static boolean isCreated()
	{
		return Keyboard.isCreated();
	}
}
