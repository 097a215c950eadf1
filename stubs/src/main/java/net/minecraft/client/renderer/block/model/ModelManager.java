// Stand-in for Minecraft 1.10.2's ModelManager: the baked models of a resource reload and the missing model.
package net.minecraft.client.renderer.block.model;

public class ModelManager
{
    private IBakedModel defaultModel;
}
