/*
 * Boolean script setting that exists only from version 4.2.8 on: create returns null for an older
 * configuration, and getRequiredVersion reports the same minimum.
 */
package mdsc.core.script.element.setting;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.BooleanScriptElement;
import mdsc.core.script.element.IScriptElement;

public class RememberUnmovables extends BooleanScriptElement{
    private static final long serialVersionUID = 1L;

    private RememberUnmovables(ScriptConfiguration config, Object value){
        super(config, value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value){
        return create(config, value);
    }
    @Override
    public final String getTypeName(){
        return "RememberUnmovables";
    }

    public static IScriptElement create(ScriptConfiguration config, Object value){
        // Callers of create or createInstance must handle a null result when the configuration's
        // version is before 4.2.8.
        return (config.getVersion().isBefore(new Version(4,2,8,-1)) ? null : new RememberUnmovables(config, value));
    }
    @Override
    public final Version getRequiredVersion(){
        return new Version(4,2,8,-1);
    }
}
