/*
 * Iterates an EntitySet's three groups in turn: item entities, then living, then other, reading
 * each array only up to its count and skipping empty groups. hasNext and next move to the
 * following group through advance once the current one is used up. remove deletes the last
 * returned entity through the owner and adjusts the position so no element is skipped.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;

final class EntityIterator implements Iterator {
   private EntitySet owner;
   private static boolean assertionsDisabled = !EntitySet.class.desiredAssertionStatus();
   private Entity[] array;
   private int index;
   private int limit;
   private Entity current;

   public EntityIterator(EntitySet owner) {
      this.owner = owner;
      this.array = this.owner.itemEntities;
      this.limit = this.owner.itemCount;
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.limit || this.advance();
   }

   /**
    * Called only once the current group is exhausted, which is asserted. The item-to-living step
    * is taken only while the current array is an EntityItem[]; any group other than otherEntities
    * then moves on to otherEntities.
    */
   private boolean advance() {
      if(!assertionsDisabled && this.index < this.limit) {
         throw new AssertionError();
      } else if(this.array instanceof EntityItem[] && this.owner.livingCount > 0) {
         this.array = this.owner.livingEntities;
         this.limit = this.owner.livingCount;
         this.index = 0;
         return true;
      } else if(this.array != this.owner.otherEntities && this.owner.otherCount > 0) {
         this.array = this.owner.otherEntities;
         this.limit = this.owner.otherCount;
         this.index = 0;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final Object next() {
      if(this.index >= this.limit && !this.advance()) {
         throw new NoSuchElementException();
      } else {
         this.current = this.array[this.index++];
         return this.current;
      }
   }

   @Override
   public final void remove() {
      if(this.current == null) {
         throw new IllegalStateException();
      } else {
         this.owner.remove(this.current);
         this.current = null;
         // The owner moved its last element into the freed slot, so one slot less is left.
         --this.limit;
         // Stepping the index back makes the element moved into the freed slot come next. With
         // limit 5 and index 3 after returning slot 2, remove leaves limit 4 and index 2.
         if(this.index > 0) {
            --this.index;
         }

      }
   }
}
