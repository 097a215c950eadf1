/*
 * Shared rendering constants and scratch objects, all created once when the class initializes. The
 * four hand indices come from ChunkHelper.indexOf on item camera transform types. itemColors is
 * read from the Minecraft client at that moment, so it holds whatever getItemColors() returned
 * then.
 */
package miteren;

import java.nio.DoubleBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.util.EnumFacing;

import org.lwjgl.BufferUtils;

public class RenderStatics {

    public static final int thirdPersonLeftHand = ChunkHelper.indexOf(ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND);

    public static final int thirdPersonRightHand = ChunkHelper.indexOf(ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND);

    public static final int firstPersonLeftHand = ChunkHelper.indexOf(ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND);

    public static final int firstPersonRightHand = ChunkHelper.indexOf(ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND);

    public static final MatrixCache matrixCache = new MatrixCache();

    /**
     * Direct buffer of 16 doubles, created by BufferUtils in native byte order and shared by every
     * user of this class.
     */
    public static final DoubleBuffer matrixBuffer = BufferUtils.createDoubleBuffer(16);

    public static final ObjectPool leftPool = new ObjectPool();
    public static final ObjectPool rightPool = new ObjectPool();
    /**
     * Six directions in the order DOWN, UP, NORTH, SOUTH, WEST, EAST, plus a trailing null at
     * index 6, for seven entries in all.
     */
    public static final EnumFacing[] facings = new EnumFacing[]{
            EnumFacing.DOWN,
            EnumFacing.UP,
            EnumFacing.NORTH,
            EnumFacing.SOUTH,
            EnumFacing.WEST,
            EnumFacing.EAST,
            null
    };

    public static final ItemColors itemColors = Minecraft.func_71410_x().getItemColors();

}
