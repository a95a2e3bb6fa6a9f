package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

/**
 * The Mounted script element.
 *
 */
public class Mounted extends BooleanScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private Mounted(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see BooleanScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		// Returns a fresh element with the given default, leaving this instance unchanged.
		return Mounted.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// This is the keyword used in script files; changing it breaks reading of existing
		// scripts.
		return "Mounted";
	}
	
	
	/**
	 * Creates an instance of Mounted.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		return new Mounted(config, defaultValue);
	}
}
