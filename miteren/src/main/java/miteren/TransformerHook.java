package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import miteren.launch.Origin;

import org.objectweb.asm.ClassReader;

/**
 * The chain step for the class visitors: each VisitorFactory that accepts the class puts its
 * condition between the class reader and the writer. The class is written anew only when one of
 * them reports a change.
 */
final class TransformerHook implements ClassTransformerEntry
{
    @Override
    public final Class getTransformerClass()
    {
        return VisitorFactory.class;
    }

    @Override
    public final ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, Origin origin, Object[] factories, int start, int end)
    {
        if (bytes == null) return null;
        ClassReader reader = null;
        ClassSink writer = null;
        ClassSink sink = null;
        List<AbstractCondition> conditions = new ArrayList<>();
        boolean modified = false;
        try
        {
            // Wrapped from the last to the first, so the first registered sees the events first.
            for (int i = end - 1; i >= start; i--)
            {
                VisitorFactory factory = (VisitorFactory) factories[i];
                if (!factory.accepts(transformedName, origin)) continue;
                if (writer == null) sink = writer = AsmBridge.writer(reader = AsmUtil.toClassReader(bytes));
                AbstractCondition condition = factory.wrap(sink);
                conditions.add(condition);
                sink = condition;
            }
            if (writer == null) return bytes;
            AsmUtil.accept(reader, sink, 0);
        }
        finally
        {
            // Each condition is reset for the next class and asked once, which also releases what
            // wrap took.
            for (AbstractCondition condition : conditions)
            {
                condition.reset();
                modified |= condition.matches();
            }
        }
        return modified ? AsmBridge.bytes(writer) : bytes;
    }

    @Override
    public final String remapName(String name)
    {
        return name;
    }
}
