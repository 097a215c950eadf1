/*
 * Resolves reflective handles into ModelBakery and ModelManager in one static initializer. Three
 * fields hold values read through AsmUtil.getFieldValue with null in place of an instance. Of
 * these, modelLocation is found by its type and the other two by name. bakedModelField keeps a
 * Field found by type, and initVariantNames is looked up by name with a single Map parameter.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public class ModelBakeryReflect
{
	/**
	 * Every lookup runs once, when the class is first initialised, and each field keeps its result
	 * for the rest of the run.
	 */
	public static final ModelResourceLocation modelLocation;
	public static final Set variantSet;
	public static final Field bakedModelField;
	public static final Method initVariantNamesMethod;
	public static final Map customVariantMap;
	static final boolean assertionsOff;

	static
	{
		assertionsOff = !(ModelBakeryReflect.class).desiredAssertionStatus();
		modelLocation = (ModelResourceLocation) AsmUtil.getFieldValue(AsmUtil.findField(ModelBakery.class, ModelResourceLocation.class, true), null);
		variantSet = (Set) AsmUtil.getFieldValue(AsmUtil.findField(ModelBakery.class, "field_177602_b", true), null);
		// Only the Field object is stored here, not a value, because no ModelManager instance is
		// available at class initialisation.
		bakedModelField = AsmUtil.findField(ModelManager.class, IBakedModel.class, true);
		initVariantNamesMethod = AsmUtil.findMethod(ModelBakery.class, "initVariantNames", new Class[] {
			Map.class
		});
		customVariantMap = (Map) AsmUtil.getFieldValue(AsmUtil.findField(ModelBakery.class, "customVariantNames", true), null);
	}
}
