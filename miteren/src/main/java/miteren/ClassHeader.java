/*
 * Holds a fixed record of version, hash, operating system, Java and GL strings, plus major and
 * access numbers that the constructor splits out of a dotted version string.
 */
package miteren;

import java.util.Set;

public final class ClassHeader {

    /**
     * For "52.0.1" the text after the first dot is "0.1", which parseInt rejects with
     * NumberFormatException.
     */
    public final int major, access;
    public final Set interfaces;
    public final String version;
    public final byte[] hash;
    public final String osName;
    public final String osVersion;
    public final String osArch;
    public final String javaVersion;
    public final String glVendor;
    public final String glRenderer;
    public final String glVersion;
    public int flags;

    private int refs;

    public ClassHeader(String modVersion, Set interfaces, String version,
            byte[] hash, String osName, String osVersion,
            String osArch, String javaVersion, String glVendor, String glRenderer,
            String glVersion) {

        // modVersion must hold a dot. "52.0" gives major 52 and access 0. Without a dot, substring
        // throws.
        int dot = modVersion.indexOf('.');

        this.major = Integer.parseInt(modVersion.substring(0, dot));
        this.access = Integer.parseInt(modVersion.substring(dot + 1));
        // The set and the hash array are kept by reference, so later changes by the caller show
        // through.
        this.interfaces = interfaces;
        this.version = version;
        this.hash = hash;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osArch = osArch;
        this.javaVersion = javaVersion;
        this.glVendor = glVendor;
        this.glRenderer = glRenderer;
        this.glVersion = glVersion;

        // refs always starts at one.
        this.refs = 1;
        this.flags = 0;
    }

}
