/*
 * Lookup-switch instruction node that keeps its keys as boxed Integers and its targets as
 * LabelInsn lists, turning them into int and ASM Label arrays only when it is written to a
 * GlWriter.
 */
package miteren;

import org.objectweb.asm.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class LookupSwitchNode extends AbstractInsn {
  private List keys;
  public List labels;
  public LabelInsn defaultLabel;

  public LookupSwitchNode(LabelInsn defaultLabel, int[] keys, LabelInsn[] labels) {
    super(171);
    this.defaultLabel = defaultLabel;
    // A null array gives an empty list.
    this.keys = new ArrayList(keys == null ? 0 : keys.length);
    this.labels = new ArrayList(labels == null ? 0 : labels.length);
    if (keys != null) {
      for (int i = 0; i < keys.length; i++)
        this.keys.add(keys[i]);
    }
    if (labels != null)
      this.labels.addAll(Arrays.asList(labels));
  }

  @Override
  public final void accept(GlWriter visitor) {
    int[] keys = new int[this.keys.size()];
    for (int i = 0; i < keys.length; i++)
      keys[i] = ((Integer)this.keys.get(i)).intValue();
    Label[] labels = new Label[this.labels.size()];
    for (int i = 0; i < labels.length; i++)
      labels[i] = AsmUtil.getLabel((LabelInsn)this.labels.get(i));
    // The keys and labels go out as parallel arrays, so key i selects label i, and any other value
    // selects the default label.
    visitor.visitLookupSwitchInsn(AsmUtil.getLabel(defaultLabel), keys, labels);
    AsmUtil.acceptAnnotations(this, visitor);
  }

  @Override
  public final int getType() { return 12; }

  @Override
  public final AbstractInsn clone(Map labels) {
    // Keys are passed as null and added afterwards, since they hold no labels and the Integer
    // objects can be shared; the labels are mapped through the given map.
    LookupSwitchNode node = new LookupSwitchNode(AsmUtil.cloneLabel(defaultLabel, labels), null, AsmUtil.cloneLabels(this.labels, labels));
    node.keys.addAll(keys);
    return AsmUtil.cloneAnnotations(node, this);
  }
}
