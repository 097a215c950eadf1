package miteren;

public class Config {
	/**
	 * Limits are checked against the Range annotation; -1 is the lowest accepted warning interval.
	 */
	@Range(min=16, max=256)
	@ConfigEntry(name="maxViewDistance")
	public int maxViewDistance;
	@ConfigEntry(name="bufferTextureUpdates")
	public BufferMode bufferTextureUpdates;
	@Range(min=-1)
	@ConfigEntry(name="lagWarningInterval")
	public int lagWarningInterval;
	@ConfigEntry(name="enableCullingTweaks")
	public boolean enableCullingTweaks;
}
