/*
 * Sets up debugging constants once at class load: two long keys from ChunkHelper, a shared state
 * object and an assertion switch.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import net.minecraft.client.renderer.RenderGlobal;

public final class Debug
{
  public static final long primaryKey;
  public static final long secondaryKey = ChunkHelper.longConstant(55);
  static final boolean $assertionsOff;
  public static Future pendingFuture;
  public static final SharedState sharedState;
  
  static
  {
    primaryKey = ChunkHelper.longConstant(59);
    sharedState = ChunkHelper.createSharedState();
    // True only when AssertionState.$assertionsOff is false and the bootstrap debug settings set
    // disableAssertions.
    $assertionsOff = (!AssertionState.$assertionsOff) && (FcBootstrap.getInstance().settings.debug.disableAssertions);
    FcBootstrap.getInstance();
    Arrays.asList(new RenderGlobal[0]);
  }
}
