/*
 * Base visitor that forwards every visit call, with its arguments unchanged, to an optional
 * delegate fixed at construction; without a delegate each call does nothing. Subclasses override a
 * method to intercept it and call super to pass it on.
 */
package miteren;

public abstract class DelegatingVisitor {
	
	private DelegatingVisitor delegate;
	private int api;
	
	public void visitSource(final String name) {
		if (delegate != null) {
			delegate.visitSource(name);
		}
	}
	public void visitOwner(final String owner, final String... arguments) {
		if (delegate != null) {
			delegate.visitOwner(owner, arguments);
		} 
	}
	public void visitLocal(final String name, final int index, final String desc) {
		if (delegate != null) {
			delegate.visitLocal(name, index, desc);
		}
	}
	
	public void visitTarget(final String name, final int index, final String... arguments) {
		if (delegate != null) {
			delegate.visitTarget(name, index, arguments);
		} 
	}
	
	public void visitDescriptor(final String name) {
		if (delegate != null) {
			delegate.visitDescriptor(name);
		} 
	}
	
	public void visitType(final String desc) {
		if (delegate != null) {
			delegate.visitType(desc);
		} 
	}
	
	public void visitEnd() {
		if (delegate != null) {
			delegate.visitEnd();
		}
	}
	public void visitStart(final String name, final int index, final String... arguments) {
		if (delegate != null) {
			delegate.visitStart(name, index, arguments);
		} 
	}
	
	public DelegatingVisitor() {
		// Builds a visitor with no delegate, so all of its calls are no-ops.
		this(null);
	}
	
	public DelegatingVisitor(final DelegatingVisitor delegate) {
		this.api = 393216;
		this.delegate = delegate;
	}

}
