package miteren;

/**
 * Plain mutable flags without synchronization; every field starts false or null. A nested
 * VertexSource marks here what a display list compiled in it changes: the current colour, normal
 * and viewport, the caps in mode, each texture unit's FlagHolder in options (keyed by
 * GL_TEXTURE0 + unit), and in dirty the matrix mode.
 */
public class ConfigFlags
{
	public boolean colorDirty;
	public boolean normalDirty;
	public boolean viewportDirty;
	public IntHashSet mode;
	public IntObjectMap options;
	public boolean dirty;
	public boolean failed;
}
