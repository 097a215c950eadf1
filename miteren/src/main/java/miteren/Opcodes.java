package miteren;

import net.minecraft.util.BlockRenderLayer;

/**
 * The render layers chunk geometry is built in, one vertex buffer each.
 */
final class Opcodes
{
    public static final BlockRenderLayer[] bufferTypes = BlockRenderLayer.values();
}
