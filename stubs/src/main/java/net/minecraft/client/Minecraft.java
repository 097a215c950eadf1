// Stand-in for Minecraft 1.10.2's Minecraft: the client singleton and the parts of it the mod reads; it runs no game.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Minecraft
{
    private static final Logger field_147123_G = LogManager.getLogger();
    private static Minecraft field_71432_P;
    public GameSettings field_71474_y = new GameSettings();
    public TextureManager field_71446_o = new TextureManager();
    public RenderGlobal field_71438_f = new RenderGlobal();
    public EntityPlayerSP field_71439_g;
    private final Queue field_152351_aB = new ArrayDeque();
    private final Timer field_71428_T = new Timer(20.0F);
    private final IResourceManager field_110451_am;
    private final BlockRendererDispatcher field_175618_aM = new BlockRendererDispatcher();
    private final BlockColors field_184127_aH = new BlockColors();
    private final ItemColors field_184128_aI = new ItemColors();
    private final RenderManager field_175616_W = new RenderManager();
    private Entity field_175622_Z;
    /** The game's thread: here the one that made it. */
    private final Thread field_152352_aC = Thread.currentThread();

    /**
     * Takes the resource manager directly, unlike the game, whose constructor takes its launch
     * configuration; the settings, texture manager and renderers are made with the object here,
     * where the game makes them during its startup.
     */
    public Minecraft(IResourceManager resourceManager)
    {
        field_110451_am = resourceManager;
        field_71432_P = this;
    }

    public boolean func_152345_ab()
    {
        return Thread.currentThread() == field_152352_aC;
    }

    public static Minecraft func_71410_x()
    {
        return field_71432_P;
    }

    public IResourceManager func_110442_L()
    {
        return field_110451_am;
    }

    public Entity func_175606_aa()
    {
        return field_175622_Z;
    }

    public void func_175607_a(Entity viewingEntity)
    {
        field_175622_Z = viewingEntity;
    }

    public BlockRendererDispatcher func_175602_ab()
    {
        return field_175618_aM;
    }

    public BlockColors func_184125_al()
    {
        return field_184127_aH;
    }

    public ItemColors getItemColors()
    {
        return field_184128_aI;
    }

    public RenderManager func_175598_ae()
    {
        return field_175616_W;
    }

    /** Looked up by the mod. */
    private void func_175604_i()
    {
    }
}
