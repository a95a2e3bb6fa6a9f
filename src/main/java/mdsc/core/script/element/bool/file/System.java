/*
 * Defines a boolean script element whose type name is "System". Value handling comes from
 * BooleanScriptElement. Instances are built only through the static newInstance factory, and
 * createInstance forwards to it.
 */
package mdsc.core.script.element.bool.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

public class System extends BooleanScriptElement {

	private static final long serialVersionUID = 1L;

	private System(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "System";
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new System(configuration, value);
	}
};
