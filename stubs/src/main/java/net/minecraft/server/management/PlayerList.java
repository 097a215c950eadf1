// Stand-in for Minecraft 1.10.2's PlayerList: the server's players; here who is an operator.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;

public class PlayerList
{
    private final Set ops = new HashSet();

    public void func_152605_a(GameProfile profile)
    {
        ops.add(profile);
    }

    /** Whether the player may run commands: an operator. */
    public boolean func_152596_g(GameProfile profile)
    {
        return ops.contains(profile);
    }
}
