/*
 * Transform step run on a class and method; reset clears what isRemoved reports.
 */
package miteren;

interface Patch {
   boolean apply(ClassNodeBuilder classNode, MethodNode method);

   void reset();

   boolean isRemoved();
}
