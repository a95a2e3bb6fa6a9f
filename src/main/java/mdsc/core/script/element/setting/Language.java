/*
 * Text setting with the default "English". TextScriptElement handles its reading, writing and
 * editing, and objects are made through newInstance.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

public class Language extends TextScriptElement {

	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private Language(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return Language.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "Language";
	}

	@Override
	public final Object getDefaultValue() {
		// "English" is the value used when none is given.
		return "English";
	}

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new Language(config, value);
	}
}
