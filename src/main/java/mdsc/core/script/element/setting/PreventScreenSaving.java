/*
 * Boolean script setting that create replaces with SetScreenSaver when the configuration's version
 * is 4.2.9 or later. SetScreenSaver.create maps back the other way for older versions, so either
 * class can be requested and the form the version supports comes out.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

public class PreventScreenSaving extends BooleanScriptElement{
    private static final long serialVersionUID = 1L;

    private PreventScreenSaving(ScriptConfiguration config, Object value)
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
        return "PreventScreenSaving";
    }

    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        if (config.getVersion().isAtLeast(new Version(4, 2, 9, -1)) ){
            if (value == null) return SetScreenSaver.create(config, null);
            // yes becomes "off" and no becomes "reset", ignoring case; other Strings pass through,
            // and a non-String value fails the cast.
            if (((String)value).equalsIgnoreCase("yes")) return SetScreenSaver.create(config, "off");
            if (((String)value).equalsIgnoreCase("no")) return SetScreenSaver.create(config, "reset");
            return SetScreenSaver.create(config, value);
        }
        return new PreventScreenSaving(config, value);
    }
}
