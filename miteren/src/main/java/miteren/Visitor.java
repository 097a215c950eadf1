package miteren;

public abstract class Visitor {

    public Visitor next;
    private int api;

    public void visit(String i, Object o) {
        if (next != null) {
            next.visit(i, o);
        }
    }

    public Visitor(int api) {
        this(api, null);
    }

    public Visitor(int api, Visitor next) {
        // Only API versions 4 to 6 (4 << 16 to 6 << 16) are accepted.
        if (api < 262144 || api > 393216) {
            throw new IllegalArgumentException();
        }

        this.api = api;
        this.next = next;
    }

    public void visitEnd() {
        if (next != null) {
            next.visitEnd();
        }
    }

    public Visitor visitArray(String desc) {
        // With no next visitor, null is returned and nested values are skipped.
        return ((next != null) ? next.visitArray(desc) : null);
    }

    public Visitor visitAnnotation(String name, String desc) {
        return ((next != null) ? next.visitAnnotation(name, desc) : null);
    }

    public void visitEnum(String name, String desc, String value) {
        if (next != null) {
            next.visitEnum(name, desc,value);
        }
    }

}
