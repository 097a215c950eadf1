package miteren;

import java.util.Map;

/**
 * A line number and the label where its code starts, with opcode -1 since it stands for no real
 * bytecode.
 */
public final class RemappableNode extends AbstractInsn {

    private LabelInsn start;

    private int line;

    public RemappableNode(int line, LabelInsn start) {
        super(-1);
        this.line = line;
        this.start = start;
    }

    @Override
    public final int getType() {
        // Type code 15 identifies this node kind to code that switches on getType.
        return 15;
    }

    @Override
    public final void accept(GlWriter visitor) {
        visitor.visitInsnLabel(line, AsmUtil.getLabel(start));
    }

    @Override
    public final AbstractInsn clone(Map labels) {
        // The copy remaps the label through the given map so it points into the copied instruction
        // list.
        return new RemappableNode(line, AsmUtil.cloneLabel(start, labels));
    }
}
