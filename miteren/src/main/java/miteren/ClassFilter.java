/*
 * A patch step that, when AsmUtil.findMethod locates the looked-up method in the class, replaces
 * the given method's body with a call forwarding its argument to that method.
 */
package miteren;

final class ClassFilter extends ResettableFlag {
   public ClassFilter() {
   }

   @Override
   public final boolean apply(ClassNodeBuilder classNode, MethodNode method) {
      MethodNode target;
      if((target = AsmUtil.findMethod(classNode, null, "sCi4o+^ELs*in;k@Vee;%M(NG54^R&chmYKq:KQ,")) != null) {
         // replace the body with "return this.target(arg)"
         AsmUtil.clear(method.instructions);
         // Opcodes 25, 182 and 172 are the JVM's ALOAD, INVOKEVIRTUAL and IRETURN, so the result
         // must be int-compatible; maxStack 2 holds this plus the argument.
         AsmUtil.append(method.instructions, new InsnNode(25, 0));
         AsmUtil.append(method.instructions, new InsnNode(25, 1));
         AsmUtil.append(method.instructions, new MethodInsn(182, classNode.name, target.name, target.desc, false));
         AsmUtil.append(method.instructions, new IntValueNode(172));
         method.maxStack = 2;
         method.localVariables.clear();
         // Marks that the rewrite happened, although apply returns false in both cases.
         this.active = true;
      }

      return false;
   }
}
