package miteren;

import java.util.Arrays;

import org.objectweb.asm.Opcodes;

/**
 * A frame of the frame computation: the types of a method's locals and operand stack where a run
 * of instructions starts (inputLocals, inputStack) and as the run leaves them (locals, and stack
 * with top slots in use). A type is a ClassContext index, 0 where it is unknown; a long or double
 * takes a second slot of TOP. outputStack holds what the run pushed above the input values it left,
 * and state.stackSize counts the input values it popped. MERGED in flags marks a frame with input.
 */
class FrameBase {

    public static final int TOP = -1;
    public static final int MERGED = 1;

    /** Per opcode, the type an instruction of fixed effect puts: a descriptor char, A for a reference. */
    private static final String RESULTS = "-AIIIIIIIJJFFFDDII----------------------------IJFDAIII------------------------------------------IJFDIJFDIJFDIJFDIJFDIJFDIJIJIJIJIJIJ-JFDIFDIJDIJFIIIIIIII-------------------------------------I--I------";

    public int[] inputLocals = new int[0];
    public int[] inputStack = new int[0];
    public int[] locals = new int[0];
    public int[] stack = new int[0];
    public int top;
    public int[] outputStack = new int[0];
    public int flags;
    public final Owner state = new Owner();

    public static final class Owner {
        public int stackSize;
    }

    /**
     * Executes one instruction: its opcode; arg, its local index, int operand or dimensions; and the
     * symbol of a field, method or constant (its descriptor) or of a type (its internal name).
     */
    public void execute(int opcode, int arg, ClassContext cc, ModelInfo symbol) {
        switch (opcode) {
            case Opcodes.LDC:
                push(cc, symbol.descriptor);
                break;
            case Opcodes.ILOAD: case Opcodes.LLOAD: case Opcodes.FLOAD: case Opcodes.DLOAD: case Opcodes.ALOAD:
                push(arg < locals.length ? locals[arg] : 0);
                if (opcode == Opcodes.LLOAD || opcode == Opcodes.DLOAD) push(TOP);
                break;
            case Opcodes.ISTORE: case Opcodes.LSTORE: case Opcodes.FSTORE: case Opcodes.DSTORE: case Opcodes.ASTORE:
                setLocal(arg, pop());
                if (opcode == Opcodes.LSTORE || opcode == Opcodes.DSTORE) setLocal(arg + 1, TOP);
                break;
            case Opcodes.POP: case Opcodes.POP2:
                for (int i = opcode - Opcodes.POP; i >= 0; i--) popSlot();
                break;
            case Opcodes.DUP: case Opcodes.DUP_X1: case Opcodes.DUP_X2: case Opcodes.DUP2: case Opcodes.DUP2_X1: case Opcodes.DUP2_X2:
                // The top one or two slots are copied below the slots under them: DUP_X1 turns
                // a b into b a b.
                int n = opcode < Opcodes.DUP2 ? 1 : 2;
                int[] slots = new int[n + (opcode - Opcodes.DUP) % 3];
                for (int i = slots.length - 1; i >= 0; i--) slots[i] = popSlot();
                for (int i = slots.length - n; i < slots.length; i++) push(slots[i]);
                for (int slot : slots) push(slot);
                break;
            case Opcodes.SWAP:
                int a = popSlot(), b = popSlot();
                push(a);
                push(b);
                break;
            case Opcodes.GETSTATIC:
                push(cc, symbol.descriptor);
                break;
            case Opcodes.PUTSTATIC:
                pop();
                break;
            case Opcodes.GETFIELD:
                pop();
                push(cc, symbol.descriptor);
                break;
            case Opcodes.PUTFIELD:
                pop();
                pop();
                break;
            case Opcodes.INVOKEVIRTUAL: case Opcodes.INVOKESPECIAL: case Opcodes.INVOKESTATIC: case Opcodes.INVOKEINTERFACE: case Opcodes.INVOKEDYNAMIC:
                for (int i = AsmUtil.getArgumentDescriptors(symbol.descriptor).size(); i > 0; i--) pop();
                if (opcode != Opcodes.INVOKESTATIC && opcode != Opcodes.INVOKEDYNAMIC) pop();
                String result = AsmUtil.getReturnDescriptor(symbol.descriptor);
                if (!result.equals("V")) push(cc, result);
                break;
            case Opcodes.NEW:
                push(cc, typeOf(symbol.name));
                break;
            case Opcodes.NEWARRAY:
                pop();
                push(cc, "[" + "ZCFDBSIJ".charAt(arg - Opcodes.T_BOOLEAN));
                break;
            case Opcodes.ANEWARRAY:
                pop();
                push(cc, "[" + typeOf(symbol.name));
                break;
            case Opcodes.CHECKCAST:
                pop();
                push(cc, typeOf(symbol.name));
                break;
            case Opcodes.MULTIANEWARRAY:
                for (int i = arg; i > 0; i--) pop();
                push(cc, symbol.descriptor);
                break;
            default:
                int effect = AsmUtil.STACK_EFFECTS.charAt(opcode) - 'A';
                for (int i = effect >> 3; i > 0; i--) pop();
                char kind = RESULTS.charAt(opcode);
                if ((effect & 7) != 0) push(cc, kind == '-' ? null : kind == 'A' ? "Ljava/lang/Object;" : String.valueOf(kind));
        }
        outputStack = Arrays.copyOfRange(stack, inputStack.length - state.stackSize, top);
    }

    private static String typeOf(String internalName) {
        return internalName.charAt(0) == '[' ? internalName : "L" + internalName + ";";
    }

    private void setLocal(int index, int type) {
        if (index >= locals.length) locals = Arrays.copyOf(locals, index + 1);
        locals[index] = type;
    }

    private void push(ClassContext cc, String desc) {
        push(desc == null ? 0 : cc.typeIndex(desc));
        if ("J".equals(desc) || "D".equals(desc)) push(TOP);
    }

    private void push(int type) {
        if (top == stack.length) stack = Arrays.copyOf(stack, top + 4);
        stack[top++] = type;
    }

    private int popSlot() {
        // A slot at or below what is left of the input stack is an input value the run pops.
        if (top <= inputStack.length - state.stackSize) state.stackSize++;
        return stack[--top];
    }

    /** Pops one value, both slots of a long or double. */
    private int pop() {
        int type = popSlot();
        return type == TOP ? popSlot() : type;
    }
}
