package miteren;

import java.util.HashMap;
import java.util.Map;

/**
 * The type table of the frame computation (FrameBase): each descriptor a frame holds gets an
 * index from 1 on; 0 stands for an unknown type.
 */
final class ClassContext {

    private final Map indexes = new HashMap();

    public int typeIndex(String desc) {
        Integer index = (Integer) indexes.get(desc);
        if (index == null) {
            index = indexes.size() + 1;
            indexes.put(desc, index);
        }
        return index;
    }
}
