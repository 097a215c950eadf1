/*
 * Exposes Forge DimensionManager's private static weakWorldMap, read once by reflection at class
 * load.
 */
package miteren;

import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;

public final class DimensionWorldMap
{
	public static final ConcurrentMap weakWorldMap = (ConcurrentMap)AsmUtil.getFieldValue( AsmUtil.findField( DimensionManager.class, "weakWorldMap", true ), null );
}
