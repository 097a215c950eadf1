package miteren.launch;

/**
 * Associated with a system platform (Windows, MacOS, GNU/Linux, …).
 */
public enum Platform
{
    /**
     * Each constant pairs a native library extension with an OS name.
     */
    Linux("so", "linux"), MacOs("dylib", "osx"), Windows("dll", "windows");

    public final String extension;
    public final String osName;

    Platform(final String extension, final String osName)
    {
        this.extension = extension;
        this.osName = osName;
    }
}
