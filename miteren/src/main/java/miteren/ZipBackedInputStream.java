/*
 * Input stream that forwards every read, skip, mark and reset call to a stream and owns the
 * ZipFile it came from. Closing it closes both.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

final class ZipBackedInputStream extends InputStream
{
    private InputStream stream;
    private ZipFile zipFile;
    
    @Override
    public final int read() throws IOException
    {
        return stream.read();
    }
    
    @Override
    public final void reset() throws IOException
    {
        stream.reset();
    }
    
    @Override
    public final void finalize() throws IOException
    {
        // Finalization calls close, so the zip file is released even if the stream is never
        // closed.
        close();
    }
    
    @Override
    public final boolean markSupported()
    {
        return stream.markSupported();
    }
    
    @Override
    public final int read(byte[] b, int off, int len) throws IOException
    {
        return stream.read(b, off, len);
    }
    
    @Override
    public final void close() throws IOException
    {
        // The finally block closes the zip file even when closing the stream throws.
        try
        {
            stream.close();
        }
        finally
        {
            zipFile.close();
        }
    }
    
    @Override
    public final void mark(int readlimit)
    {
        stream.mark(readlimit);
    }
    
    @Override
    public final int available() throws IOException
    {
        return stream.available();
    }
    
    @Override
    public final long skip(long n) throws IOException
    {
        return stream.skip(n);
    }
    
    @Override
    public final int read(byte[] b) throws IOException
    {
        return stream.read(b);
    }
    
    public ZipBackedInputStream(InputStream stream, ZipFile zipFile)
    {
        super();
        this.stream = stream;
        this.zipFile = zipFile;
    }
}
