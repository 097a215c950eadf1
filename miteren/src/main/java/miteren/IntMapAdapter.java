/*
 * Backs IntHashMap with an IntObjectMap: each overridden method passes its key, and the value when
 * there is one, to the AsmUtil helper of the same role, which works on the storage field.
 */
package miteren;

import net.minecraft.util.IntHashMap;

public final class IntMapAdapter extends IntHashMap
{
    @Override
    public final void func_76046_c()
    {
        AsmUtil.clear(storage);
    }

    @Override
    public final Object func_76041_a(int key)
    {
        return AsmUtil.get(storage, key);
    }

    @Override
    public final boolean func_76037_b(int key)
    {
        return AsmUtil.containsKey(storage, key);
    }

    @Override
    public final void func_76038_a(int key, Object value)
    {
        AsmUtil.put(storage, key, value);
    }

    @Override
    public final Object func_76049_d(int key)
    {
        return AsmUtil.remove(storage, key);
    }

    private IntObjectMap storage = new IntObjectMap();
}
