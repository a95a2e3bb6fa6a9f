package mdsc.core.script.element.bool.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

/**
 * Text element that exists only from script version 4.2.8 on. The default value is an asterisk.
 */
public class ImportListFromProgramHints extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	private ImportListFromProgramHints(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final Object getDefaultValue() {

		return "*";
	}

	@Override
	public final String getTypeName() {

		return "ImportListFromProgramHints";
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance, or <code>null</code> if not supported for this version.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		// Returns null for older configurations, so callers of newInstance and create must handle
		// null. The version here must stay equal to the one in getRequiredVersion.
		return (configuration.getVersion().isAtLeast(new Version(4, 2, 8, -1)) ? new ImportListFromProgramHints(configuration, value) : null);
	}

	@Override
	public final Version getRequiredVersion() {

		return new Version(4, 2, 8, -1);
	}
};
