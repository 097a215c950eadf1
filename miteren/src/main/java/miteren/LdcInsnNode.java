/*
 * Instruction node holding one constant: accept passes it to GlWriter.visitLdcConstant and then
 * hands over its annotations, and clone builds a node sharing the same value object before AsmUtil
 * copies the annotations.
 */
package miteren;

import java.util.Map;

public final class LdcInsnNode extends AbstractInsn
{
	public Object value;

	public LdcInsnNode(Object object)
	{
		super(18);
		value = object;
	}

	@Override
	public final void accept(GlWriter glWriter)
	{
		glWriter.visitLdcConstant(value);
		AsmUtil.acceptAnnotations(this, glWriter);
	}

	@Override
	public final int getType()
	{
		return 9;
	}

	@Override
	public final AbstractInsn clone(Map labels)
	{
		return AsmUtil.cloneAnnotations(new LdcInsnNode(value), this);
	}
}
