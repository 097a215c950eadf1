/*
 * Class visitor that renames types while passing a class on to the next ClassSink. Descriptors and
 * class names go through AsmUtil with the remapper and mapping.name, the class itself is emitted
 * under mapping.name, and field and method visitors are wrapped in OwnerClassVisitor and
 * RemappingVisitor with this as owner. Generic signatures, the superclass and the interfaces pass
 * unchanged.
 */
package miteren;

final class RemappingClassVisitor extends ClassSink
{
	public final ClassNodeBuilder mapping;
	public final ClassRemap remapper;

	@Override
	public final ForwardingVisitor visitField(
		int access,
		String name,
		String desc,
		String signature,
		Object value)
	{
		return new OwnerClassVisitor(
			this,
			super.visitField(
				access,
				name,
				AsmUtil.remapTypeDesc(remapper, desc, mapping.name),
				signature,
				value));
	}

	@Override
	public final GlWriter visitMethod(
		int access,
		String name,
		String desc,
		String signature,
		String[] exceptions)
	{
		return new RemappingVisitor(
			this,
			super.visitMethod(
				access,
				name,
				AsmUtil.remapTypeDesc(remapper, desc, mapping.name),
				signature,
				exceptions));
	}

	@Override
	public final void visitOuterClass(
		String owner,
		String name,
		String desc)
	{
		// Only owner and desc are remapped; the name argument passes unchanged.
		super.visitOuterClass(
			AsmUtil.remapClassName(remapper, owner, mapping.name),
			name,
			AsmUtil.remapTypeDesc(remapper, desc, mapping.name));
	}

	public RemappingClassVisitor(
		ClassRemap remapper,
		ClassSink sink,
		ClassNodeBuilder mapping)
	{
		super(393216, sink);
		this.remapper = remapper;
		this.mapping = mapping;
	}

	@Override
	public final Visitor visitAnnotation(
		String desc,
		boolean visible)
	{
		return super.visitAnnotation(AsmUtil.remapTypeDesc(remapper, desc, mapping.name), visible);
	}

	@Override
	public final void visitInnerClass(
		String name,
		String outer,
		String inner,
		int access)
	{
		// Null outer or inner names stay null instead of being remapped.
		super.visitInnerClass(
			AsmUtil.remapClassName(remapper, name, mapping.name),
			outer != null ?
				AsmUtil.remapClassName(remapper, outer, mapping.name)
				: null,
				inner != null ?
					AsmUtil.remapClassName(remapper, inner, mapping.name)
					: null,
					access);
	}

	@Override
	public final void visit(
		int version,
		int access,
		String name,
		String signature,
		String superName,
		String[] interfaces)
	{
		// The incoming name is dropped in favour of mapping.name.
		super.visit(version, access, mapping.name, signature, superName, interfaces);
	}
}
