package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import miteren.launch.Origin;

/** Class visitor that redirects property table field accesses in visited methods; locked while in use. */
public class Hook extends AbstractCondition implements VisitorFactory
{
    @Override
    public final GlWriter visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
    {
        // One rewriting visitor is reused for every method; only its next writer is swapped.
        this.transformer.delegate = super.visitMethod(access, name, descriptor, signature, exceptions);
        return this.transformer;
    }

    @Override
    public final boolean accepts(String target, Origin dist)
    {
        // Accepts every class that came in besides the game and the libraries (mods), but of the
        // game's classes only Forge's extended state implementation.
        if (dist == Origin.MISC || (dist == Origin.MC && target.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation")))
        {
            return true;
        }

        return false;
    }

    private PropertyTableVisitor transformer = new PropertyTableVisitor(this);
    public boolean modified;

    @Override
    public final boolean matches()
    {
        // Reads and resets the flag, then releases the lock taken in wrap. Both calls must run on
        // the same thread, or ReentrantLock throws IllegalMonitorStateException.
        boolean result = this.modified;
        this.modified = false;
        this.delegate = null;
        this.lock.unlock();
        return result;
    }

    private Lock lock = new ReentrantLock();

    @Override
    public final AbstractCondition wrap(ClassSink next)
    {
        // Held from wrap until matches, so only one class at a time uses the shared visitor and
        // flag.
        this.lock.lock();
        this.delegate = next;
        return this;
    }
}
