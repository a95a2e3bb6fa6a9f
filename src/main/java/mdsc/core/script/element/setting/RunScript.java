/*
 * Text script setting for RunScript that adds only its type name; all value handling comes from
 * TextScriptElement. Instances are made through the static create, which createInstance calls.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

public class RunScript extends TextScriptElement{
    private static final long serialVersionUID = 1L;

    private RunScript(ScriptConfiguration config, Object value)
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
        return "RunScript";
    }


    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new RunScript(config, value);
    }
}
