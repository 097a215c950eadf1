package miteren;

public final class Build {
    public static final String SERVER_HOOK_FRAME;
    public static final String PACKAGE_PREFIX;
    
    /**
     * True when the miteren.noStStripping system property is set to any value.
     */
    static final boolean noStackTraceStripping;
    
    static {
        noStackTraceStripping = (System.getProperty("miteren.noStStripping") != null);
        SERVER_HOOK_FRAME = PropertyValues.getServerHookFrame();
        PACKAGE_PREFIX = PropertyValues.getPackagePrefix();
    }
}
