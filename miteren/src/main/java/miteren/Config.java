package miteren;

public class Config {
	/**
	 * Limits are checked against the Range annotation; -1 is the lowest accepted warning interval.
	 * The fields carry the names FcBootstrap's config is read under; the keys stay the file's.
	 */
	@Range(min=16, max=256)
	@ConfigEntry(name="maxViewDistance")
	public int renderDistance;
	@ConfigEntry(name="bufferTextureUpdates")
	public BufferMode spareSlots;
	@Range(min=-1)
	@ConfigEntry(name="lagWarningInterval")
	public int timeoutSeconds;
	@ConfigEntry(name="enableCullingTweaks")
	public boolean hiResFont;
}
