/*
 * Rewrites field names inside one method. Each field instruction is tested, using the enclosing
 * class's name and the field's name and descriptor, against three encoded member specs. On a
 * match, its name is replaced by a fixed target name. After the pass it sets the inherited active
 * flag and returns false, whether or not anything matched.
 */
package miteren;

import java.util.Iterator;

final class MethodHook extends ResettableFlag
{
    @Override
    public final boolean apply(ClassNodeBuilder clazz, MethodNode method)
    {
        FieldInsn fieldInsn;
        
        // Starting at index 0 walks the whole instruction list.
        for (Iterator i = AsmUtil.listIterator(method.instructions, 0); i.hasNext();)
        {
            AbstractInsn insn = (AbstractInsn) i.next();
            
            // field instructions only
            if (insn.getType() == 4)
            {
                fieldInsn = (FieldInsn) insn;
                
                // The specs are tried in order and the first match wins, so an instruction is
                // renamed at most once per pass.
                if (AsmUtil.matchesMember(clazz.name, fieldInsn.name, fieldInsn.desc, "a@-bg^-_7fa>DsE66u9!`jL8O]Ii<ZPVmsffe_C2", null))
                {
                    fieldInsn.name = "field_177997_b";
                }
                else if (AsmUtil.matchesMember(clazz.name, fieldInsn.name, fieldInsn.desc, "eLT8,B]]'B$tJ2!jlF)oR@'ZK_>[wY[]LfI)t4?^", null))
                {
                    fieldInsn.name = "field_177998_c";
                }
                else if (AsmUtil.matchesMember(clazz.name, fieldInsn.name, fieldInsn.desc, ".O!<Hp0H)1?sdijCrdX])DN$b`wLOB@_L?ia]5HA", null))
                {
                    fieldInsn.name = "field_177996_d";
                }
            }
        }
        
        active = true;
        return false;
    }
    
    public MethodHook() {}
}
