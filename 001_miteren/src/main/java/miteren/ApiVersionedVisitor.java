/*
 * Annotation-collecting visitor that stores an api number and a FrameTypeSignature delegate; both
 * constructors end in the four-argument one, which always passes 393216 and the descriptor to the
 * superclass.
 */
package miteren;

public class ApiVersionedVisitor extends CollectingAnnotationVisitor
{
  public int api;
  public FrameTypeSignature delegate;
  
  public ApiVersionedVisitor(int api, FrameTypeSignature delegate, String descriptor)
  {
    // Delegates with a zero flag, so both constructors set the same fields.
    this(api, delegate, descriptor, (byte)0);
    // subclasses have to use the four-argument constructor
    if (getClass() != ApiVersionedVisitor.class) {
      throw new IllegalStateException();
    }
  }
  
  public ApiVersionedVisitor(int api, FrameTypeSignature delegate, String descriptor, byte flag)
  {
    super(393216, descriptor);
    this.api = api;
    this.delegate = delegate;
  }
}
