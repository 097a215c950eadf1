// Stand-in for Minecraft 1.10.2's CrashReport: a crash's description and cause.
package net.minecraft.crash;

public class CrashReport
{
    private final String description;
    private final Throwable cause;

    public CrashReport(String description, Throwable cause)
    {
        this.description = description;
        this.cause = cause;
    }

    public Throwable func_71505_b()
    {
        return cause;
    }
}
