/*
 * Injects a call to a static hook into a method's bytecode, either at its head or before every
 * return. apply first builds the hook descriptor and an instruction list, tracking stack depth so
 * that method.maxStack can be raised, then splices the list into method.instructions. The mode
 * decides what follows the call: Always returns the hook's result, Conditional returns only when
 * the hook yields true and passes the return value through a MutableObject holder, and Never
 * ignores the hook's result. counter counts applications for succeeded and toString, and reset
 * zeroes it.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Queue;

final class MethodPatcher
  implements Patch
{
  String hook;
  /**
   * Compared with MethodKind.AT_HEAD and AT_RETURN; any value other than AT_HEAD injects before
   * returns.
   */
  private int at;
  private Mode mode;
  private boolean passArguments;
  private int counter;
  
  public MethodPatcher(int at, String hook, Mode mode)
  {
    this.at = at;
    this.hook = hook;
    this.mode = mode;
    this.passArguments = true;
  }
  
  public final boolean succeeded()
  {
    // The count of apply calls since the last reset is compared with 1 through AsmUtil.checkCount.
    return AsmUtil.checkCount(this.counter, 1);
  }
  
  public final void reset()
  {
    this.counter = 0;
  }
  
  public final boolean apply(ClassNodeBuilder classNode, MethodNode method)
  {
    InsnList inserted = new InsnList();
    String target = this.hook;
    Mode mode = this.mode;
    boolean passArguments = this.passArguments;
    boolean atReturn = this.at == MethodKind.AT_RETURN;
    String returnType;
    int newLocals;
    boolean isStatic;
    boolean usedFlag;
    
    StringBuilder arguments;
    
    boolean wideReturn;
    
    // 0x8 is the JVM's static access flag.
    isStatic = (method.access & 0x8) != 0;
    // first parameter slot: 0 for static methods, 1 after "this"
    newLocals = isStatic ? 0 : 1;
    // For an instance method of a/B with descriptor (IJ)Z in Conditional mode, the hook descriptor
    // becomes (La/B;IJLorg/apache/commons/lang3/mutable/MutableObject;)Z.
    arguments = new StringBuilder();
    arguments.append('(');
    if (passArguments) {
      if (!isStatic)
      {
        arguments.append('L');
        arguments.append(classNode.name);
        arguments.append(';');
      }
      String sourceDesc = method.desc;
      int paramsEnd = sourceDesc.lastIndexOf(')');
      String args = sourceDesc.substring(1, paramsEnd);
      arguments.append(args);
    }
    
    returnType = AsmUtil.getReturnDescriptor(method.desc);
    switch (mode)
    {
    case Always: 
      arguments.append(')');
      arguments.append(returnType);
      break;
    // The hook gets a holder as its last argument, unless the method returns void, and answers
    // with a boolean that says whether to return.
    case Conditional: 
      if (!returnType.equals("V"))
      {
        arguments.append('L');
        arguments.append("org/apache/commons/lang3/mutable/MutableObject");
        arguments.append(';');
      }
      arguments.append(")Z");
      break;
    case Never: 
      arguments.append(")V");
      break;
    default:
      break;
    }
    
    List<String> parameterTypes = AsmUtil.getArgumentDescriptors(method.desc);
    // the slot after the parameters; long and double take two
    int parameterSlots = newLocals;
    for (String type : parameterTypes) {
      parameterSlots += AsmUtil.sizeOf(type);
    }
    
    wideReturn = (returnType.equals("J")) || (returnType.equals("D"));
    
    int stackSize = 0;
    
    // the return value is already on the stack when injecting before a return
    if ((atReturn) && (!returnType.equals("V")))
      stackSize += (wideReturn ? 2 : 1);
    int maxStack = stackSize;
    // -1 means no holder; a holder is made only in Conditional mode for methods that do not return
    // void.
    int holderSlot = -1;
    
    if ((mode == Mode.Conditional) && (!returnType.equals("V"))) {
      // The holder takes the first slot past the parameters, 4 in the (IJ) instance example, and
      // maxLocals grows by one to fit it.
      AsmUtil.shiftLocals(method.instructions, parameterSlots);
      holderSlot = parameterSlots;
      int savedStack = stackSize;
      if (!atReturn)
      {
        // Away from a return, an empty MutableObject is stored: NEW, DUP and the constructor call,
        // then ASTORE, with a peak of 2 extra entries.
        AsmUtil.append(inserted, new TypeInsn(187, "org/apache/commons/lang3/mutable/MutableObject"));
        AsmUtil.append(inserted, new IntValueNode(89));
        AsmUtil.append(inserted, new MethodInsn(183, "org/apache/commons/lang3/mutable/MutableObject", "<init>", "()V", false));
        AsmUtil.append(inserted, new InsnNode(58, holderSlot));
        stackSize += 2;
      } else if (wideReturn)
      {
        // Before a wide return, DUP2, NEW, DUP, DUP2_X2 and POP2 leave the value, the holder twice
        // and the value again; boxing and the constructor consume the last two, and ASTORE leaves
        // only the original value, with a peak of 6.
        AsmUtil.append(inserted, new IntValueNode(92));
        AsmUtil.append(inserted, new TypeInsn(187, "org/apache/commons/lang3/mutable/MutableObject"));
        AsmUtil.append(inserted, new IntValueNode(89));
        AsmUtil.append(inserted, new IntValueNode(94));
        AsmUtil.append(inserted, new IntValueNode(88));
        AsmUtil.addAll(inserted, AsmUtil.boxInsns(returnType));
        AsmUtil.append(inserted, new MethodInsn(183, "org/apache/commons/lang3/mutable/MutableObject", "<init>", "(Ljava/lang/Object;)V", false));
        AsmUtil.append(inserted, new InsnNode(58, holderSlot));
        stackSize += 6;
      } else
      {
        // Before a one-slot return, NEW, DUP2 and SWAP give value, holder, holder, value; the
        // value is boxed and passed to the constructor, and the holder is stored.
        AsmUtil.append(inserted, new TypeInsn(187, "org/apache/commons/lang3/mutable/MutableObject"));
        AsmUtil.append(inserted, new IntValueNode(92));
        AsmUtil.append(inserted, new IntValueNode(95));
        AsmUtil.addAll(inserted, AsmUtil.boxInsns(returnType));
        AsmUtil.append(inserted, new MethodInsn(183, "org/apache/commons/lang3/mutable/MutableObject", "<init>", "(Ljava/lang/Object;)V", false));
        AsmUtil.append(inserted, new InsnNode(58, holderSlot));
        stackSize += 3;
      }
      // The holder code leaves the stack as it found it, so depth goes back to the saved value and
      // only the peak is kept.
      maxStack = stackSize;
      stackSize = savedStack;
      method.maxLocals++;
    }
    
    int callStack = stackSize;
    if (passArguments) {
      if (!isStatic)
      {
        // Opcode 25 is ALOAD; slot 0 holds this.
        AsmUtil.append(inserted, new InsnNode(25, 0));
        stackSize++;
      }
      for (int i = 0, slot = newLocals; i < parameterTypes.size(); i++) {
        // Each parameter is loaded with the load opcode for its type, and a long or double
        // advances the slot by 2.
        AsmUtil.append(inserted, new InsnNode(AsmUtil.loadOpcode((String)parameterTypes.get(i)), slot));
        slot += AsmUtil.sizeOf((String)parameterTypes.get(i));
        stackSize += AsmUtil.sizeOf((String)parameterTypes.get(i));
      }
    }
    
    if (holderSlot != -1) {
      AsmUtil.append(inserted, new InsnNode(25, holderSlot));
      stackSize++;
    }
    // Example: an instance method taking (I, J) with a holder pushes this, 2 arguments of 3 slots
    // and the holder, giving depth 5 above callStack.
    maxStack = Math.max(maxStack, stackSize);
    // After the static call, its arguments are gone and the depth is back at callStack.
    int resultStack = callStack;
    
    AsmUtil.append(inserted, AsmUtil.staticCall(target, arguments.toString()));
    
    if (mode != Mode.Never)
    {
      LabelInsn endLabel = null;
      if (mode == Mode.Conditional) {
        endLabel = new LabelInsn();
        // Opcode 153 is IFEQ: a false result jumps past the return, so the original code runs.
        AsmUtil.append(inserted, new JumpInsn(153, endLabel));
      }
      if (holderSlot != -1)
      {
        AsmUtil.append(inserted, new InsnNode(25, holderSlot));
        // The value the hook may have replaced is read back from the holder.
        AsmUtil.append(inserted, new MethodInsn(182, "org/apache/commons/lang3/mutable/MutableObject", "getValue", "()Ljava/lang/Object;", false));
        
        // cast or unbox the held value back to the method's return type
        String type = returnType;
        InsnList list = new InsnList();
        // Object and array descriptors go to CHECKCAST (192); L...; is cut to its internal name,
        // so Ljava/lang/String; becomes java/lang/String, while an array descriptor stays as it
        // is.
        if (type.length() > 1) {
          if (type.startsWith("L"))
            type = type.substring(1, type.length() - 1);
          AsmUtil.append(list, new TypeInsn(192, type));
        } else {
          // Primitives are cast to their box and unboxed: J gives java/lang/Long and longValue()J,
          // and C gives java/lang/Character and charValue()C. V cannot reach the default case,
          // because no holder is made for void methods.
          char letter = type.charAt(0);
          String cast = null;
          switch (letter)
          {
          case 'Z': 
            type = "Boolean";
            break;
          case 'B': 
            type = "Byte";
            break;
          case 'S': 
            type = "Short";
            break;
          case 'C': 
            type = "Character";
            cast = "char";
            break;
          case 'I': 
            type = "Integer";
            cast = "int";
            break;
          case 'J': 
            type = "Long";
            break;
          case 'F': 
            type = "Float";
            break;
          case 'D': 
            type = "Double";
            break;
          default: 
            throw new RuntimeException();
          }
          
          if (cast == null) {
            cast = type.toLowerCase(Locale.ENGLISH);
          }
          type = "java/lang/" + type;
          AsmUtil.append(list, new TypeInsn(192, type));
          AsmUtil.append(list, new MethodInsn(182, type, cast + "Value", "()" + returnType, false));
        }
        
        AsmUtil.addAll(inserted, list);
        resultStack++;
      }
      AsmUtil.append(inserted, AsmUtil.returnInsn(returnType));
      if (mode == Mode.Conditional)
        AsmUtil.append(inserted, endLabel);
    }
    
    maxStack = Math.max(maxStack, resultStack);
    // The method's maxStack is only ever raised, never lowered.
    method.maxStack = Math.max(method.maxStack, maxStack);
    
    if (mode == Mode.Conditional) {
      usedFlag = true;
    } else
      usedFlag = false;
    if (this.at == MethodKind.AT_HEAD)
    {
      AbstractInsn constructorInsn = null;
      // Constructors are scanned for the call that initialises this, so head code can go after it.
      if (method.name.equals("<init>")) {
        // track which stack entries hold the uninitialized "this" to find the super/this constructor call
        Queue<Boolean> stack = Collections.asLifoQueue(new ArrayDeque<Boolean>());
        for (ListIterator iter_ = AsmUtil.listIterator(method.instructions, 0); iter_.hasNext();) {
          AbstractInsn insn = (AbstractInsn)iter_.next();
          // Entries produced by ALOAD 0 are marked true, and DUP copies that mark.
          if ((insn.opcode == 25) && 
            (((InsnNode)insn).var == 0)) {
            stack.add(Boolean.TRUE);
          } else if ((insn.opcode == 89) && (((Boolean)stack.element()).booleanValue())) {
            stack.add(Boolean.TRUE);
          } else if ((insn.opcode == 183) && (((MethodInsn)insn).name.equals("<init>")))
          {
            // pair.first counts every popped entry including the receiver, so the arguments are
            // popped first and then the receiver, whose mark says whether this call initialises
            // this.
            IntPair pair = AsmUtil.stackEffect(insn);
            for (int i = 1; i < pair.first; i++) {
              stack.remove();
            }
            if (((Boolean)stack.remove()).booleanValue()) {
              constructorInsn = insn;
            }
            for (int i = 0; i < pair.second; i++) {
              stack.add(Boolean.FALSE);
            }
          } else {
            // The linear scan ends at the first return or at a node of type 7.
            if ((AsmUtil.isReturnOpcode(insn.opcode)) || (insn.getType() == 7))
            {
              break;
            }
            IntPair pair = AsmUtil.stackEffect(insn);
            for (int i = 0; i < pair.first; i++) {
              stack.remove();
            }
            for (int i = 0; i < pair.second; i++)
              stack.add(Boolean.FALSE);
          }
        }
      }
      // Always at the head replaces the body: the new code runs and returns in place of the
      // original.
      if (this.mode == Mode.Always)
      {
        if (constructorInsn != null)
        {
          List<LabelInsn> endLabels = new ArrayList<>();
          
          // Removes every node after the constructor call; a label-type node at the very end is
          // kept, and each removed label is remembered.
          for (Iterator it = AsmUtil.listIterator(method.instructions, AsmUtil.indexOf(method.instructions, constructorInsn) + 1); it.hasNext();) {
            AbstractInsn insn = (AbstractInsn)it.next();
            if (insn.getType() == 8) {
              if (!it.hasNext()) {
                break;
              }
              endLabels.add((LabelInsn)insn);
            }
            it.remove();
          }
          
          if (!endLabels.isEmpty()) {
            // Exception table entries that refer to a removed label are dropped as well.
            for (Iterator it2 = method.tryCatchBlocks.iterator(); it2.hasNext();) {
              ProgramEntry ctb = (ProgramEntry)it2.next();
              if ((endLabels.contains(ctb.start)) || (endLabels.contains(ctb.end)) || (endLabels.contains(ctb.handler)))
                it2.remove();
            }
          }
        } else {
          // With no constructor call found, the whole body and all handlers are dropped.
          AsmUtil.clear(method.instructions);
          method.tryCatchBlocks.clear();
        }
        
        // Local variable tables and their annotations are discarded along with the labels they may
        // rely on.
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        
        AsmUtil.addAll(method.instructions, inserted);
      } else if (constructorInsn == null) {
        // prepend the inserted instructions to the method body
        InsnList source = method.instructions;
        InsnList concatenated = inserted;
        InsnList dst = source;
        if (concatenated.size != 0) {
          dst.size += concatenated.size;
          if (dst.first == null) {
            dst.first = concatenated.first;
            dst.last = concatenated.last;
          } else {
            AbstractInsn al = concatenated.last;
            dst.first.previous = al;
            al.next = dst.first;
            dst.first = concatenated.first;
          }
          dst.nodes = null;
          AsmUtil.clear(concatenated);
        }
      } else
      {
        // insert the instructions right after the constructor call
        InsnList arrayList = method.instructions;
        
        InsnList skipped = inserted;
        AbstractInsn iter = constructorInsn;
        InsnList skippedInit = arrayList;
        if (skipped.size != 0) {
          skippedInit.size += skipped.size;
          AbstractInsn firstNode = skipped.first;
          AbstractInsn lastNode = skipped.last;
          AbstractInsn nextNode = iter.next;
          if (nextNode == null) {
            skippedInit.last = lastNode;
          } else
            nextNode.previous = lastNode;
          iter.next = firstNode;
          lastNode.next = nextNode;
          firstNode.previous = iter;
          skippedInit.nodes = null;
          AsmUtil.clear(skipped);
        }
      }
    }
    else {
      // Every return gets its own copy, since a node's previous and next links can place it at
      // only one position.
      for (ListIterator it = AsmUtil.listIterator(method.instructions, 0); it.hasNext();) {
        AbstractInsn insn = (AbstractInsn)it.next();
        if (!AsmUtil.isReturnOpcode(insn.opcode))
          continue;
        AsmUtil.insertBefore(method.instructions, insn, AsmUtil.copy(inserted));
      }
    }
    
    this.counter += 1;
    
    // True only in Conditional mode.
    return usedFlag;
  }
  
  /**
   * Shows the position (0 at the head, 1 at returns) and how many times the patch was applied.
   */
  public final String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("h ");
    result.append(this.at - 1);
    result.append(' ');
    result.append(this.counter);
    return result.toString();
  }
}
