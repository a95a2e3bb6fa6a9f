/*
 * Window-size setting whose value is one of five fixed keyword elements, picked from a drop-down.
 * getOptions creates those elements, each with its own title and description keys, and
 * getDefaultValue takes the first one, restore.
 */
package mdsc.core.script.element.setting;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

/**
 * Script element: WindowSize
 * 
 */
public class WindowSize extends ParametersScriptElement {

	private static final long serialVersionUID = 1L;

	// private constructor
	private WindowSize(ScriptConfiguration c, Object value) {
		super(c, value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	@Override
	public final String getTypeName() {
		return "WindowSize";
	}

	@Override
	public final boolean isDropDown() {
		return true;
	}

	// get all possible values for the dropdown
	@Override
	public final ArrayList getOptions(ScriptConfiguration c, int mode) {
		// New option elements are built on every call, always in the same order: restore,
		// minimized, maximized, invisible, fixed. The mode argument does not change the list.
		ArrayList options = new ArrayList();
		options.add(ScriptFileReader.createElement(c, "restore", "WindowSize-restore-Title",
				"WindowSize-restore-Description"));
		options.add(ScriptFileReader.createElement(c, "minimized", "WindowSize-minimized-Title",
				"WindowSize-minimized-Description"));
		options.add(ScriptFileReader.createElement(c, "maximized", "WindowSize-maximized-Title",
				"WindowSize-maximized-Description"));
		options.add(ScriptFileReader.createElement(c, "invisible", "WindowSize-invisible-Title",
				"WindowSize-invisible-Description"));
		options.add(ScriptFileReader.createElement(c, "fixed", "WindowSize-fixed-Title", "WindowSize-fixed-Description"));
		return options;
	}

	// @value The default value of this element
	@Override
	public final Object getDefaultValue() {
		// Takes index 0 of that list, so the default is restore, and reordering getOptions would
		// change the default.
		return getOptions(config, currentMode).get(0);
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new WindowSize(c, value);
	}

}
