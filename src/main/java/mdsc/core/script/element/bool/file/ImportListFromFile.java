/*
 * Defines a text script element whose type name is "ImportListFromFile". Text handling comes from
 * TextScriptElement, and instances are built only through the static newInstance factory, which
 * createInstance forwards to.
 */
package mdsc.core.script.element.bool.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

public class ImportListFromFile extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	private ImportListFromFile(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "ImportListFromFile";
	}

	@Override
	public final Object getDefaultValue() {

		// Supplies a fixed Windows-style path to a text file as the value to use when none is
		// given.
		return "c:\\users\\demo\\MyOptimizeList.txt";
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new ImportListFromFile(configuration, value);
	}
};
