/*
 * Holds Field handles on Frustum found through AsmUtil.findField, plus one static scratch Matrix4f
 * and Vector4f. All four fields are resolved once at class load, the first by its ClippingHelper
 * type and the other three by name.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector4f;

public final class FrustumReflection
{
	public static final Field clippingHelperField = AsmUtil.findField(Frustum.class, ClippingHelper.class, true),
							  viewerXField        = AsmUtil.findField(Frustum.class, "field_78550_b", true),
							  viewerYField        = AsmUtil.findField(Frustum.class, "field_78551_c", true),
							  viewerZField        = AsmUtil.findField(Frustum.class, "field_78549_d", true);
	public static final Matrix4f tempMatrix = new Matrix4f();
	public static final Vector4f tempVector = new Vector4f();
}
