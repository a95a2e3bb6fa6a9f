package mdsc.core.script.element.bool.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

/**
 * The Label script element.
 *
 */
public class Label extends TextScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private Label(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see TextScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		return Label.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "Label";
	}

	/**
	 * @see TextScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		// This default replaces any value passed to create whenever the default is asked for, so
		// "System" is what a new element shows.
		return "System";
	}
	

	/**
	 * Creates an instance of Label.
	 * @param config The ScriptConfiguration instance related to this element.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		// Returns a new Label; the defaultValue argument is passed on to the text element
		// unchanged.
		return new Label(config, defaultValue);
	}
}
