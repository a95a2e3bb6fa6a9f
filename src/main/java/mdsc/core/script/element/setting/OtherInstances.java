/*
 * Script setting element whose value is picked from a drop-down of the elements that
 * ScriptFileReader.askElements returns. Instances come only from the static create factory, which
 * createInstance also calls, and the default value is the type name of the first listed option.
 */
package mdsc.core.script.element.setting;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

public class OtherInstances extends ParametersScriptElement{
    private static final long serialVersionUID = 1L;

    private OtherInstances(ScriptConfiguration config, Object value)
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
        return "OtherInstances";
    }

    @Override
    public final Object getDefaultValue()
    {
        @SuppressWarnings("unchecked")
        ArrayList<IScriptElement> protections = ScriptFileReader.askElements(config, true);
        // Assumes askElements returns at least one element; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return protections.get(0).getTypeName();
    }

    @Override
    public final ArrayList getOptions(ScriptConfiguration config, int format)
    {
        // Same askElements call as getDefaultValue, but with the config passed in rather than the
        // element's own.
        return ScriptFileReader.askElements(config, true);
    }

    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new OtherInstances(config, value);
    }

    @Override
    public final boolean isDropDown()
    {
        return true;
    }
}
