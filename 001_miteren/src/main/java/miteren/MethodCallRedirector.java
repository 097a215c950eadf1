package miteren;

import java.util.ListIterator;

/**
 * Turns the first interface call on targetOwner into a virtual call to a method of this class that
 * takes the receiver as its first argument.
 */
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
    public final boolean apply(final ClassNodeBuilder class1, final MethodNode method) {
        final ListIterator it = AsmUtil.listIterator(method.instructions, 0);
        while (it.hasNext()) {
            final AbstractInsn node1;
            if ((node1 = (AbstractInsn) it.next()).opcode != 185) {
                continue;
            }
            final MethodInsn i2d = (MethodInsn)node1;
            if (!AsmUtil.mapName(i2d.owner).equals(this.targetOwner)) {
                continue;
            }
            // Looks up a descriptor with the interface type prepended, e.g. (I)V on Foo becomes
            // (LFoo;I)V.
            final MethodNode n2 = AsmUtil.findMethod(class1, "(L" + i2d.owner + ";" + i2d.desc.substring(1), this.targetName);
            if (n2 == null) {
                continue;
            }
            // walk back to the instruction that pushed the call's receiver
            int delta = AsmUtil.stackEffect(i2d).first;
            // Steps back over the call itself before walking back to find the receiver.
            it.previous();
            while (delta > 0) {
                final IntPair delta2 = AsmUtil.stackEffect((AbstractInsn) it.previous());
                delta += delta2.first - delta2.second;
            }
            assert delta == 0;
            // load 'this' and call the local method instead of the interface one
            it.add(new InsnNode(25, 0));
            // 182 is INVOKEVIRTUAL.
            i2d.opcode = 182;
            i2d.isInterface = false;
            i2d.owner = class1.name;
            i2d.name = n2.name;
            i2d.desc = n2.desc;
            // The extra 'this' on the stack needs one more slot.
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
