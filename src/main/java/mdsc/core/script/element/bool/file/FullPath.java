package mdsc.core.script.element.bool.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

/**
 * Text element for the FullPath keyword, whose value is a quoted name pattern.
 */
public class FullPath extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	private FullPath(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "FullPath";
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new FullPath(configuration, value);
	}
};
