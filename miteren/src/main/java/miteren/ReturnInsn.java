/*
 * Holds one frame's action and up to two lists, tags and extras, and replays them through
 * GlWriter.visitFrame.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A stack map frame, emitted through visitFrame. The action decides which lists are
 * kept.
 */
public final class ReturnInsn extends AbstractInsn
{
    private int action;
    
    private List tags;
    private List extras;
    
    public ReturnInsn()
    {
        super(-1);
    }
    
    public ReturnInsn(int action, int tagCount, Object[] tags, int extraCount, Object[] extras)
    {
        super(-1);
        this.action = action;
        
        // Actions -1 and 0 keep both lists, 1 keeps tags, 2 keeps only the tag count, 3 keeps
        // nothing and 4 keeps exactly one extra; other values keep nothing.
        switch (action)
        {
            case -1:
            case 0:
                this.tags = BytecodeUtil.asList(tagCount, tags);
                this.extras = BytecodeUtil.asList(extraCount, extras);
                break;
            
            case 1:
                this.tags = BytecodeUtil.asList(tagCount, tags);
                break;
            
            case 2:
                // A list of nulls keeps only the count: tagCount 3 gives [null, null, null], which
                // accept emits as visitFrame(2, 3, null, 0, null).
                this.tags = Arrays.asList(new Object[tagCount]);
                break;
            
            case 3:
                break;
            
            case 4:
                this.extras = BytecodeUtil.asList(1, extras);
                break;
        }
    }
    
    @Override
    public final int getType()
    {
        return 14;
    }
    
    @Override
    public final void accept(GlWriter mw)
    {
        // An action outside -1 to 4 emits nothing.
        switch (action)
        {
            case 3:
                mw.visitFrame(action, 0, null, 0, null);
                return;
            
            case 1:
                mw.visitFrame(action, this.tags.size(), BytecodeUtil.toArray(this.tags), 0, null);
                return;
            
            case 4:
                mw.visitFrame(action, 0, null, 1, BytecodeUtil.toArray(extras));
                return;
            
            case 2:
                mw.visitFrame(action, this.tags.size(), null, 0, null);
                return;
            
            case -1:
            case 0:
                mw.visitFrame(action, this.tags.size(), BytecodeUtil.toArray(this.tags), extras.size(), BytecodeUtil.toArray(extras));
                return;
        }
    }
    
    @Override
    public final AbstractInsn clone(Map labels)
    {
        // The no-argument constructor leaves both lists null; the copies below fill them only
        // where the source has them.
        ReturnInsn insn = new ReturnInsn();
        insn.action = action;
        
        if (tags != null)
        {
            insn.tags = new ArrayList();
            for (int i = 0; i < tags.size(); i++)
            {
                Object tag = tags.get(i);
                // LabelInsn entries are swapped for their mapped copies; all other entries are
                // shared with the source.
                if (tag instanceof LabelInsn) tag = labels.get(tag);
                
                insn.tags.add(tag);
            }
        }
        
        if (extras != null)
        {
            insn.extras = new ArrayList();
            for (int i = 0; i < extras.size(); i++)
            {
                Object tag = extras.get(i);
                if (tag instanceof LabelInsn) tag = labels.get(tag);
                
                insn.extras.add(tag);
            }
        }
        
        return insn;
    }
}
