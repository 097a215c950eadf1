package miteren;

import java.lang.invoke.MethodHandle;

public class InvokeThread extends Thread {
	
	public static InvokeThread current;
	
	public VertexSource context = new VertexSource(new GlCommandQueue());
	
	private MethodHandle handle;
	private String[] args;
	/**
	 * What the game's main threw, for the GL thread loop to show when the game has ended.
	 */
	public Throwable failure;
	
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
			failure = t;
			throw new RuntimeException(t);
		}
	}
}
