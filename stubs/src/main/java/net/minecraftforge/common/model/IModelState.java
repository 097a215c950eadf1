// Stand-in for Forge 12.18's IModelState: the state (such as a rotation) a model is baked in.
package net.minecraftforge.common.model;

public interface IModelState
{
}
