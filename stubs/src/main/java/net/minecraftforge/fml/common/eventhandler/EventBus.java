// Stand-in for Forge 12.18's EventBus: register hands each @SubscribeEvent method of an object the
// events of its parameter's type that post sends.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    private final List<Object[]> handlers = new ArrayList<Object[]>();

    public void register(Object target)
    {
        for (Method method : target.getClass().getMethods())
        {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1)
            {
                handlers.add(new Object[] {target, method});
            }
        }
    }

    /** Always false: no event here can be cancelled. */
    public boolean post(Event event)
    {
        for (Object[] handler : handlers)
        {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    method.invoke(handler[0], event);
                }
                catch (ReflectiveOperationException e)
                {
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    }
}
