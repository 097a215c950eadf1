// Stand-in for Minecraft 1.10.2's ModelRotation: a model's turn in steps of 90 degrees; only the unturned one is used.
package net.minecraft.client.renderer.block.model;

import net.minecraftforge.common.model.IModelState;

public enum ModelRotation implements IModelState
{
    X0_Y0
}
