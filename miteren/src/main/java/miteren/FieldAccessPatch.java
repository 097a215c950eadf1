/*
 * Finds a field in the class being built by comparing its remapped owner/name/desc key with
 * fieldKey, then applies each requested access change to it in order. The number of matched fields
 * since reset is counted, and succeeded checks that count against 1 through AsmUtil.checkCount.
 */
package miteren;

import java.util.List;

/**
 * Changes access flags of the field whose remapped owner/name/desc key equals fieldKey.
 */
final class FieldAccessPatch implements Patch
{
    private String fieldKey;
    private AccessModifier[] modifiers;
    /**
     * Number of matching fields changed since the last reset; it feeds succeeded and toString.
     */
    private int changes;
    
    public FieldAccessPatch(final String fieldKey, final AccessModifier... modifiers) {
        this.fieldKey = fieldKey;
        this.modifiers = modifiers;
    }
    
    @Override
    public final boolean apply(final ClassNodeBuilder owner, final MethodNode method) {
        for (final FieldNode fn : (List<FieldNode>) owner.fields) {
            // The key is built from the raw names and then remapped, so fieldKey must be in the
            // remapped form.
            final String key = AsmUtil.mapName(AsmUtil.memberKey(owner.name, fn.name, fn.desc));
            if (!this.fieldKey.equals(key)) {
                continue;
            }
            final AccessModifier[] modifiers = this.modifiers;
            // the low three bits hold public/private/protected, 0x10 is final
            for (int i = 0, length = modifiers.length; i < length; ++i) {
                final AccessModifier mod = modifiers[i];
                switch (mod) {
                    case Final: {
                        fn.access |= 0x10;
                        continue;
                    }
                    case Private: {
                        fn.access = ((fn.access & 0xFFFFFFF8) | 0x2);
                        continue;
                    }
                    case Protected: {
                        fn.access = ((fn.access & 0xFFFFFFF8) | 0x4);
                        continue;
                    }
                    case Public: {
                        fn.access = ((fn.access & 0xFFFFFFF8) | 0x1);
                        continue;
                    }
                    case Default: {
                        fn.access &= 0xFFFFFFF8;
                        continue;
                    }
                    case UnFinal: {
                        fn.access &= 0xFFFFFFEF;
                        continue;
                    }
                }
            }
            // Only the first matching field is changed and counted on each apply call.
            ++this.changes;
            break;
        }
        // The result doesn't depend on a match; success is read through succeeded.
        return false;
    }
    
    @Override
    public final void reset() {
        this.changes = 0;
    }
    
    @Override
    public final boolean succeeded() {
        return AsmUtil.checkCount(this.changes, 1);
    }
    
    @Override
    public final String toString() {
        // The text is "af", the described key and the current change count.
        return "af " + AsmUtil.describe(this.fieldKey) + " " + this.changes;
    }
}
