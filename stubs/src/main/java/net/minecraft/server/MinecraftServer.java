// Stand-in for Minecraft 1.10.2's MinecraftServer; not the game: its main shows that a launch reached it.
package net.minecraft.server;

import java.util.Arrays;

public abstract class MinecraftServer
{
    public static void main(String[] args)
    {
        System.out.println("Minecraft server started with " + Arrays.toString(args) + ", defined by " + MinecraftServer.class.getClassLoader() + ", on thread " + Thread.currentThread().getName());
    }
}
