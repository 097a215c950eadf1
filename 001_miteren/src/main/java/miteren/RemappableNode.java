package miteren;

import java.util.Map;

/**
 * AbstractInsn carrying a slot and a label, with opcode -1 since it stands for no real bytecode.
 */
public final class RemappableNode extends AbstractInsn {

    private LabelInsn value;

    private int slot;

    public RemappableNode(int slot, LabelInsn value) {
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
        LabelInsn label = value;
        visitor.visitInsnLabel(slot, AsmUtil.getLabel(label));
    }

    @Override
    public final AbstractInsn clone(Map labels) {
        // The copy remaps the label through the given map so it points into the copied instruction
        // list.
        return new RemappableNode(slot, AsmUtil.cloneLabel(value, labels));
    }
}
