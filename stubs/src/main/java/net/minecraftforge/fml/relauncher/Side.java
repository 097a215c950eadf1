// Stand-in for Forge 12.18's Side: which side of the game, the client or the dedicated server.
package net.minecraftforge.fml.relauncher;

public enum Side
{
    CLIENT, SERVER
}
