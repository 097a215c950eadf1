/*
 * Rewrites the bytecode of a fixed set of launcher and loader classes as they are loaded, choosing
 * the patch by class name and passing every other class through unchanged. Each patch reads the
 * buffer into a class node with AsmUtil.readClass, edits method bodies, fields or access flags,
 * and turns the node back into bytes with AsmUtil.writeClass, which also gets the untouched input.
 * Many replaced bodies become short forwards to static methods on LaunchHooks, addressed through
 * ownerInternalName. Several patches apply only when javaAbove8 is true and otherwise return the
 * input as it came. Name mapping is the identity in both directions.
 */
package miteren;

import miteren.launch.ClassTransformer;
import miteren.launch.Origin;
import miteren.launch.LaunchHooks;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

public final class ForgeClassTransformer implements ClassTransformer
{
    public static final String classDescriptor = "Lfastcraft/eP;";
    /**
     * Internal form of the LaunchHooks class name, with dots turned into slashes, so
     * miteren.launch.LaunchHooks becomes miteren/launch/LaunchHooks; each hook call below appends
     * "/name" to it for AsmUtil.staticCall.
     */
    public static final String ownerInternalName = LaunchHooks.class.getName().replace('.', '/');

    // true unless the runtime reports a "1.x" specification version (Java 8 or older)
    static final boolean javaAbove8;

    static
    {
        String version = System.getProperty("java.specification.version");
        // For "1.8" the length is 3 and the prefix matches, so the flag is false; "11" or "17" has
        // length 2, so the flag is true, and a missing property also counts as newer.
        javaAbove8 = version == null || version.length() != 3 || !version.startsWith("1.");
    }

    @Override
    public String mapName(String className)
    {
        // No renaming takes place: mapName and unmapName both hand back the name they receive.
        return className;
    }

    @Override
    public String unmapName(String className)
    {
        return className;
    }

    @Override
    public ByteBuffer transform(String className, String transformedName, ByteBuffer bytes, Origin side)
    {
        // A null buffer comes back as null before the class name is examined, so no patch ever
        // sees null input.
        if(bytes == null) return null;
        ClassNodeBuilder classNode;
        // bytes is never reassigned, so originalBytes is the same untouched buffer; writeClass
        // receives it next to the edited node, and the Blocks and Items cases return it when
        // nothing changed.
        ByteBuffer originalBytes = bytes;

        switch(className)
        {
        case "net.minecraft.launchwrapper.Launch":
            classNode = AsmUtil.readClass(bytes);
            // The onLaunch call has descriptor ()V, so it takes nothing from the operand stack and
            // leaves nothing on it, and the stack needs of launch stay as they were.
            AsmUtil.insert(AsmUtil.findMethod(classNode, "launch").instructions, AsmUtil.staticCall(ownerInternalName + "/onLaunch", "()V"));
            return AsmUtil.writeClass(classNode, originalBytes);

        case "net.minecraft.launchwrapper.LaunchClassLoader":
            classNode = AsmUtil.readClass(bytes);
            // rebuild the super constructor call as URLClassLoader(URL[0], ClassLoader)
            for(ListIterator<AbstractInsn> it = AsmUtil.listIterator(AsmUtil.findMethod(classNode, "<init>").instructions, 0); it.hasNext();)
            {
                // Up to the first INVOKESPECIAL, every ALOAD and ACONST_NULL is dropped, so none
                // of the values loaded for the original super call stay on the stack; other
                // instructions before it are kept.
                AbstractInsn i = it.next();
                if(i.opcode == Opcodes.ALOAD || i.opcode == Opcodes.ACONST_NULL) it.remove();
                else if(i.opcode == Opcodes.INVOKESPECIAL)
                {
                    // The old call is replaced by pushes of this, an empty URL array that
                    // ANEWARRAY builds from the constant 0, and the parent loader returned by
                    // gameLoader; these three values are exactly what the URLClassLoader(URL[],
                    // ClassLoader) descriptor consumes.
                    it.remove();
                    it.add(new InsnNode(Opcodes.ALOAD, 0));
                    it.add(new IntValueNode(Opcodes.ICONST_0));
                    it.add(new TypeInsn(Opcodes.ANEWARRAY, "java/net/URL"));
                    it.add(AsmUtil.staticCall(ownerInternalName + "/gameLoader", "()Ljava/lang/ClassLoader;"));
                    it.add(new MethodInsn(Opcodes.INVOKESPECIAL, "java/net/URLClassLoader", "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V", false));
                    // Stopping at the first INVOKESPECIAL leaves the rest of the constructor,
                    // including any later ALOADs, as it was.
                    break;
                }
            }
            // Each of these bodies becomes: load argument 1, hand it to a static hook, RETURN.
            // registerTransformer goes to LaunchHooks.registerTransformerClass and the two
            // exclusion methods go to LaunchHooks.exclude. One stack slot is enough.
            for(MethodNode m: Arrays.asList(
                AsmUtil.findMethod(classNode, "registerTransformer"),
                AsmUtil.findMethod(classNode, "addClassLoaderExclusion"),
                AsmUtil.findMethod(classNode, "addTransformerExclusion")))
            {
                AsmUtil.prepareMethod(m);
                m.maxStack = 1;
                AsmUtil.append(m.instructions, new InsnNode(Opcodes.ALOAD, 1));
                // Both hooks share the (Ljava/lang/String;)V descriptor, so only the target name
                // differs between the three methods, and the trailing RETURN suits all of them.
                String owner = m.name.equals("registerTransformer") ? ownerInternalName + "/registerTransformerClass" : ownerInternalName + "/exclude";
                AsmUtil.append(m.instructions, AsmUtil.staticCall(owner, "(Ljava/lang/String;)V"));
                AsmUtil.append(m.instructions, new IntValueNode(Opcodes.RETURN));
            }
            // Returns the List from the static call (ARETURN).
            MethodNode getTransformers = AsmUtil.findMethod(classNode, "getTransformers");
            AsmUtil.prepareMethod(getTransformers);
            // Only the returned List is ever on the stack, hence maxStack 1.
            getTransformers.maxStack = 1;
            AsmUtil.append(getTransformers.instructions, AsmUtil.staticCall(ownerInternalName + "/transformerList", "()Ljava/util/List;"));
            AsmUtil.append(getTransformers.instructions, new IntValueNode(Opcodes.ARETURN));
            // findClass now calls URLClassLoader.findClass through INVOKESPECIAL with this and the
            // name, so the superclass code runs directly; the two pushed references set maxStack
            // to 2, and the resulting Class goes back through ARETURN.
            MethodNode findClass = AsmUtil.findMethod(classNode, "findClass");
            AsmUtil.prepareMethod(findClass);
            findClass.maxStack = 2;
            AsmUtil.append(findClass.instructions, new InsnNode(Opcodes.ALOAD, 0));
            AsmUtil.append(findClass.instructions, new InsnNode(Opcodes.ALOAD, 1));
            AsmUtil.append(findClass.instructions, new MethodInsn(Opcodes.INVOKESPECIAL, "java/net/URLClassLoader", "findClass", "(Ljava/lang/String;)Ljava/lang/Class;", false));
            AsmUtil.append(findClass.instructions, new IntValueNode(Opcodes.ARETURN));
            // The new addURL body makes no superclass call: the URL argument goes only to the
            // addUrl hook, and then the method returns.
            MethodNode addURL = AsmUtil.findMethod(classNode, "addURL");
            AsmUtil.prepareMethod(addURL);
            addURL.maxStack = 1;
            AsmUtil.append(addURL.instructions, new InsnNode(Opcodes.ALOAD, 1));
            AsmUtil.append(addURL.instructions, AsmUtil.staticCall(ownerInternalName + "/addUrl", "(Ljava/net/URL;)V"));
            AsmUtil.append(addURL.instructions, new IntValueNode(Opcodes.RETURN));
            // getClassBytes passes the loader itself and the class name to the hook and returns
            // the hook's byte array; two values on the stack give maxStack 2.
            MethodNode getClassBytes = AsmUtil.findMethod(classNode, "getClassBytes");
            AsmUtil.prepareMethod(getClassBytes);
            getClassBytes.maxStack = 2;
            AsmUtil.append(getClassBytes.instructions, new InsnNode(Opcodes.ALOAD, 0));
            AsmUtil.append(getClassBytes.instructions, new InsnNode(Opcodes.ALOAD, 1));
            AsmUtil.append(getClassBytes.instructions, AsmUtil.staticCall(ownerInternalName + "/getClassBytes", "(Ljava/lang/ClassLoader;Ljava/lang/String;)[B"));
            AsmUtil.append(getClassBytes.instructions, new IntValueNode(Opcodes.ARETURN));
            // keep only public and protected methods
            for(Iterator<MethodNode> it = classNode.methods.iterator(); it.hasNext();)
                if((it.next().access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED)) == 0)
                    it.remove();
            // The access filter runs after every rewrite, so it sees the final method list; a
            // method with neither flag set, whether private or package-private, is absent from the
            // written class.
            return AsmUtil.writeClass(classNode, originalBytes);

        case "net.minecraftforge.fml.relauncher.CoreModManager":
            classNode = AsmUtil.readClass(bytes);
            // Inside handleCascadingTweak, state 0 skips ahead to the first GETSTATIC; from that
            // instruction on everything is removed, other calls included, until a call to
            // Method.invoke.
            MethodNode m = AsmUtil.findMethod(classNode, "handleCascadingTweak");
            int state = 0;
            // strip from the first GETSTATIC through Method.invoke and the instruction after it
            for(ListIterator<AbstractInsn> it = AsmUtil.listIterator(m.instructions, 0); it.hasNext();)
            {
                AbstractInsn i = it.next();
                if(state == 0)
                {
                    if(i.opcode != Opcodes.GETSTATIC) continue;
                    // The GETSTATIC that switches the state is not skipped: after the change it
                    // falls through to the removal at the end of the loop.
                    state = 1;
                }
                else if(i.opcode == Opcodes.INVOKEVIRTUAL)
                {
                    MethodInsn mn = (MethodInsn)i;
                    if(mn.owner.equals("java/lang/reflect/Method") && mn.name.equals("invoke"))
                    {
                        // The invoke and the one instruction after it are removed, then the loop
                        // ends; the it.next() here needs some instruction to follow invoke, or the
                        // iterator throws.
                        it.remove();
                        it.next();
                        it.remove();
                        break;
                    }
                }
                it.remove();
            }
            return AsmUtil.writeClass(classNode, originalBytes);

        case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer":
            classNode = AsmUtil.readClass(bytes);
            // In the constructor, every instruction up to and including the first INVOKESPECIAL is
            // kept.
            m = AsmUtil.findMethod(classNode, "<init>");
            state = 0;
            for(ListIterator<AbstractInsn> it = AsmUtil.listIterator(m.instructions, 0); it.hasNext();)
            {
                AbstractInsn i = it.next();
                if(state == 0)
                {
                    if(i.opcode == Opcodes.INVOKESPECIAL) state = 1;
                }
                else
                {
                    // After that call, every instruction except labels is removed up to the first
                    // PUTSTATIC; labels stay, so anything that refers to them still finds them.
                    if(!(i instanceof LabelInsn)) it.remove();
                    // This test runs after the removal above, so the PUTSTATIC itself is removed
                    // as well.
                    if(i.opcode == Opcodes.PUTSTATIC) break;
                }
            }
            return AsmUtil.writeClass(classNode, originalBytes);

        case "net.minecraftforge.common.util.EnumHelper":
            if(javaAbove8)
            {
                classNode = AsmUtil.readClass(bytes);
                // With <clinit> gone, no static initialisation code of EnumHelper runs, and static
                // fields that were assigned there keep JVM defaults such as null, false or 0.
                classNode.methods.remove(AsmUtil.findMethod(classNode, "<clinit>"));
                MethodNode testEnum = AsmUtil.findMethod(classNode, "testEnum");
                AsmUtil.prepareMethod(testEnum);
                // testEnum is reduced to a bare RETURN, so calls to it do nothing.
                AsmUtil.append(testEnum.instructions, new IntValueNode(Opcodes.RETURN));
                MethodNode setFailsafeFieldValue = AsmUtil.findMethod(classNode, "setFailsafeFieldValue");
                AsmUtil.prepareMethod(setFailsafeFieldValue);
                // The body becomes arg0.setAccessible(true), then
                // arg0.set(arg1, arg2), then return. The set call has three values on the stack,
                // hence maxStack 3.
                AsmUtil.append(setFailsafeFieldValue.instructions, new InsnNode(Opcodes.ALOAD, 0));
                AsmUtil.append(setFailsafeFieldValue.instructions, new IntValueNode(Opcodes.ICONST_1));
                AsmUtil.append(setFailsafeFieldValue.instructions, new MethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "setAccessible", "(Z)V", false));
                AsmUtil.append(setFailsafeFieldValue.instructions, new InsnNode(Opcodes.ALOAD, 0));
                AsmUtil.append(setFailsafeFieldValue.instructions, new InsnNode(Opcodes.ALOAD, 1));
                AsmUtil.append(setFailsafeFieldValue.instructions, new InsnNode(Opcodes.ALOAD, 2));
                AsmUtil.append(setFailsafeFieldValue.instructions, new MethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "set", "(Ljava/lang/Object;Ljava/lang/Object;)V", false));
                AsmUtil.append(setFailsafeFieldValue.instructions, new IntValueNode(Opcodes.RETURN));
                setFailsafeFieldValue.maxStack = 3;
                FieldNode isSetup = null;
                for(Iterator<FieldNode> it = classNode.fields.iterator(); it.hasNext();)
                {
                    FieldNode f = it.next();
                    if(f.name.equals("isSetup"))
                    {
                        isSetup = f;
                        break;
                    }
                }
                // The search stops at the first field named isSetup, and a class without one makes
                // the patch throw instead of writing anything. The flag change below works like
                // this: a private static field with flags 0x000A loses 0x0002 and gains 0x0001,
                // which gives 0x0009, public static.
                if(isSetup == null) throw new IllegalArgumentException("unknown method isSetup" + null + " in " + classNode.name);
                // make the field public; it stays static
                isSetup.access = isSetup.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
                return AsmUtil.writeClass(classNode, originalBytes);
            }
            else return bytes;

        case "net.minecraftforge.fml.common.registry.FinalFieldHelper":
            if(javaAbove8)
            {
                classNode = AsmUtil.readClass(bytes);
                // Both methods hand their arguments to static hooks in LaunchHooks.
                // makeWritable returns the Field from its hook, and setField passes on the field,
                // target and value.
                MethodNode makeWritable = AsmUtil.findMethod(classNode, "makeWritable");
                AsmUtil.prepareMethod(makeWritable);
                // The Field argument is the only stack value, and the hook's returned Field is
                // what makeWritable returns.
                makeWritable.maxStack = 1;
                AsmUtil.append(makeWritable.instructions, new InsnNode(Opcodes.ALOAD, 0));
                AsmUtil.append(makeWritable.instructions, AsmUtil.staticCall(ownerInternalName + "/makeWritable", "(Ljava/lang/reflect/Field;)Ljava/lang/reflect/Field;"));
                AsmUtil.append(makeWritable.instructions, new IntValueNode(Opcodes.ARETURN));
                MethodNode setField = AsmUtil.findMethod(classNode, "setField");
                AsmUtil.prepareMethod(setField);
                // setField pushes all three of its arguments for the hook, so it needs three stack
                // slots.
                setField.maxStack = 3;
                AsmUtil.append(setField.instructions, new InsnNode(Opcodes.ALOAD, 0));
                AsmUtil.append(setField.instructions, new InsnNode(Opcodes.ALOAD, 1));
                AsmUtil.append(setField.instructions, new InsnNode(Opcodes.ALOAD, 2));
                AsmUtil.append(setField.instructions, AsmUtil.staticCall(ownerInternalName + "/setField", "(Ljava/lang/reflect/Field;Ljava/lang/Object;Ljava/lang/Object;)V"));
                AsmUtil.append(setField.instructions, new IntValueNode(Opcodes.RETURN));
                return AsmUtil.writeClass(classNode, originalBytes);
            }
            else return bytes;

        case "net.minecraft.init.Blocks":
            if(javaAbove8)
            {
                classNode = AsmUtil.readClass(bytes);
                // When unfinalStaticFields finds no field to change, the input is returned and
                // the class is not rewritten.
                if(!AsmUtil.unfinalStaticFields(classNode)) return originalBytes;
                return AsmUtil.writeClass(classNode, originalBytes);
            }
            else return bytes;

        // Items is patched exactly like Blocks, also only when javaAbove8, and it too returns the
        // input buffer when unfinalStaticFields reports false.
        case "net.minecraft.init.Items":
            if(javaAbove8)
            {
                classNode = AsmUtil.readClass(bytes);
                if(!AsmUtil.unfinalStaticFields(classNode)) return originalBytes;
                return AsmUtil.writeClass(classNode, originalBytes);
            }
            else return bytes;

        case "net.minecraftforge.fml.common.launcher.FMLTweaker":
            classNode = AsmUtil.readClass(bytes);
            // The constructor now only calls Object.<init> on this and returns, using one stack
            // slot.
            MethodNode constructor = AsmUtil.findMethod(classNode, "<init>");
            AsmUtil.prepareMethod(constructor);
            AsmUtil.append(constructor.instructions, new InsnNode(Opcodes.ALOAD, 0));
            AsmUtil.append(constructor.instructions, new MethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false));
            AsmUtil.append(constructor.instructions, new IntValueNode(Opcodes.RETURN));
            constructor.maxStack = 1;
            return AsmUtil.writeClass(classNode, originalBytes);

        case "net.minecraftforge.fml.common.registry.ObjectHolderRegistry":
            // The registry and VersionVisitor patches are done entirely inside AsmUtil from the
            // raw buffer, with no class node read here; on Java 8 or older both return the input.
            if(javaAbove8) return AsmUtil.rewriteRegistry(bytes);
            else return bytes;

        case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor":
            if(javaAbove8) return AsmUtil.rewriteVersionVisitor(bytes);
            else return bytes;

        case "net.minecraftforge.fml.common.Loader":
            classNode = AsmUtil.readClass(bytes);
            // Loader's constructor is rewritten with these states: 0 finds the java.version
            // lookup, removing strips everything from it through parseInt, 1 looks for getClass,
            // and 2 strips instructions up to the next INVOKESPECIAL.
            m = AsmUtil.findMethod(classNode, "<init>");
            state = 0;
            boolean removing = false;
            for(ListIterator<AbstractInsn> it = AsmUtil.listIterator(m.instructions, 0); it.hasNext();)
            {
                AbstractInsn i = it.next();
                if(state == 0)
                {
                    // State 0 searches for LDC "java.version". Then removing stays true while every
                    // instruction up to and including parseInt is removed.
                    if(i.opcode != Opcodes.LDC || !"java.version".equals(((LdcInsnNode)i).value)) continue;
                    state = 1;
                    removing = true;
                    // The LDC itself is removed here, and removal then continues with the
                    // instructions that follow it.
                    it.remove();
                }
                else if(removing)
                {
                    it.remove();
                    if(i.opcode == Opcodes.INVOKESTATIC && ((MethodInsn)i).name.equals("parseInt"))
                    {
                        removing = false;
                        it.add(AsmUtil.staticCall(ownerInternalName + "/javaVersion", "()I"));
                    }
                }
                else if(state == 1)
                {
                    // Between the parseInt replacement and the getClass call, instructions are
                    // kept.
                    if(i.opcode == Opcodes.INVOKEVIRTUAL && ((MethodInsn)i).name.equals("getClass"))
                    {
                        state = 2;
                        it.remove();
                        // previous() steps back over the instruction before the removed getClass,
                        // so the next turn of the loop sees that instruction again in state 2 and
                        // removes it unless it is an INVOKESPECIAL.
                        it.previous();
                    }
                }
                else if(i.opcode == Opcodes.INVOKESPECIAL)
                {
                    // State 2 removes each instruction until an INVOKESPECIAL, then puts a
                    // GETSTATIC of Launch.classLoader directly before that call, so the
                    // LaunchClassLoader is pushed just ahead of it.
                    AsmUtil.insertBefore(m.instructions, i, new FieldInsn(Opcodes.GETSTATIC, "net/minecraft/launchwrapper/Launch", "classLoader", "Lnet/minecraft/launchwrapper/LaunchClassLoader;"));
                    break;
                }
                else it.remove();
            }
            // In this method, labels are removed along with other instructions, so the local
            // variable table, whose entries point at labels, is dropped rather than left pointing
            // at removed ones.
            m.localVariables = null;
            return AsmUtil.writeClass(classNode, originalBytes);

        default:
            // Any class name not listed above gets back the same buffer it came with.
            return bytes;
        }
    }
}
