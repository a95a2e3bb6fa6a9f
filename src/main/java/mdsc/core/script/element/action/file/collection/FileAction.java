/*
 * Keeps file action elements and builds the view object for a chosen view level through
 * createView. createConverted makes a new FileAction at the current level from converted view
 * values, and writeBody writes those view values as the element body.
 */
package mdsc.core.script.element.action.file.collection;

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
 * Wrapper that shows its element list through one of three views, chosen by view level.
 */
public class FileAction extends ViewElement
{
    private static final long serialVersionUID = 1L;
    
    public FileAction(final ScriptConfiguration config, final int viewLevel, final ArrayList elements)
    {
        super(config, viewLevel);
        // The elements are handed to setElements only after the superclass constructor has stored
        // the view level.
        setElements(elements);
    }
    
    @Override
    protected final IViewableElement createView(final int viewLevel, final ArrayList elements)
    throws FormatException
    {
        // Level 0 is the easy view and 1 the advanced view. Any other value, negatives included,
        // gives the custom view.
        switch (viewLevel)
        {
            case 0:
                return new EasyFileAction(this.config, elements); 
            case 1:
                return new AdvancedFileAction(this.config, elements); 
            default:
                return new CustomFileAction(this.config, elements);  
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
        // Conversion keeps the current view level and passes every view value through
        // ScriptElement.convertAll with the target configuration.
        return new FileAction(config, this.currentViewLevel, 
                ScriptElement.convertAll(config ,getViewValues()));
    }

    @Override
    protected final void writeBody(final OutputStreamWriter osw, final int indentationLevel)
    throws IOException
    {
        // The view values are turned into an array so ScriptElement.writeElements can write them
        // at the given indentation.
        ScriptElement.writeElements(osw, indentationLevel, 
                (IScriptElement[]) getViewValues().toArray(new IScriptElement[0]));        
    }
}
