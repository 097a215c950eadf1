// Stand-in for Minecraft 1.10.2's ItemCameraTransforms: an item model's transform for each way it is shown.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms
{
    public static final ItemCameraTransforms field_178357_a = new ItemCameraTransforms();
    private final ItemTransformVec3f[] transforms;

    private ItemCameraTransforms()
    {
        this(ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
                ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a);
    }

    public ItemCameraTransforms(ItemTransformVec3f thirdPersonLeft, ItemTransformVec3f thirdPersonRight, ItemTransformVec3f firstPersonLeft,
            ItemTransformVec3f firstPersonRight, ItemTransformVec3f head, ItemTransformVec3f gui, ItemTransformVec3f ground, ItemTransformVec3f fixed)
    {
        transforms = new ItemTransformVec3f[] { ItemTransformVec3f.field_178366_a, thirdPersonLeft, thirdPersonRight, firstPersonLeft, firstPersonRight, head, gui, ground,
                fixed };
    }

    public ItemTransformVec3f func_181688_b(TransformType type)
    {
        return transforms[type.ordinal()];
    }

    public enum TransformType
    {
        NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
    }
}
