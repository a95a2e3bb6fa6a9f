/*
 * Defines a boolean script element whose type name is "Hidden". Value handling comes from
 * BooleanScriptElement. Instances are built only through the static newInstance factory, and
 * createInstance forwards to it so that an existing element can produce fresh ones.
 */
package mdsc.core.script.element.bool.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

public class Hidden extends BooleanScriptElement {

	private static final long serialVersionUID = 1L;

	private Hidden(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "Hidden";
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new Hidden(configuration, value);
	}
}
