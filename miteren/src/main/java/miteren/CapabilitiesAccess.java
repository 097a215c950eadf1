/*
 * Returns the LWJGL ContextCapabilities held in GlCalls' info for the current context.
 */
package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@HookAnnotation
public class CapabilitiesAccess
{
	public static ContextCapabilities getCapabilities()
	{
		return GlCalls.getGlInfo( GlCalls.currentContext() ).capabilities;
	}
}
