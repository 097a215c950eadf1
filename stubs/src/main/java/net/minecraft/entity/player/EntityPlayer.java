// Stand-in for Minecraft 1.10.2's EntityPlayer: a player, with its profile and the chat lines sent to it.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase
{
    private final GameProfile gameProfile;
    /** What func_146105_b sent, in order. */
    public final List<ITextComponent> chat = new ArrayList<ITextComponent>();

    public EntityPlayer(World world, GameProfile profile)
    {
        super(world);
        gameProfile = profile;
    }

    public GameProfile func_146103_bH()
    {
        return gameProfile;
    }

    public void func_146105_b(ITextComponent message)
    {
        chat.add(message);
    }

    public boolean func_175149_v()
    {
        return false;
    }

    /** Whether this is the player the local user controls. */
    public boolean func_175144_cb()
    {
        return false;
    }

    public MinecraftServer func_184102_h()
    {
        return null;
    }
}
