package miteren;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Edits the class node in place. One matched method becomes static initVariantNames, and other
 * methods are removed unless they are public or match the second key.
 */
final class MethodTransformer extends ResettableFlag
{
	@Override
	public final boolean apply(
		ClassNodeBuilder classNode,
		MethodNode method)
	{
		Iterator methodIter = classNode.methods.iterator();
		
		while (methodIter.hasNext())
		{
			MethodNode target = (MethodNode)methodIter.next();
			if (AsmUtil.matchesMember(classNode.name, target.name, target.desc, "2H1,3e=QpjIJaUG1>*vW9P4_w3IIL7G+Xq(!UjEe"))
			{
				// turn the matched method into a static initVariantNames(Map):
				// drop instance field reads, then drop everything from the label before
				// the first static read of this class up to the return
				target.name = "initVariantNames";
				target.access |= Modifier.STATIC;
				target.desc = "(Ljava/util/Map;)V";
				target.signature = null;
				
				int i = 0;
				ListIterator listIter = AsmUtil.listIterator(target.instructions, 0);
				while (listIter.hasNext())
				{
					AbstractInsn insn = (AbstractInsn)listIter.next();
					if (i == 0)
					{
						// 180 is getfield, 178 is getstatic and 177 is return.
						if (insn.opcode == 180)
						{
							listIter.remove();
						}
						else if ((insn.opcode == 178) && (((FieldInsn)insn).owner.equals(classNode.name))) {
							// Steps back to the nearest node of type 8, or to the start if there
							// is none. The next call to next() returns that node, and removal
							// begins with it.
							while ((listIter.hasPrevious()) && (((AbstractInsn)listIter.previous()).getType() != 8)) {}
							i = 1;
						}
					}
					else
					{
						// The return itself is kept, so the rewritten body still ends in a return.
						if (insn.opcode == 177) break;
						listIter.remove();
					}
				}
				continue;
			}

			// other methods are kept only if public or matched by the second key
			if (
				(target.access & Modifier.PUBLIC) != 0 ||
				AsmUtil.matchesMember(classNode.name, target.name, target.desc, "/;35YYjhs'6U15D:]W/s'dZ9m9qBF_HvLV8/tO!n")
			)
			{
				continue;
			}
			methodIter.remove();
		}
		
		active = true;
		// Always returns false once active has been set.
		return false;
	}

	public MethodTransformer() {}
}
