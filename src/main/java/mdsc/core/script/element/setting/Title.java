package mdsc.core.script.element.setting;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

/**
 * Script element: Title
 * 
 */
public class Title extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	// private constructor
	private Title(ScriptConfiguration c, Object value) {
		// Value handling is left to TextScriptElement.
		super(c, value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	// Convenience method to retrieve the name of this element
	@Override
	public final String getTypeName() {
		return "Title";
	}

	// @value The default value of this element
	@Override
	public final Object getDefaultValue() {
		// The default is whatever MDSC's messages return for "New script", looked up on each call.
		return MDSC.getMessages().getMessage("New script");
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new Title(c, value);
	}

}
