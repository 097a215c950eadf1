/*
 * Tracks render globals per world. One weak-keyed map ties each render global to a wrapper holding
 * only a weak reference back, and another maps each world key to the list of wrappers registered
 * for it. register adds entries and prunes collected ones. getRenderGlobals returns the live
 * render globals still pointing at the given world and drops stale entries as it goes.
 */
package miteren;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.world.World;

final class RenderHooks
{
  private static Map globalsByWorld;
  private static Map hooksByGlobal;
  private WeakReference reference;
  
  static
  {
    hooksByGlobal = new WeakHashMap();
    globalsByWorld = new WeakHashMap();
  }
  
  private RenderHooks(RenderGlobal rg)
  {
    // The wrapper must not hold its render global strongly, or the weak map key could never be
    // collected.
    this.reference = new WeakReference(rg);
  }
  

  public static void register(RenderGlobal renderGlobal)
  {
    // field_72769_h is the world key used below, so null is rejected.
    if (renderGlobal.field_72769_h == null) {
      throw new IllegalArgumentException();
    }
    
    RenderHooks hooks = (RenderHooks)hooksByGlobal.get(renderGlobal);
    if (hooks == null) {
      hooks = new RenderHooks(renderGlobal);
      hooksByGlobal.put(renderGlobal, hooks);
    }
    else if (hooks.reference.get() != renderGlobal) {
      throw new IllegalStateException();
    }
    
    List worldGlobals = (List)globalsByWorld.get(renderGlobal.field_72769_h);
    if (worldGlobals == null) {
      worldGlobals = new ArrayList(1);
      worldGlobals.add(hooks);
      globalsByWorld.put(renderGlobal.field_72769_h, worldGlobals);
    } else {
      // drop entries whose render global has been collected
      Iterator iter = worldGlobals.iterator();
      while (iter.hasNext()) {
        if (((RenderHooks)iter.next()).reference.get() == null) iter.remove();
      }
      // contains stops one wrapper from being listed twice for the same world.
      if (!worldGlobals.contains(hooks)) worldGlobals.add(hooks);
    }
  }
  
  public static List getRenderGlobals(World world)
  {
    List worldGlobals = (List)globalsByWorld.get(world);
    if ((worldGlobals != null) && (!worldGlobals.isEmpty())) {
      List rgs = new ArrayList(worldGlobals.size());
      Iterator iter = worldGlobals.iterator();
      while (iter.hasNext()) {
        RenderHooks hooks = (RenderHooks)iter.next();
        RenderGlobal rg = (RenderGlobal)hooks.reference.get();
        // Entries whose render global is gone or now points at another world are removed from the
        // stored list.
        if ((rg != null) && (rg.field_72769_h == world)) {
          rgs.add(rg);
        } else {
          iter.remove();
        }
      }
      return rgs;
    }
    AsmUtil.log(Logs.generalLogger, "rg lookup failed");
    
    // The empty list returned here is immutable, while the list built above is a new ArrayList.
    return Collections.emptyList();
  }
}
