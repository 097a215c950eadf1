package miteren;

import java.util.Map;

/**
 * Instruction carrying a slot and a label, with opcode -1 since it stands for no real bytecode.
 */
public final class RemappableNode extends AbstractInsn {

    private LabelNode value;

    private int slot;

    public RemappableNode(int slot, LabelNode value) {
        super(-1);
        this.slot = slot;
        this.value = value;
    }

    @Override
    public final int getType() {
        // Type code 15 identifies this node kind to code that switches on getType.
        return 15;
    }

    @Override
    public final void accept(GlWriter visitor) {
        LabelNode label = value;
        visitor.visitSlot(slot, Helpers.labelOf(label));
    }

    @Override
    public final AbstractInsn copy(Map labels) {
        // The copy remaps the label through the given map so it points into the copied instruction
        // list.
        return new RemappableNode(slot, Helpers.remapLabel(value, labels));
    }
}
