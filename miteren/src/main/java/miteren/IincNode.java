/*
 * Instruction node holding a variable index and an increment, which it replays through
 * visitIincInsn before its annotations.
 */
package miteren;

import java.util.Map;

public final class IincNode extends AbstractInsn {
  public int varIndex;
  private int increment;

  @Override
  public final int getType() { return 10; }

  public IincNode(int varIndex, int increment) {
    super(132);
    this.varIndex = varIndex;
    this.increment = increment;
  }

  @Override
  public final void accept(GlWriter visitor) {
    visitor.visitIincInsn(varIndex, increment);
    AsmUtil.acceptAnnotations(this, visitor);
  }

  @Override
  public final AbstractInsn clone(Map labels) {
    // The labels map goes unused because this node has no label operands; only the two ints and
    // the annotations are copied.
    return AsmUtil.cloneAnnotations(new IincNode(varIndex, increment), this);
  }
}
