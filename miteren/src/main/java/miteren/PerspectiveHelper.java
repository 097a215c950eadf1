package miteren;

import org.lwjgl.util.glu.Project;

@HookAnnotation
public class PerspectiveHelper
{
	/**
	 * Passes straight through to GLU, which multiplies the current matrix.
	 */
	public static void perspective( float fovy, float aspect, float zNear, float zFar )
	{
		Project.gluPerspective( fovy, aspect, zNear, zFar );
	}
}
