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
    /** What func_146105_b and func_145747_a sent, in order. */
    public final List<ITextComponent> chat = new ArrayList<ITextComponent>();
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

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

    @Override
    public void func_145747_a(ITextComponent message)
    {
        chat.add(message);
    }

    /** Sends the capabilities to the player's client; here there is none. */
    public void func_71016_p()
    {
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
