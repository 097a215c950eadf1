package miteren;

import java.util.ListIterator;

/**
 * A state machine over the instructions. State 0 looks for the field read, states 1 and 2 drop
 * instructions up to the goto, state 3 drops the following node of type 14, and the final state
 * rewrites one static call.
 */
final class InsnStripper extends ResettableFlag {
    
    @Override
    public final boolean apply(ClassNodeBuilder outer, MethodNode method) {
        ListIterator it;
        AbstractInsn insn;
        int opcode;
        int state;
        
        state = 0;
        
        it = AsmUtil.listIterator(method.instructions, 0);
        
        while (it.hasNext()) {
            insn = (AbstractInsn) it.next();
            opcode = insn.opcode;
            
            if (state == 0) {
                // 180: getfield
                if (opcode == 180 && AsmUtil.matchField((FieldInsn) insn, "n1?KGI^Ak%DF_%BTJ6$qS=LuJAIXG^<Vs45XH_@)", null)) {
                    // Both the matched field read and the instruction before it are removed.
                    it.remove();
                    it.previous();
                    it.remove();
                    state = 1;
                }
            } else if (state == 1) {
                // Every instruction through the matched invokevirtual is removed, including that
                // call.
                it.remove();
                
                // 182: invokevirtual
                if (opcode == 182 && AsmUtil.matchMethod((MethodInsn) insn, "p;F3ZA5i2*IqidRdo'cv[Q^Ao3Bm6w5l)rv$;*7O")) {
                    state = 2;
                }
            } else if (state == 2) {
                it.remove();
                
                // 167: goto
                if (opcode == 167) {
                    state = 3;
                }
            } else if (state == 3) {
                if (insn.getType() == 14) {
                    it.remove();
                    state = 4;
                } else if (insn.getType() == 4) {
                    state = 4;
                }
            } else if (opcode == 184 && AsmUtil.matchMethod((MethodInsn) insn, "?']2GW1np8'YdRt7M$9nA)YLX'krX$qBc,Ua&]^K")) {
                // 184: invokestatic
                it.remove();
                // The two instructions after the removed call are overwritten in place, and active
                // marks that the rewrite was done.
                it.next();
                it.set(AsmUtil.staticCall(ObjectTypes.noop, "()V"));
                it.next();
                it.set(new IntValueNode(9));
                
                active = true;
                break;
            }
        }
        
        // The frames stored in the list no longer match it; AsmTransformer drops them from a
        // method a patch changed.
        return true;
    }
    
    public InsnStripper() {
        super();
    }
    
}
