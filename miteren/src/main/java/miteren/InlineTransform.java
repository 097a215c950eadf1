/*
 * Bytecode patch that swaps the instruction just before a matching field or method access for a
 * call to a static method. apply scans one method: the first instruction whose opcode, owner, name
 * and descriptor match the anchor fixes the position, and the instruction index steps away becomes
 * the match. A static call is inserted before the match, and the match itself is removed. Each
 * apply handles only the first occurrence; removals counts completed swaps, is read by succeeded
 * and toString, and is cleared by reset.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

final class InlineTransform implements Patch {

    private Argument[] arguments;

    private AbstractInsn anchor;

    private String name;

    private String desc;

    private AbstractInsn previous;

    /**
     * Offset from the anchor to the instruction that gets replaced; the constructor sets -1, which
     * is the instruction right before the anchor.
     */
    private int index;

    private int count;

    private int removals;

    public InlineTransform(String name, AbstractInsn originInsn, String resultDesc, Argument... parameters) {
        // A null name fails here, so apply always has a method name for the static call.
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
        anchor = originInsn;
        index = -1;
        previous = null;
        count = 0;
        desc = resultDesc;
        arguments = parameters;
    }

    @Override
    public final boolean succeeded() {
        // Success is judged from how many deletions were counted.
        return AsmUtil.checkCount(removals, 1);
    }

    @Override
    public final void reset() {
        removals = 0;
    }

    @Override
    public final boolean apply(ClassNodeBuilder node, MethodNode pass) {
        AbstractInsn match = null;
        ListIterator insns = AsmUtil.listIterator(pass.instructions, 0);
        search:
        while (insns.hasNext()) {
            AbstractInsn i;
            i = (AbstractInsn) insns.next();
            // Only the first hit is compared against the anchor; once match is set, the next
            // instruction is taken without checks and becomes the end of the removal range.
            AbstractInsn origin = match == null ? anchor : null;
            boolean matched_anchor = false;
            if (origin != null) {
                // A negative anchor opcode matches any instruction of the anchor's kind; otherwise
                // opcodes must be equal.
                if (origin.opcode < 0) {
                    if (i.getType() != origin.getType()) {
                        continue;
                    }
                } else {
                    if (i.opcode != origin.opcode) {
                        continue;
                    }
                }
            }
            // The anchor must be a MethodInsn or FieldInsn; any other anchor kind makes apply
            // throw RuntimeException at the first opcode hit.
            if (!(origin instanceof MethodInsn) && !(origin instanceof FieldInsn)) {
                if (origin == null) {
                    matched_anchor = true;
                } else {
                    throw new RuntimeException();
                }
            } else {

                String owner1;
                String name1;
                String desc1;
                String key1;
                String owner2;
                String name2;
                String desc2;
                if (origin instanceof MethodInsn) {
                    owner1 = ((MethodInsn) i).owner;
                    name1 = ((MethodInsn) i).name;
                    desc1 = ((MethodInsn) i).desc;
                    key1 = AsmUtil.memberKey(owner1, name1, desc1);
                    owner2 = ((MethodInsn) origin).owner;
                    name2 = ((MethodInsn) origin).name;
                    desc2 = ((MethodInsn) origin).desc;
                } else {
                    owner1 = ((FieldInsn) i).owner;
                    name1 = ((FieldInsn) i).name;
                    desc1 = ((FieldInsn) i).desc;
                    key1 = AsmUtil.memberKey(owner1, name1, desc1);
                    owner2 = ((FieldInsn) origin).owner;
                    name2 = ((FieldInsn) origin).name;
                    desc2 = ((FieldInsn) origin).desc;
                }
                // A null owner, name or descriptor on the anchor acts as a wildcard; the scanned
                // owner and name pass through AsmUtil.mapName, and the name is tried both as the
                // member key and as the key plus its descriptor key.
                if (owner2 == null || owner2.equals(AsmUtil.mapName(owner1)))
                    if (name2 == null || name2.equals(AsmUtil.mapName(key1)) || name2.equals(AsmUtil.mapName(key1 + AsmUtil.descriptorKey(desc1))))
                        matched_anchor = desc2 == null || desc2.equals(desc1);
            }
            if (!matched_anchor) {
                continue;
            }
            // With index -1 over [a, anchor, b], previous() first returns the anchor, the loop
            // steps back to a, and next() returns a again, so match is a and the cursor sits just
            // after it. An anchor at the very start has no predecessor, and previous() then throws
            // NoSuchElementException.
            int skip = match == null ? index : 0;
            if (skip < 0) {
                insns.previous();
                while (skip < 0) {
                    i = (AbstractInsn) insns.previous();
                    skip++;
                }
                insns.next();
            } else if (skip > 0) {
                while (skip > 0) {
                    i = (AbstractInsn) insns.next();
                    skip--;
                }
            }

            if (match == null) {
                match = i;
                continue;
            }
            if (name != null) {
                InsnList transformation_a = new InsnList();
                String desc;
                desc = "";
                // With ACC_STATIC (0x8) clear the method has a receiver, so local 0 is loaded with
                // ALOAD (opcode 25) and the owner type leads the call descriptor.
                if ((pass.access & 0x8) == 0) {
                    AsmUtil.append(transformation_a, new InsnNode(25, 0));
                    desc = desc + "L" + node.name + ";";
                }
                int desc1;
                int length = arguments.length;
                for (desc1 = 0; desc1 < length; ++desc1) {
                    String desc2 = null;
                    AsmUtil.addAll(transformation_a, (InsnList) null);
                    desc = desc + desc2;
                }
                // The call is built as name(args)resultDesc and inserted before the first match.
                AsmUtil.append(transformation_a, AsmUtil.staticCall(name, "(" + desc + ")" + this.desc));
                // With no arguments, in an instance method of class C with desc I, the inserted
                // call has descriptor (LC;)I.
                AsmUtil.insertBefore(pass.instructions, match, transformation_a);
            }
            // remove everything from the first match up to (not including) the end instruction
            boolean delete = false;
            // The rescan starts from the top, passes the inserted call, removes from match onward,
            // and stops at the end instruction i, which is kept.
            ListIterator scan = AsmUtil.listIterator(pass.instructions, 0);
            while (true) {
                AbstractInsn delete1;
                do {
                    do {
                        if (!scan.hasNext() || (delete1 = (AbstractInsn) scan.next()) == i) {
                            if (delete) {
                                // One swap is counted only when something was removed; break
                                // search ends apply after this first occurrence.
                                ++removals;
                            }
                            break search;
                        }
                    } while (!delete && delete1 != match);
                    delete = true;
                    // Removal starts at the first match, after the inserted call, so the call
                    // takes the removed range's place.
                    scan.remove();
                } while (!(delete1 instanceof LabelInsn));
                // A removed label can no longer bound a local variable, so entries that start or
                // end there are dropped.
                Iterator locals = pass.localVariables.iterator();
                while (locals.hasNext()) {
                    LocalRef label = (LocalRef) locals.next();
                    if (label.start == delete1 || label.end == delete1) {
                        locals.remove();
                    }
                }
            }
        }
        // Returns true whether or not the anchor was found; callers learn the outcome through
        // succeeded.
        return true;
    }

    @Override
    public final String toString() {
        return "irh " + removals;
    }
}
