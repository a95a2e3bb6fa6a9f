package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

/**
 * The CDROM script element.
 *
 */
public class Cdrom extends BooleanScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private, so instances come only from create, which any version check
	 * would be added to.
	 */
	private Cdrom(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		// Returns a new element and never this one, so a template instance is not shared with its
		// copies.
		return Cdrom.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// This string is the name written to and matched in script files; renaming it changes the
		// script syntax.
		return "Cdrom";
	}
	
	/**
	 * Creates an instance of Cdrom.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		return new Cdrom(config, defaultValue);
	}
}
