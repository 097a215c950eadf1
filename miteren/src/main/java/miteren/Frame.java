/*
 * Holds one frame's slot types in a single array: localCount local slots first, followed by stack
 * slots. For example, Frame(3, 2) has length 5, and copying it gives maxStack 5 - 3 = 2 before
 * AsmUtil.copyFrame fills it. toString prints the locals, a space, then the first stackSize stack
 * entries.
 */
package miteren;

public final class Frame {
    public CountProvider top;
    public int localCount;
    public CountProvider[] types;
    public int stackSize;

    public Frame(final int maxLocal, final int maxStack) {
        this.types = new CountProvider[maxLocal + maxStack];
        this.localCount = maxLocal;
    }

    public Frame(final Frame frame) {
        this(frame.localCount, frame.types.length - frame.localCount);
        AsmUtil.copyFrame(this, frame);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.localCount; ++i) {
            sb.append(AsmUtil.getLocal(this, i));
        }
        sb.append(' ');
        for (int i = 0; i < this.stackSize; ++i) {
            sb.append(AsmUtil.getStack(this, i).toString());
        }
        return sb.toString();
    }
}
