package mdsc.core.script.element.setting.collection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.exception.FormatException;

/**
 * Wrapper that shows the volume actions of a volume selection through the advanced or the custom
 * view, chosen by mode.
 */
public class VolumeActionSettings extends ViewElement
{
    private static final long serialVersionUID = 1L;
    
    public VolumeActionSettings(final ScriptConfiguration config, final int mode, final ArrayList elements)
    {
        super(config, mode);
        setElements(elements);
    }
    
    @Override
    protected final IViewableElement createView(final int mode, final ArrayList elements)
    throws FormatException
    {
        // There is no easy view: mode 0 fails, so the advanced view is used instead. Any other
        // value, negatives included, gives the custom view.
        switch (mode)
        {
            case 0:
                throw new FormatException();
            case 1:
                return new AdvancedVolumeActionSettings(this.config, elements); 
            default:
                return new CustomVolumeActionSettings(this.config, elements);  
        }
    }
    
    @Override
    public final String getTypeName()
    {
        return null;
    }

    @Override
    protected final IScriptElement createConverted(final ScriptConfiguration config)
    {
        // Keeps the current view level, so the converted settings reopen in the same kind of view.
        return new VolumeActionSettings(config, this.currentViewLevel, 
                ScriptElement.convertAll(config ,getViewValues()));
    }

    @Override
    protected final void writeBody(final OutputStreamWriter osw, final int indentationLevel)
    throws IOException
    {
        // Writes the elements of the current view.
        ScriptElement.writeElements(osw, indentationLevel, 
                (IScriptElement[]) getViewValues().toArray(new IScriptElement[0]));        
    }
}
