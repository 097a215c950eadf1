// Stand-in for Minecraft 1.10.2's client entry point; not the game: it shows that a launch reached it.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main
{
    public static void main(String[] args)
    {
        System.out.println("Minecraft client started with " + Arrays.toString(args) + ", defined by " + Main.class.getClassLoader() + ", on thread " + Thread.currentThread().getName());
    }
}
