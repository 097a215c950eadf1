/*
 * Instruction node for a branch target: cloning returns its mapped copy from the supplied label
 * map, and accepting emits its label.
 */
package miteren;

import org.objectweb.asm.Label;

import java.util.Map;

public final class LabelInsn extends AbstractInsn
{
	public Label label;

	public final AbstractInsn clone(Map labels)
	{
		return (AbstractInsn)labels.get(this);
	}

	public final void accept(GlWriter visitor)
	{
		visitor.visitLabel(AsmUtil.getLabel(this));
	}

	public final int getType()
	{
		return 8;
	}

	public LabelInsn()
	{
		super(-1);
	}
}
