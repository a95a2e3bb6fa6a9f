/*
 * Text setting with the default "120" that exists only for script versions 4.3.0 and later, as
 * getRequiredVersion reports.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

public class ExitIfTimeout extends TextScriptElement {

	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private ExitIfTimeout(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return ExitIfTimeout.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "ExitIfTimeout";
	}

	@Override
	public final Object getDefaultValue() {
		return "120";
	}

	@Override
	public final Version getRequiredVersion() {
		return new Version(4, 3, 0, -1);
	}

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		// For a configuration older than 4.3.0 no element is made and null is returned. Callers,
		// createInstance included, must therefore handle null.
		if(config.getVersion().isAtLeast(new Version(4, 3, 0, -1)))
			return new ExitIfTimeout(config,value);
		return null;
	}
}
