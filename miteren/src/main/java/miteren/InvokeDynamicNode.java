/*
 * Holds a table switch instruction with opcode 170: a min..max key range, a default label and case
 * labels, written out through visitTableSwitchInsn followed by its annotations.
 */
package miteren;

import org.objectweb.asm.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class InvokeDynamicNode extends AbstractInsn
{

    public InvokeDynamicNode(int min, int max, LabelInsn dflt, LabelInsn... labels)
    {
        super(170);
        this.min = min;
        this.max = max;
        this.dflt = dflt;
        this.labels = new ArrayList();
        // The caller's labels are copied into a new list, and a null array gives an empty list.
        if(labels != null)
            this.labels.addAll(Arrays.asList(labels));
    }

    @Override
    public final void accept(GlWriter methodvisitor)
    {
        Label alabel[] = new Label[labels.size()];
        for(int i = 0; i < alabel.length; i++)
            alabel[i] = AsmUtil.getLabel((LabelInsn)labels.get(i));

        methodvisitor.visitTableSwitchInsn(min, max, AsmUtil.getLabel(dflt), alabel);
        AsmUtil.acceptAnnotations(this, methodvisitor);
    }

    @Override
    public final AbstractInsn clone(Map hashmap)
    {
        // The copy gets the same range with its labels mapped through hashmap, then this node's
        // annotations are copied onto it.
        return AsmUtil.cloneAnnotations(new InvokeDynamicNode(min, max, AsmUtil.cloneLabel(dflt, hashmap), AsmUtil.cloneLabels(labels, hashmap)), this);
    }

    @Override
    public final int getType()
    {
        return 11;
    }

    private int min;
    private int max;
    public LabelInsn dflt;
    public List labels;
}
