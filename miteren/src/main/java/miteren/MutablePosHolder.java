/*
 * Gives each thread its own MutableBlockPos, created on first get, so a position can be reused
 * without sharing it across threads.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class MutablePosHolder extends ThreadLocal
{
	public MutablePosHolder()
	{
	}
	
	@Override
	public final Object initialValue()
	{
		return new BlockPos.MutableBlockPos();
	}
}
