/*
 * A stack of 4x4 double matrices. values holds room for min(depth, 8) matrices of 16 doubles each,
 * and toString prints the 16 doubles starting at offset, row by row, from column-major storage.
 * The counting constructor registers each new stack with GlCalls, while the copy constructor makes
 * an unregistered read-only copy that keeps the source's offset, kind, depth and dirty flag.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class Matrix42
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
                // Row i, column j is stored at offset + 4j + i; for row 1, column 2 that is offset
                // + 9.
                stringbuilder.append(String.format("%.4f", new Object[]{
                            Double.valueOf(values[offset + (j << 2) + i])
                        }));
            }

        }

        return stringbuilder.toString();
    }

    public Matrix42(int i, int j)
    {
        // buffer starts as the shared zero-length EMPTY_BUFFER rather than null.
        buffer = EMPTY_BUFFER;
        if (j <= 0)
        {
            throw new IllegalArgumentException();
        } else
        {
            kind = i;
            depth = j;
            readOnly = false;
            // Storage is capped at 8 matrices: depth 3 allocates 48 doubles, and depth 32
            // allocates 16 * 8 = 128.
            values = new double[16 * Math.min(j, 8)];
            GlCalls.registerMatrix(this);
            return;
        }
    }

    public Matrix42(Matrix42 imatrix42)
    {
        buffer = EMPTY_BUFFER;
        // The copy length is the smaller of depth*16 and the rounded-up size, so the copy may be
        // shorter than the source array.
        values = Arrays.copyOf(imatrix42.values, Math.min(imatrix42.depth << 4, AsmUtil.roundUp(imatrix42.offset + 32, 128)));
        offset = imatrix42.offset;
        kind = imatrix42.kind;
        depth = imatrix42.depth;
        readOnly = true;
        dirty = imatrix42.dirty;
        if (imatrix42.readOnly)
        {
            imatrix42.buffer.position();
        }
    }

    public static final ByteBuffer EMPTY_BUFFER;
    public static final double scratch[];
    public ByteBuffer buffer;
    public boolean dirty;
    public double values[];
    public int offset;
    public final int kind;
    public final int depth;
    public int revision;
    public final boolean readOnly;

    static
    {
        scratch = new double[16];
        EMPTY_BUFFER = ByteBuffer.allocate(0);
    }
}
