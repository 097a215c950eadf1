/*
 * Method patch that finds the first BIPUSH 32 and turns it into a SIPUSH carrying the configured
 * spare-slot count passed through AsmUtil.spareSlots. The inherited active flag records that a
 * patch happened.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Iterator;

final class SpareSlotPatcher extends ResettableFlag
{
    @Override
    public final boolean apply(final ClassNodeBuilder owner, final MethodNode method) {
        final Iterator it = AsmUtil.listIterator(method.instructions, 0);
        // turn the first BIPUSH 32 into a SIPUSH of the configured value
        while (it.hasNext()) {
            final AbstractInsn node1;
            if ((node1 = (AbstractInsn) it.next()).opcode != 16) {
                continue;
            }
            final IntInsnNode bipush = (IntInsnNode)node1;
            if (bipush.operand != 32) {
                continue;
            }
            final int slots = AsmUtil.spareSlots(FcBootstrap.getInstance().config.spareSlots);
            // SIPUSH, opcode 17, takes a 16-bit operand, so values outside the byte range of
            // BIPUSH still fit.
            bipush.opcode = 17;
            bipush.operand = slots;
            this.active = true;
            break;
        }
        // Success is reported through active, not through the return value.
        return false;
    }

    public SpareSlotPatcher() {
    }
}
