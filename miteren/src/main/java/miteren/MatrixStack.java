/*
 * Holds 4x4 double matrices in values, read from offset, together with a mode and a depth. Each
 * stack built from a mode and depth is registered with GlCalls. The copy constructor makes a
 * recording copy that carries over offset, mode, depth and dirty. toString prints the matrix at
 * offset.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class MatrixStack
{
    @Override
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder(128);
        for (int i = 0; i < 4; i++)
        {
            if (i != 0)
            {
                stringbuilder.append('\n');
            }
            for (int j = 0; j < 4; j++)
            {
                if (j != 0)
                {
                    stringbuilder.append(' ');
                }
                // The element at row i, column j is values[offset + j*4 + i], so storage is
                // column-major; for example, row 1, column 2 reads values[offset + 9].
                stringbuilder.append(String.format("%.4f", new Object[]{
                            Double.valueOf(values[offset + (j << 2) + i])
                        }));
            }

        }

        return stringbuilder.toString();
    }

    public MatrixStack(int mode, int depth)
    {
        buffer = EMPTY_BUFFER;
        // A depth of zero or less is rejected before any field but buffer is set, and before
        // registration.
        if (depth <= 0)
        {
            throw new IllegalArgumentException();
        } else
        {
            this.mode = mode;
            this.depth = depth;
            recording = false;
            // Storage starts at min(depth, 8) matrices: depth 3 gives 48 doubles, depth 32 gives
            // 128.
            values = new double[16 * Math.min(depth, 8)];
            // Registration comes last, after every field has been set.
            GlCalls.registerMatrix(this);
            return;
        }
    }

    public MatrixStack(MatrixStack other)
    {
        buffer = EMPTY_BUFFER;
        // Copies at most depth*16 doubles. The copy always records what is done to it into
        // buffer, even when the source does not.
        values = Arrays.copyOf(other.values, Math.min(other.depth << 4, AsmUtil.roundUp(other.offset + 32, 128)));
        offset = other.offset;
        mode = other.mode;
        depth = other.depth;
        recording = true;
        dirty = other.dirty;
        if (other.recording)
        {
            other.buffer.position();
        }
    }

    /**
     * Zero-capacity buffer shared by every instance until its buffer field is replaced.
     */
    public static final ByteBuffer EMPTY_BUFFER;
    public static final double scratch[];
    public ByteBuffer buffer;
    public boolean dirty;
    public double values[];
    public int offset;
    public final int mode;
    public final int depth;
    /**
     * Neither constructor sets this, so it starts at 0, even in a copy.
     */
    public int revision;
    public final boolean recording;

    static
    {
        // scratch holds exactly one 16-double matrix.
        scratch = new double[16];
        EMPTY_BUFFER = ByteBuffer.allocate(0);
    }
}
