/*
 * Multi-line text script setting whose default content is the message under the
 * SetStatisticsWindowText-Content key, fetched through MDSC.getMessages.
 */
package mdsc.core.script.element.setting;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.TextScriptElement;

public class SetStatisticsWindowText extends TextScriptElement{
    private static final long serialVersionUID = 1L;

    private SetStatisticsWindowText(ScriptConfiguration config, Object value){
        super(config, value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value){
        return create(config, value);
    }

    @Override
    public final String getTypeName(){
        return "SetStatisticsWindowText";
    }

    // implementation

    @Override
    public final boolean isMultiLine(){
        return true;
    }

    @Override
    public final Object getDefaultValue(){
        // Fetched on every call rather than stored, so the default follows whatever
        // MDSC.getMessages returns at that moment.
        return MDSC.getMessages().getMessage("SetStatisticsWindowText-Content");
    }


    public static IScriptElement create(ScriptConfiguration config, Object value){
        return new SetStatisticsWindowText(config, value);
    }
}
