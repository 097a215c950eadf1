package miteren;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public final class IntObjectMap {

	    public int size;
	    /**
	     * Value the key table is filled with. Zero by default.
	     */
	    public int fillValue = 0;
	    public int[] keys;
	    public Object[] values;
	    private int threshold;

	    public IntObjectMap() {
	        this((byte) 0);
	    }

	    /**
	     * Prints the keys and values.
	     */
	    @Override
	    public final String toString() {
	        StringBuilder str;

	        str = new StringBuilder();

	        str.append('{');

	        for (Map.Entry entry : (Iterable<Map.Entry>) new IntObjectMapEntries(this)) {
	            if (str.length() > 1) {
	                str.append(", ");
	            }

	            str.append(entry.getKey());
	            str.append('=');
	            str.append(entry.getValue());
	        }

	        str.append('}');

	        return str.toString();
	    }

	    public static final Random random;

	    static {
	        random = new Random();
	    }

	    private IntObjectMap(byte unused) {
	        int capacity = BytecodeUtil.roundCapacity(16);
	        // Ten of sixteen slots fill before the table is expected to grow, a load factor of
	        // 0.625 on sixteen.
	        threshold = 10;
	        keys = new int[capacity];
	        values = new Object[capacity];

	        // Pre-fills the key table when a non-zero fill value is set.
	        if (fillValue != 0) {
	            Arrays.fill(keys, fillValue);
	        }
	    }
	}
