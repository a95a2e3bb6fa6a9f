/*
 * Drop-down script setting for process priority, offering six elements built by
 * ScriptFileReader.createElement from a name and message keys for their title and description.
 * getOptions rebuilds the list on each call, from High down to Background, and getDefaultValue
 * takes a type name by index from that list.
 */
package mdsc.core.script.element.setting;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ParametersScriptElement;

public class ProcessPriority extends ParametersScriptElement{
    private static final long serialVersionUID = 1L;

    private ProcessPriority(ScriptConfiguration config, Object value)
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
        return "ProcessPriority";
    }

    @Override
    public final Object getDefaultValue()
    {
        // Passes the inherited currentMode as format, though getOptions here does not use the
        // format argument.
        ArrayList options = getOptions(config,currentMode);
        // Index 2 is the third option built in getOptions, the one created from "Normal";
        // reordering or removing options there changes the default.
        return ((IScriptElement)options.get(2)).getTypeName();
    }

    @Override
    public final boolean isDropDown()
    {
        return true;
    }

    @Override
    public final ArrayList getOptions(ScriptConfiguration config, int format)
    {
        // A new list and new elements are created on every call; nothing is cached between calls.
        ArrayList options = new ArrayList();
        String name, title, description;
        name = "High"; title = "ProcessPriority-High-Title"; description = "ProcessPriority-High-Description";
        // Each entry uses the option name plus ProcessPriority-<name>-Title and
        // ProcessPriority-<name>-Description as keys.
        options.add(ScriptFileReader.createElement(config, name, title, description));

        name = "AboveNormal"; title = "ProcessPriority-AboveNormal-Title"; description = "ProcessPriority-AboveNormal-Description";
        options.add(ScriptFileReader.createElement(config, name, title, description));

        name = "Normal"; title = "ProcessPriority-Normal-Title"; description = "ProcessPriority-Normal-Description";
        options.add(ScriptFileReader.createElement(config, name, title, description));

        name = "BelowNormal"; title = "ProcessPriority-BelowNormal-Title"; description = "ProcessPriority-BelowNormal-Description";
        options.add(ScriptFileReader.createElement(config, name, title, description));

        name = "Low"; title = "ProcessPriority-Low-Title"; description = "ProcessPriority-Low-Description";
        options.add(ScriptFileReader.createElement(config, name, title, description));

        name = "Background"; title = "ProcessPriority-Background-Title";
        description = "ProcessPriority-Background-Description";
        options.add(ScriptFileReader.createElement(config, name, title, description));

        return options;
    }

    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new ProcessPriority(config, value);
    }
}
