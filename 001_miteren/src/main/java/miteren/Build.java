package miteren;

public final class Build {
    public static final String BUILD_ID;
    public static final String BUILD_TIME;
    
    /**
     * True when the miteren.noStStripping system property is set to any value.
     */
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = (System.getProperty("miteren.noStStripping") != null);
        BUILD_ID = PropertyValues.getServerHookFrame();
        BUILD_TIME = PropertyValues.getPackagePrefix();
    }
}
