/*
 * Replaces the first interface call on targetOwner in a method with a virtual call on the owning
 * class. The class's method named targetName then takes the original receiver as an extra first
 * argument. Stack effects are walked backwards to place a load of 'this' before the receiver.
 * patched records success until reset.
 */
package miteren;

import java.util.ListIterator;

class MethodCallRedirector implements Patch
{
    private String targetOwner;
    private String targetName;
    private boolean patched;
    
    public MethodCallRedirector(final String targetOwner, final String targetName) {
        this.targetOwner = targetOwner;
        this.targetName = targetName;
    }
    
    @Override
    public final void reset() {
        this.patched = false;
    }
    
    @Override
    public final boolean apply(final ClassNodeBuilder classNode, final MethodNode method) {
        final ListIterator it = AsmUtil.listIterator(method.instructions, 0);
        while (it.hasNext()) {
            final AbstractInsn node1;
            // 185 is INVOKEINTERFACE; all other instructions are skipped.
            if ((node1 = (AbstractInsn) it.next()).opcode != 185) {
                continue;
            }
            final MethodInsn call = (MethodInsn)node1;
            if (!AsmUtil.mapName(call.owner).equals(this.targetOwner)) {
                continue;
            }
            // The wanted descriptor is the call's descriptor with the receiver type inserted as
            // the first parameter: owner a/B with (I)V gives (La/B;I)V. Without that method, the
            // call is left alone.
            final MethodNode target = AsmUtil.findMethod(classNode, "(L" + call.owner + ";" + call.desc.substring(1), this.targetName);
            if (target == null) {
                continue;
            }
            // walk back to the instruction that pushed the call's receiver
            int delta = AsmUtil.stackEffect(call).first;
            // Steps back over the call itself, so the walk starts at the instruction before it.
            it.previous();
            while (delta > 0) {
                final IntPair effect = AsmUtil.stackEffect((AbstractInsn) it.previous());
                delta += effect.first - effect.second;
            }
            assert delta == 0;
            // load 'this' and call the local method instead of the interface one
            it.add(new InsnNode(25, 0));
            // 182 is INVOKEVIRTUAL on this class. The receiver and the arguments already on the
            // stack become the new method's parameters.
            call.opcode = 182;
            call.isInterface = false;
            call.owner = classNode.name;
            call.name = target.name;
            call.desc = target.desc;
            // The extra 'this' load needs one more stack slot.
            ++method.maxStack;
            this.patched = true;
            break;
        }
        // Always returns false; success shows through succeeded.
        return false;
    }
    
    @Override
    public final boolean succeeded() {
        return this.patched;
    }
}
