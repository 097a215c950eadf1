/*
 * Serves a resource's bytes from its own heap buffer while borrowing the rest from delegate: the
 * stream getter returns this object, the "animation" section comes from metadata, and the
 * remaining queries are passed to delegate. Reads consume buffer from its position to its limit,
 * and available reports how many bytes are left.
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
    public IMetadataSection func_110526_a(String section) {
        // When metadata is null, null is returned for "animation" without asking delegate.
        if (section.equals("animation"))
            return metadata;
        else
            return delegate.func_110526_a(section);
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
        // Masking with 0xff turns a stored -1 byte into 255, so only the end of data yields -1.
        if (!buffer.hasRemaining())
            return -1;
        else
            return buffer.get() & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // len > length - off is written this way so that off + len cannot overflow.
        if (off < 0 || len < 0 || len > b.length - off)
            throw new IndexOutOfBoundsException();
        // A zero length returns 0 even when the buffer is exhausted.
        if (len == 0)
            return 0;
        if (!buffer.hasRemaining())
            return -1;
        int count = Math.min(len, buffer.remaining());
        buffer.get(b, off, count);
        return count;
    }

    public IResource delegate;
    public ByteBuffer buffer;
    public IMetadataSection metadata;

    public ResourceStream() {
        buffer = ByteBuffer.allocate(262144);
    }
}
