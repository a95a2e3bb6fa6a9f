package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

/**
 * The Name script element.
 *
 */
public class Name extends TextScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private Name(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see TextScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		return Name.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "Name";
	}
	
	/**
	 * @see TextScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		// The default is a drive name, "C:", in the form the script compares volume names against.
		return "C:";
	}

	/**
	 * Creates an instance of Name.
	 * @param config The ScriptConfiguration instance related to this element.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		// Returns a new Name; the defaultValue argument is passed on to the text element
		// unchanged.
		return new Name(config, defaultValue);
	}
}
