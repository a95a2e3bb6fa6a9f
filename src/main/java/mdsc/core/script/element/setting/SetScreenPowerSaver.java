/*
 * Drop-down script setting whose options and default come from ScriptFileReader.setScreenElements.
 * Before version 4.2.9, create builds a PreventPowerSaving instead, reversing the mapping in
 * PreventPowerSaving.create, so a script keeps the form its version supports.
 */
package mdsc.core.script.element.setting;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

public class SetScreenPowerSaver extends ParametersScriptElement{
    private static final long serialVersionUID = 1L;

    private SetScreenPowerSaver(ScriptConfiguration config, Object value)
    {
        super(config, value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value)
    {
        return create(config, value);
    }

    @Override
    public final String getTypeName()
    {
        return "SetScreenPowerSaver";
    }
    @Override
    public final Object getDefaultValue()
    {
        // Returns the first option element itself, not its type name as OtherInstances does.
        return ScriptFileReader.setScreenElements(config).get(0);
    }

    @Override
    public final ArrayList getOptions(ScriptConfiguration config, int format)
    {
        return ScriptFileReader.setScreenElements(config);
    }

    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        if (config.getVersion().isBefore(new Version(4, 2, 9, -1)))
        {
            if (value == null) return PreventPowerSaving.create(config, null);
            // off becomes yes and reset becomes no, ignoring case; other values pass through. For
            // example, "RESET" on version 4.2.8 yields a PreventPowerSaving with "no".
            if (((String)value).equalsIgnoreCase("off")) return PreventPowerSaving.create(config,"yes");
            if (((String)value).equalsIgnoreCase("reset")) return PreventPowerSaving.create(config,"no");
            return PreventPowerSaving.create(config,value);
            
        }
        return new SetScreenPowerSaver(config, value);
    }
}
