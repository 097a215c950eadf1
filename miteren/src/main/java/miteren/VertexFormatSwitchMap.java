/*
 * Builds two static tables that turn VertexFormatElement EnumType and EnumUsage ordinals into
 * fixed case numbers, so code can branch on those enums through plain int lookups. Each table has
 * one slot per enum constant. The static block fills the listed constants with 1 to 7 for types
 * and 1 to 3 for usages, leaving any other slot 0.
 */
package miteren;

import net.minecraft.client.renderer.vertex.VertexFormatElement;

final class VertexFormatSwitchMap
{
	/**
	 * Assigned in the static block after the type table is filled, sized from EnumUsage.values().
	 */
	public static final int[] $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage;
	public static final int[] $SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType = new int[VertexFormatElement.EnumType.values().length];
	
	static
	{
		// Each store sits in its own try, so a constant absent from the loaded enum raises
		// NoSuchFieldError for that entry alone, leaving its slot 0 while the rest still fill;
		// without UINT, FLOAT still maps to 7.
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.BYTE.ordinal()] = 1;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.UBYTE.ordinal()] = 2;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.SHORT.ordinal()] = 3;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.USHORT.ordinal()] = 4;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.INT.ordinal()] = 5;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.UINT.ordinal()] = 6;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumType[VertexFormatElement.EnumType.FLOAT.ordinal()] = 7;
		}
		catch(NoSuchFieldError e) {}
		$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage = new int[VertexFormatElement.EnumUsage.values().length];
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.POSITION.ordinal()] = 1;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.COLOR.ordinal()] = 2;
		}
		catch(NoSuchFieldError e) {}
		try
		{
			$SwitchMap$net$minecraft$client$renderer$vertex$VertexFormatElement$EnumUsage[VertexFormatElement.EnumUsage.UV.ordinal()] = 3;
		}
		catch(NoSuchFieldError e) {}
	}
}
