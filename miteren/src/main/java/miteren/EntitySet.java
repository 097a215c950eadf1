package miteren;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.util.ClassInheritanceMultiMap;

// Entity set split into item, living and other entity arrays
public class EntitySet extends ClassInheritanceMultiMap implements EntityCollection {

    private static final EntityItem[] EMPTY_ITEMS = new EntityItem[0];
    private static final EntityLivingBase[] EMPTY_LIVING = new EntityLivingBase[0];
    private static final Entity[] EMPTY_ENTITIES = new Entity[0];
    private static final EntityIterable EMPTY_ITERABLE = new EntityIterable(EMPTY_ENTITIES, 0, null, null);

    /**
     * Copy-on-write cache from entity class to the result of computeOverride, swapped whole by
     * compare-and-set so readers never lock.
     */
    private static final AtomicReference overrideCache = new AtomicReference(new IdentityHashMap(4));

    int itemCount;
    EntityItem[] itemEntities = EMPTY_ITEMS;

    int livingCount;
    EntityLivingBase[] livingEntities = EMPTY_LIVING;

    int otherCount;
    Entity[] otherEntities = EMPTY_ENTITIES;

    private Lifecycle listener;

    private int overridingCount;
    private Entity[] overridingEntities = EMPTY_ENTITIES;

    @Override
    public int getOverridingCount() {
        return overridingCount;
    }

    @Override
     public void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
     public boolean remove(Object o) {
        int i;

        if (o instanceof EntityItem) {
            if ((i = indexOf(itemEntities, itemCount, o)) == -1) {
                return false;
            }

            // Removal moves the last element into the freed slot, so order within each array is
            // not kept.
            if (-- itemCount == 0) {
                // Dropping back to the shared empty array releases the old storage, and the next
                // add then starts again at capacity four.
                itemEntities = EMPTY_ITEMS;
            } else {
                itemEntities[i] = itemEntities[itemCount];
                itemEntities[itemCount] = null;
            }
        } else if (o instanceof EntityLivingBase) {
            if ((i = indexOf(livingEntities, livingCount, o)) == -1) {
                return false;
            }

            if (-- livingCount == 0) {
                livingEntities = EMPTY_LIVING;
            } else {
                livingEntities[i] = livingEntities[livingCount];
                livingEntities[livingCount] = null;
            }
        } else {
            if ((i = indexOf(otherEntities, otherCount, o)) == -1) {
                return false;
            }

            if (-- otherCount == 0) {
                otherEntities = EMPTY_ENTITIES;
            } else {
                otherEntities[i] = otherEntities[otherCount];
                otherEntities[otherCount] = null;
            }
        }

        // An entity of an overriding class sits in one of the three type arrays and also in
        // overridingEntities, so it must leave both.
        if (supportsOverride(o.getClass())) {
            i = indexOf(overridingEntities, overridingCount, o);

            assert i != -1;

            if (-- overridingCount == 0) {
                overridingEntities = EMPTY_ENTITIES;
            } else {
                overridingEntities[i] = overridingEntities[overridingCount];
                overridingEntities[overridingCount] = null;
            }
        }

        // The listener hears stop only on the removal that takes the size to zero.
        if (size() == 0) {
            if (listener != null) {
                listener.stop();
            }
        }

        return true;
    }

    public EntityItem[] getItems() {
        return itemEntities;
    }

    @Override
     public int getLivingCount() {
        return livingCount;
    }

    @Override
     public Entity[] getOtherEntities() {
        return otherEntities;
    }

    @Override
     public Entity[] getOverridingEntities() {
        return overridingEntities;
    }

    @Override
     public Object[] toArray() {
        Object[] a;
        int icount, lcount, ocount, total;

        icount = itemCount;
        lcount = livingCount;
        ocount = otherCount;

        // An empty set returns the shared empty array and not a new one.
        if ((total = icount + lcount + ocount) == 0) {
            return EMPTY_ENTITIES;
        }

        a = new Object[total];

        System.arraycopy(itemEntities, 0, a, 0, icount);
        System.arraycopy(livingEntities, 0, a, icount, lcount);
        System.arraycopy(otherEntities, 0, a, icount + lcount, ocount);

        return a;
    }

    /**
     * Matches by equals and not by identity, and only the first count slots are scanned, so null
     * slots beyond count are never touched.
     */
    private static int indexOf(Entity[] entities, int count, Object o) {
        for (int i = 0; i < count; ++i) {
            if (entities[i].equals(o)) {
                return i;
            }
        }

        return -1;
    }

    public boolean addEntity(Entity entity) {
        if (entity instanceof EntityItem) {
            if (itemCount == itemEntities.length) {
                // Capacity doubles, starting from four, so an empty array of length zero goes to
                // 4, then 8, then 16.
                itemEntities = Arrays.copyOf(itemEntities, Math.max(itemEntities.length << 1, 4));
            }

            itemEntities[itemCount ++] = (EntityItem) entity;
        } else if (entity instanceof EntityLivingBase) {
            if (livingCount == livingEntities.length) {
                livingEntities = Arrays.copyOf(livingEntities, Math.max(livingEntities.length << 1, 4));
            }

            livingEntities[livingCount ++] = (EntityLivingBase) entity;
        } else {
            if (otherCount == otherEntities.length) {
                otherEntities = Arrays.copyOf(otherEntities, Math.max(otherEntities.length << 1, 4));
            }

            otherEntities[otherCount ++] = entity;
        }

        if (supportsOverride(entity.getClass())) {
            if (overridingCount == overridingEntities.length) {
                overridingEntities = Arrays.copyOf(overridingEntities, Math.max(overridingEntities.length << 1, 4));
            }

            overridingEntities[overridingCount ++] = entity;
        }

        // start fires only on the add that takes the set from zero to one. Duplicates are not
        // checked, and add always returns true.
        if (size() == 1) {
            if (listener != null) {
                listener.start();
            }
        }

        return true;
    }

    @Override
     public int getOtherCount() {
        return otherCount;
    }

    @Override
     public boolean contains(Object o) {
        if (o instanceof EntityItem) {
            return indexOf(itemEntities, itemCount, o) != -1;
        } else if (o instanceof EntityLivingBase) {
            return indexOf(livingEntities, livingCount, o) != -1;
        } else {
            return indexOf(otherEntities, otherCount, o) != -1;
        }
    }

    @Override
    public Iterator iterator() {
        return (size() == 0) ? Collections.emptyIterator() : new EntityIterator(this);
    }

    private static boolean supportsOverride(Class c) {
        Map map;
        Boolean known;
        
        // A class seen before is answered from the cache without reflection.
        if ((known = (Boolean) (map = (Map) overrideCache.get()).get(c)) != null) {
            return known;
        }

        return computeOverride(c, map);
    }

    @Override
     public EntityLivingBase[] getLivingEntities() {
        return livingEntities;
    }

    /**
     * Returns the entities of the given type or a subtype.
     */
    public Iterable func_180215_b(Class type) {
        // Item and living types are served from their own arrays. Any other type is filtered out
        // of otherEntities.
        if (type == Entity.class) {
            return this;
        } else if (EntityItem.class.isAssignableFrom(type)) {
            return (itemCount <= 0) ? EMPTY_ITERABLE : new EntityIterable(itemEntities, itemCount, EntityItem.class, type);
        } else if (EntityLivingBase.class.isAssignableFrom(type)) {
            return (livingCount <= 0) ? EMPTY_ITERABLE : new EntityIterable(livingEntities, livingCount, EntityLivingBase.class, type);
        } else {
            return (otherCount <= 0) ? EMPTY_ITERABLE : new EntityIterable(otherEntities, otherCount, Entity.class, type);
        }
    }

    /**
     * True when the class inherits either named method from a class other than Entity. getMethod
     * finds only public methods.
     */
    private static boolean computeOverride(Class type, Map map) {
        boolean overrides;
        Map updated;

        try {
            overrides = type.getMethod("func_70046_E").getDeclaringClass() != Entity.class;

            if (!overrides) {
                overrides = type.getMethod("func_70021_al").getDeclaringClass() != Entity.class;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

        updated = new IdentityHashMap(map);
        updated.put(type, overrides);

        // If another thread swapped the map first and already holds this type, that entry stands.
        // Otherwise the newer entries are merged in and the swap is tried again.
        while (!overrideCache.compareAndSet(map, updated)) {
            if ((map = (Map) overrideCache.get()).containsKey(type)) {
                break;
            }

            updated.putAll(map);
        }

        return overrides;
    }

    public EntitySet(Class type) {
        super(type);
        // Only Entity.class is expected. The argument is otherwise ignored.
        assert type == Entity.class;
    }

    @Override
     public int size() {
        return itemCount + livingCount + otherCount;
    }

    @Override
     public boolean add(Object o) {
        return addEntity((Entity) o);
    }

}
