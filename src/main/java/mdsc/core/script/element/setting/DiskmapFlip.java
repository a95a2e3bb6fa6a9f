/*
 * Yes/no script setting that defaults to "no". Its reading, writing and editing come from
 * BooleanScriptElement, and objects are made through newInstance, which createInstance calls.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

public class DiskmapFlip extends BooleanScriptElement {

	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private DiskmapFlip(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return DiskmapFlip.newInstance(config, value);
    }

    @Override
    public final String getTypeName() {
        return "DiskmapFlip";
    }

	@Override
	public final Object getDefaultValue() {
		// The default is given as the text "no", not as a Boolean.
		return "no";
	}

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new DiskmapFlip(config, value);
	}
}
