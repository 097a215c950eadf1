// Stand-in for Forge 12.18's LoadController: it sends a mod container's events; here only named.
package net.minecraftforge.fml.common;

public class LoadController
{
}
