/*
 * Annotation-node subtype that keeps the given field and method label arrays and the exception
 * ints as three mutable lists, start, end and index, in input order.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ClassInfo extends TypeAnnotationNode {
	public List start;
	public List end;
	public List index;

	private ClassInfo(
		int api,
		FrameTypeSignature signature,
		LabelInsn[] fields,
		LabelInsn[] methods,
		int[] exceptions,
		String name) {
		super(api, signature, name, (byte) 0);
		start = new ArrayList(fields.length);
		start.addAll(Arrays.asList(fields));
		
		end = new ArrayList(methods.length);
		end.addAll(Arrays.asList(methods));
		
		// Exception ints are boxed to Integer one at a time, since Arrays.asList would wrap an
		// int[] as a single element.
		index = new ArrayList( exceptions.length );
		int[] arr = exceptions;
		int i = 0;
		for( int len = exceptions.length; i < len; i++ ) {
			int exception = arr[i];
			index.add(exception);
		}
	}

	public ClassInfo(
		int api,
		FrameTypeSignature signature,
		LabelInsn[] fields,
		LabelInsn[] methods,
		int[] exceptions,
		String name,
		byte marker) {
		this(api, signature, fields, methods, exceptions, name);
	}
}
