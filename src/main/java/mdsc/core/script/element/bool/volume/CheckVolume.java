package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The CheckVolume script element.
 *
 */
public class CheckVolume extends ScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private so every instance goes through create; this element carries no
	 * value.
	 */
	private CheckVolume(ScriptConfiguration config) {
		super(config);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
		// The value argument is ignored, since CheckVolume holds no value of its own.
		return CheckVolume.create(config);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// This is the keyword used in script files; changing it breaks reading of existing
		// scripts.
		return "CheckVolume";
	}

	/**
	 * Creates an instance of CheckVolume.
	 * @param config The current ScriptConfiguration to use.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config) {
		return new CheckVolume(config);
	}
}
