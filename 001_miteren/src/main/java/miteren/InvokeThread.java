package miteren;

import java.lang.invoke.MethodHandle;

public class InvokeThread extends Thread {
	
	public static InvokeThread current;
	
	public VertexSource context = new VertexSource(new GlCommandQueue());
	
	private MethodHandle handle;
	private String[] args;
	
	public InvokeThread(MethodHandle handle, String[] args) {
		this.handle = handle;
		this.args = args;
	}
	
	@Override public void run() {
		try {
			// invokeExact needs the handle typed exactly (String[])void, or it throws
			// WrongMethodTypeException.
			handle.invokeExact(args);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
}
