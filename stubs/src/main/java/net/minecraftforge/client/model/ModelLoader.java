// Stand-in for Forge 12.18's ModelLoader: the ModelBakery Forge loads models with.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.ModelBakery;

public class ModelLoader extends ModelBakery
{
}
