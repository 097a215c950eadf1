package miteren;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/**
 * Read access to entity arrays and counts, plus a lifecycle listener.
 */
public interface EntityCollection{
    Entity[] getEntities();

    int getCount();

    int getFlags();

    EntityLivingBase[] getLivingEntities();

    Entity[] getEntityCopies();

    int getSize();

    void setListener(Lifecycle listener);
}
