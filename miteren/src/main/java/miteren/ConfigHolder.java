/*
 * Holds one configuration value until apply() converts it through AsmUtil.applyConfig, then drops
 * settings, type and field so the conversion runs only once.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ConfigHolder {
	public volatile boolean applied;
	public Object value;
	public Field field;
	public Type type;
	public ClassMembers settings = new ClassMembers();

	public final synchronized void apply() {
		if( applied ) return;
		// If applyConfig throws, applied stays false and the inputs are kept for another attempt.
		if( settings == null || type == null ) throw new IllegalStateException("config not loaded/applied");
		Object obj = AsmUtil.applyConfig(settings, value, type, field);
		value = obj;
		settings = null;
		type = null;
		field = null;
		applied = true;
	}
}
