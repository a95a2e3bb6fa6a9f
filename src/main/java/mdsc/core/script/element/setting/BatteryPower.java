/*
 * Drop-down setting whose choices and default both come from ScriptFileReader.askElements(config,
 * false). The default is the type name of the first choice.
 */
package mdsc.core.script.element.setting;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

public class BatteryPower extends ParametersScriptElement {

	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private BatteryPower(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return BatteryPower.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "BatteryPower";
	}

	@Override
	public final boolean isDropDown() {
		return true;
	}
	
	@Override
	public final Object getDefaultValue() {
		// Takes entry 0 of the option list, so an empty list makes this call throw an
		// IndexOutOfBoundsException.
		return ((IScriptElement) ScriptFileReader.askElements(config, false).get(0)).getTypeName();
	}
	
    @Override
    public final ArrayList getOptions(ScriptConfiguration config, int viewLevel) {
    	// The viewLevel argument is not used, so every view level gets the same options.
    	return ScriptFileReader.askElements(config, false);
    }

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new BatteryPower(config, value);
	}
}
