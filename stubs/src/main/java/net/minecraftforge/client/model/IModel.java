// Stand-in for Forge 12.18's IModel: an unbaked model, its dependencies and textures, and its bake.
package net.minecraftforge.client.model;

import com.google.common.base.Function;

import java.util.Collection;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraftforge.common.model.IModelState;

public interface IModel
{
    Collection getDependencies();

    Collection getTextures();

    IBakedModel bake(IModelState state, VertexFormat format, Function bakedTextureGetter);

    IModelState getDefaultState();
}
