/*
 * Removes a field from a class node during a transform. apply() walks the class's fields with
 * AsmUtil.matchesMember against the stored name and value, drops the first hit and records that it
 * did. succeeded() reports that record until reset() clears it before the next class.
 */
package miteren;

import java.util.Iterator;

/**
 * Patch that removes the first field from the class whose name and descriptor match.
 */
final class PendingRemoval implements Patch {
   private String value;
   private String name;
   private boolean removed;

   @Override
   public final void reset() {
      this.removed = false;
   }

   @Override
   public final boolean succeeded() {
      return this.removed;
   }

   @Override
   public final String toString() {
      return "rf " + this.name + " " + this.value;
   }

   public PendingRemoval(String name, String value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final boolean apply(ClassNodeBuilder classNode, MethodNode method) {
      Iterator iterator = classNode.fields.iterator();

      while(iterator.hasNext()) {
         FieldNode field;
         if(AsmUtil.matchesMember(classNode.name, (field = (FieldNode)iterator.next()).name, field.desc, this.name, this.value)) {
            iterator.remove();
            this.removed = true;
            // Only the first matching field is removed.
            break;
         }
      }

      // The result is false whether or not a field was removed, so callers learn of a removal only
      // through succeeded().
      return false;
   }
}
