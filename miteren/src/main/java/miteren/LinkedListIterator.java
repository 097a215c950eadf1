/*
 * Iterates and edits an InsnList, a doubly linked list of AbstractInsn nodes, through the
 * ListIterator interface. The cursor sits between previousNode and nextNode, while lastReturned
 * remembers the node last handed out by next or previous so that set and remove know what to act
 * on. Node index fields are read only after the list's nodes cache exists; the index methods build
 * that cache lazily and remove discards it.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class LinkedListIterator
  implements ListIterator
{
  private InsnList list;
  
  private AbstractInsn nextNode;
  
  private AbstractInsn previousNode;
  
  private AbstractInsn lastReturned;
  
  public LinkedListIterator(InsnList list, int index)
  {
    this.list = list;
    // An index equal to size puts the cursor after the last node, where there is no node to fetch.
    if (index == list.size) {
      this.nextNode = null;
      this.previousNode = list.last;
    } else {
      this.nextNode = AsmUtil.nodeAt(list, index);
      this.previousNode = this.nextNode.previous;
    }
  }
  
  @Override
  public final boolean hasNext()
  {
    return this.nextNode != null;
  }
  
  @Override
  public final Object next()
  {
    if (this.nextNode == null) {
      throw new NoSuchElementException();
    }
    this.previousNode = this.nextNode;
    this.nextNode = this.nextNode.next;
    this.lastReturned = this.previousNode;
    return this.lastReturned;
  }
  
  @Override
  public final boolean hasPrevious()
  {
    return this.previousNode != null;
  }
  
  @Override
  public final Object previous()
  {
    // The returned node becomes nextNode, so a following next returns it again.
    this.nextNode = this.previousNode;
    this.previousNode = this.previousNode.previous;
    this.lastReturned = this.nextNode;
    return this.lastReturned;
  }
  
  @Override
  public final int nextIndex()
  {
    if (this.nextNode == null)
      return this.list.size;
    // Index fields are only read once the cache exists, so it is built first.
    if (this.list.nodes == null) {
      this.list.nodes = AsmUtil.buildIndexCache(this.list);
    }
    return this.nextNode.index;
  }
  
  @Override
  public final int previousIndex()
  {
    if (this.previousNode == null)
      return -1;
    if (this.list.nodes == null) {
      this.list.nodes = AsmUtil.buildIndexCache(this.list);
    }
    return this.previousNode.index;
  }
  
  @Override
  public final void set(Object abstractInsn)
  {
    if (this.lastReturned == null) {
      throw new IllegalStateException();
    }
    // link the replacement in place of the last returned node
    AbstractInsn replacement = (AbstractInsn)abstractInsn;
    AbstractInsn location = this.lastReturned;
    AbstractInsn next = location.next;
    replacement.next = next;
    if (next != null) {
      next.previous = replacement;
    } else {
      this.list.last = replacement;
    }
    AbstractInsn prev = location.previous;
    replacement.previous = prev;
    if (prev != null) {
      prev.next = replacement;
    } else {
      this.list.first = replacement;
    }
    if (this.list.nodes != null) {
      int index = location.index;
      this.list.nodes[index] = replacement;
      replacement.index = index;
    } else {
      replacement.index = 0;
    }
    location.index = -1;
    location.previous = null;
    location.next = null;
    // Whichever cursor field held the replaced node now holds the replacement.
    if (this.lastReturned == this.previousNode) {
      this.previousNode = ((AbstractInsn)abstractInsn);
    } else {
      this.nextNode = ((AbstractInsn)abstractInsn);
    }
  }
  
  @Override
  public final void remove()
  {
    if (this.lastReturned == null) {
      throw new IllegalStateException();
    }
    // After previous, lastReturned equals nextNode and the cursor skips past it; after next it
    // equals previousNode, which steps back. For A B C after one next: previousNode A becomes
    // null, A is unlinked and first becomes B.
    if (this.lastReturned == this.nextNode) {
      this.nextNode = this.nextNode.next;
    } else {
      this.previousNode = this.previousNode.previous;
    }
    // unlink the last returned node from the list
    AbstractInsn removed = this.lastReturned;
    this.list.size -= 1;
    AbstractInsn next = removed.next;
    AbstractInsn prev = removed.previous;
    if (next == null) {
      if (prev == null) {
        this.list.first = null;
        this.list.last = null;
      } else {
        prev.next = null;
        this.list.last = prev;
      }
    } else if (prev == null) {
      this.list.first = next;
      next.previous = null;
    } else {
      prev.next = next;
      next.previous = prev;
    }
    // Later indices shift down, so the cache is dropped.
    this.list.nodes = null;
    removed.index = -1;
    removed.previous = null;
    removed.next = null;
    // Cleared so that remove or set without another next or previous throws.
    this.lastReturned = null;
  }
  
  @Override
  public final void add(Object abstractInsn)
  {
    if (this.nextNode != null) {
      AsmUtil.insertBefore(this.list, this.nextNode, (AbstractInsn)abstractInsn);
    } else if (this.previousNode != null) {
      AsmUtil.insertAfter(this.list, this.previousNode, (AbstractInsn)abstractInsn);
    } else {
      AsmUtil.append(this.list, (AbstractInsn)abstractInsn);
    }
    // The new node becomes previousNode, so next still returns the node it would have returned
    // before the insert.
    this.previousNode = ((AbstractInsn)abstractInsn);
    this.lastReturned = null;
  }
}
