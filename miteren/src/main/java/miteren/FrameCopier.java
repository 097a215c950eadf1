package miteren;

final class FrameCopier extends FrameBase {

    public FrameCopier() {

    }

    @Override
    public final void execute(int opcode, int arg, ClassContext cc, ModelInfo symbol) {
        super.execute(opcode, arg, cc, symbol);

        FrameBase frame;

        frame = new FrameBase();
        AsmUtil.simulate(this, cc, frame, 0);

        // The fields are replaced by those of the simulated frame, so this copier ends up holding
        // the simulated result.
        locals = frame.locals;
        stack = frame.stack;
        this.top = frame.top;
        flags = frame.flags;
        inputLocals = frame.inputLocals;
        inputStack = frame.inputStack;
        outputStack = frame.outputStack;

        state.stackSize = 0;
    }

}
