/*
 * Serves a resource's bytes from a 256 KiB buffer while passing the location, pack name and
 * metadata check to a delegate resource. The one exception is "animation" metadata, which is
 * answered from the metadata field. Callers fill buffer, delegate and metadata. The stream
 * returned by func_110527_b is this object, so every read drains the same buffer.
 */
package miteren;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

// an IResource that is also its own InputStream, reading from a byte buffer
final class ResourceStream extends InputStream implements IResource {
    @Override
    public int available() {
        return buffer.remaining();
    }

    @Override
    public IMetadataSection func_110526_a(String s) {
        // Only the exact name "animation" is intercepted. Any other name goes to delegate.
        if (s.equals("animation"))
            return metadata;
        else
            return delegate.func_110526_a(s);
    }

    @Override
    public ResourceLocation func_177241_a() {
        return delegate.func_177241_a();
    }

    @Override
    public InputStream func_110527_b() {
        return this;
    }

    @Override
    public String func_177240_d() {
        return delegate.func_177240_d();
    }

    @Override
    public boolean func_110528_c() {
        return delegate.func_110528_c();
    }

    @Override
    public int read() {
        // Masking keeps bytes 128 to 255 positive. For example, byte -1 is returned as 255, so it
        // cannot be confused with -1 for end of stream.
        if (!buffer.hasRemaining())
            return -1;
        else
            return buffer.get() & 0xff;
    }

    @Override
    public int read(byte abyte0[], int i, int j) {
        // The bounds check comes first, so bad arguments throw even when the buffer is empty.
        if (i < 0 || j < 0 || j > abyte0.length - i)
            throw new IndexOutOfBoundsException();
        // A zero-length read returns 0 even when no bytes remain, as InputStream requires.
        if (j == 0)
            return 0;
        if (!buffer.hasRemaining())
            return -1;
        // Short reads are allowed. With 10 bytes left and j = 64, 10 are copied and 10 is
        // returned.
        int k = Math.min(j, buffer.remaining());
        buffer.get(abyte0, i, k);
        return k;
    }

    public IResource delegate;
    public ByteBuffer buffer;
    public IMetadataSection metadata;

    public ResourceStream() {
        // A fresh buffer has position 0 and limit 262144, so it reports all its zero bytes as
        // available until a caller sets its limit.
        buffer = ByteBuffer.allocate(262144);
    }
}
