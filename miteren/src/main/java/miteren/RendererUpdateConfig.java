package miteren;

/**
 * One entry of the [worldrenderer updates] section, written as name.key = value.
 */
public class RendererUpdateConfig
{
    @DoubleRange(min = 0, requireFinite = true)
    @ConfigEntry(name = "interval")
    public double interval;
    @FieldMarker
    @ConfigEntry(name = "fraction")
    public float fraction;
}
