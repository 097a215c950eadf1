package miteren;

/**
 * Class transform step; succeeded() reports whether it took effect, until reset().
 */
interface Patch {
   boolean apply(ClassNodeBuilder classNode, MethodNode method);

   void reset();

   boolean succeeded();
}
