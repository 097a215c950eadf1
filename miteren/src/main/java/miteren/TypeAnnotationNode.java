package miteren;

public class TypeAnnotationNode extends CollectingAnnotationVisitor
{
  public int typeRef;
  public FrameTypeSignature typePath;
  
  public TypeAnnotationNode(int typeRef, FrameTypeSignature typePath, String descriptor)
  {
    // The byte argument only selects the other overload.
    this(typeRef, typePath, descriptor, (byte)0);
    // subclasses have to use the four-argument constructor
    if (getClass() != TypeAnnotationNode.class) {
      throw new IllegalStateException();
    }
  }
  
  public TypeAnnotationNode(int typeRef, FrameTypeSignature typePath, String descriptor, byte flag)
  {
    // The super call always passes 393216 as the API level.
    super(393216, descriptor);
    this.typeRef = typeRef;
    this.typePath = typePath;
  }
}
