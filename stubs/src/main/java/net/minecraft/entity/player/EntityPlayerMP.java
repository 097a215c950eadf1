// Stand-in for Minecraft 1.10.2's EntityPlayerMP: a player on the server.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer
{
    private final MinecraftServer server;

    /**
     * The game's constructor also takes a PlayerInteractionManager.
     */
    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile)
    {
        super(world, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer func_184102_h()
    {
        return server;
    }
}
