// Stand-in for Forge 12.18's Side: which side of the game, the client or the dedicated server.
package net.minecraftforge.fml.relauncher;

public enum Side
{
    CLIENT, SERVER;

    public boolean isClient()
    {
        return this == CLIENT;
    }

    public boolean isServer()
    {
        return this == SERVER;
    }
}
