package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

/**
 * The Fixed script element.
 *
 */
public class Fixed extends BooleanScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private Fixed(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see BooleanScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		// Returns a fresh element with the given default, leaving this instance unchanged.
		return Fixed.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// This is the keyword used in script files; changing it breaks reading of existing
		// scripts.
		return "Fixed";
	}

	
	/**
	 * Creates an instance of Fixed.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		return new Fixed(config, defaultValue);
	}

}
