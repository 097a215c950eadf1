/*
 * Root configuration object with four sections, each named by @ConfigSection; the constructor
 * creates all of them, so none is null, and the renderer update map starts empty with String keys.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;

public class TweakSettings
{

    public TweakSettings()
    {
        extraTweaks = new CullingOptions();
        worldRendererUpdates = new HashMap<>();
        transparentTweaks = new Config();
        debug = new DebugOptions();
    }

    @ConfigSection(name = "extra tweaks")
    public final CullingOptions extraTweaks;
    @ConfigSection(name = "worldrenderer updates")
    public final Map<String, RendererUpdateConfig> worldRendererUpdates;
    @ConfigSection(name = "transparent tweaks")
    public final Config transparentTweaks;
    @ConfigSection(name = "debug")
    public final DebugOptions debug;

}
