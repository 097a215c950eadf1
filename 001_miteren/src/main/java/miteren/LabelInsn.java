package miteren;

import java.util.Map;

public final class LabelInsn extends Instruction
{
	public Label owner;

	/**
	 * The caller must already have mapped this label to its replacement; an unmapped label gives
	 * null.
	 */
	public final Instruction clone(Map labels)
	{
		return (Instruction)labels.get(this);
	}

	public final void accept(GlWriter visitor)
	{
		visitor.visitLabel(BytecodeUtil.getLabel(this));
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
