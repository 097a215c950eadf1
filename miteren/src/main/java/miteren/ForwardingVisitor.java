/*
 * Relays annotation, type annotation, attribute and end events down a chain of visitors. Each
 * visitor passes the call to its delegate if one is set, and otherwise returns null or does
 * nothing.
 */
package miteren;

import org.objectweb.asm.Attribute;

public abstract class ForwardingVisitor
{
  /**
   * Next visitor in the chain; null ends it.
   */
  public ForwardingVisitor delegate;
  private int apiVersion = 393216;
  

  public ForwardingVisitor()
  {
    this(393216, null);
  }
  
  public ForwardingVisitor(int api, ForwardingVisitor delegate)
  {
    this.delegate = delegate;
  }
  
  public void forwardEnd()
  {
    if (this.delegate != null)
      this.delegate.forwardEnd();
  }
  
  public Visitor forwardAnnotation(String descriptor, boolean visible)
  {
    if (this.delegate != null) {
      return this.delegate.forwardAnnotation(descriptor, visible);
    }
    // No delegate means no visitor for the annotation, so callers must handle null.
    return null;
  }
  
  public Visitor forwardTypeAnnotation(int typeRef, FrameTypeSignature typePath, String descriptor, boolean visible)
  {
    // type annotations need API version 5 or later
    if (this.apiVersion < 327680)
    {
      throw new RuntimeException();
    }
    if (this.delegate != null) {
      return this.delegate.forwardTypeAnnotation(typeRef, typePath, descriptor, visible);
    }
    return null;
  }
  
  public void forwardAttribute(Attribute attribute)
  {
    if (this.delegate != null)
      this.delegate.forwardAttribute(attribute);
  }
}
