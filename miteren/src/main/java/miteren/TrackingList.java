package miteren;

import java.util.ArrayList;

/**
 * List that stores each element added through add() in the owner's annotationDefault.
 */
final class TrackingList extends ArrayList {
   private MethodNode owner;

   @Override
   public final boolean add(Object element) {
      this.owner.annotationDefault = element;
      return super.add(element);
   }

   public TrackingList(MethodNode owner) {
      super(0);
      this.owner = owner;
   }
}
