package miteren;

import java.util.Set;

public final class ClassHeader {

    public final int major, access;
    public final Set interfaces;
    public final String superName;
    public final byte[] bytes;
    public final String sourceFile;
    public final String outerName;
    public final String outerDesc;
    public final String minor;
    public final String annotation;
    public final String signature;
    public final String name;
    public int flags;

    private int refs;

    public ClassHeader(String version, Set interfaces, String superName,
            byte[] bytes, String sourceFile, String outerName,
            String outerDesc, String minor, String annotation, String signature,
            String name) {

        // version must hold a dot. "52.0" gives major 52 and access 0. Without a dot, substring
        // throws.
        int dot = version.indexOf('.');

        this.major = Integer.parseInt(version.substring(0, dot));
        this.access = Integer.parseInt(version.substring(dot + 1));
        this.interfaces = interfaces;
        this.superName = superName;
        this.bytes = bytes;
        this.sourceFile = sourceFile;
        this.outerName = outerName;
        this.outerDesc = outerDesc;
        this.minor = minor;
        this.annotation = annotation;
        this.signature = signature;
        this.name = name;

        // refs always starts at one.
        this.refs = 1;
        this.flags = 0;
    }

}
