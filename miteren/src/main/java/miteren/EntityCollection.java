/*
 * Read access to three entity arrays with separate counts, plus a setter for a Lifecycle listener.
 */
package miteren;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public interface EntityCollection{
    Entity[] getOverridingEntities();

    int getOverridingCount();

    int getLivingCount();

    EntityLivingBase[] getLivingEntities();

    Entity[] getOtherEntities();

    int getOtherCount();

    void setListener(Lifecycle listener);
}
