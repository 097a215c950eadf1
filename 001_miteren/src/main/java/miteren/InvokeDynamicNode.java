/*
 * A tableswitch node with opcode 170 that holds two ints, a default label and a list of case
 * labels. accept turns every LabelInsn into an ASM Label and replays it through
 * visitTableSwitchInsn, followed by its annotations. clone maps every label through the given map,
 * so the copy jumps to the cloned labels.
 */
package miteren;

import org.objectweb.asm.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class InvokeDynamicNode extends AbstractInsn
{

    public InvokeDynamicNode(int i, int j, LabelInsn label, LabelInsn... alabel)
    {
        super(170);
        // minLocalVar and bootstrapArgs are passed as the first two ints of visitTableSwitchInsn,
        // and maxLocalVar is passed as the default label.
        minLocalVar = i;
        bootstrapArgs = j;
        maxLocalVar = label;
        switchLabels = new ArrayList();
        // A null varargs array leaves the case list empty.
        if(alabel != null)
            switchLabels.addAll(Arrays.asList(alabel));
    }

    @Override
    public final void accept(GlWriter methodvisitor)
    {
        Label alabel[] = new Label[switchLabels.size()];
        for(int i = 0; i < alabel.length; i++)
            alabel[i] = AsmUtil.getLabel((LabelInsn)switchLabels.get(i));

        methodvisitor.visitTableSwitchInsn(minLocalVar, bootstrapArgs, AsmUtil.getLabel(maxLocalVar), alabel);
        AsmUtil.acceptAnnotations(this, methodvisitor);
    }

    @Override
    public final AbstractInsn clone(Map hashmap)
    {
        // The annotations are copied onto the new node after construction.
        return AsmUtil.cloneAnnotations(new InvokeDynamicNode(minLocalVar, bootstrapArgs, AsmUtil.cloneLabel(maxLocalVar, hashmap), AsmUtil.cloneLabels(switchLabels, hashmap)), this);
    }

    @Override
    public final int getType()
    {
        return 11;
    }

    private int minLocalVar;
    private int bootstrapArgs;
    public LabelInsn maxLocalVar;
    public List switchLabels;
}
