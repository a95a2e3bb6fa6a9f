package mdsc.core.script.element.setting.collection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.Description;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.setting.Title;
import mdsc.exception.FormatException;

/**
 * Wrapper that shows the script settings through one of three views, chosen by mode. The script
 * title and description come from its Title and Description elements.
 */
public class ScriptSettings extends ViewElement
{
    private static final long serialVersionUID = 1L;
    
    public ScriptSettings(final ScriptConfiguration config, final int mode, final ArrayList elements)
    {
        super(config, mode);
        setElements(elements);
    }
    
    @Override
    protected final IViewableElement createView(final int mode, final ArrayList elements)
    throws FormatException
    {
        // Mode 0 is the easy view and 1 the advanced view. Any other value, negatives included,
        // gives the custom view.
        switch (mode)
        {
            case 0:
                return new EasyScriptSettings(this.config, elements); 
            case 1:
                return new AdvancedScriptSettings(this.config, elements); 
            default:
                return new CustomScriptSettings(this.config, elements);  
        }
    }
    
    @Override
    public final String getTypeName()
    {
        return null;
    }

    /**
     * The script title, taken from the Title element; without one, the Title default.
     */
    @Override
    public final String getTitle()
    {
        Iterator it = getViewValues().iterator();
        
        while (it.hasNext())
        {
            IScriptElement element = (IScriptElement) it.next();
            if (element instanceof Title)
                return (String) element.getValue();
        }
        return (String) Title.create(this.config, null).getValue();
    }

    /**
     * Passed to the current view, which updates its Title element.
     */
    @Override
    public final void setTitle(final String title)
    {
        this.currentView.setTitle(title);
    }

    /**
     * The script description, taken from the Description element; without one, the Description
     * default.
     */
    @Override
    public final String getDescription()
    {
        Iterator it = getViewValues().iterator();
        
        while (it.hasNext())
        {
            IScriptElement element = (IScriptElement) it.next();
            if (element instanceof Description)
                return (String) element.getValue();
        }
        return (String) Description.create(this.config, null).getValue();
    }

    @Override
    protected final IScriptElement createConverted(final ScriptConfiguration config)
    {
        // Keeps the current view level, so the converted settings reopen in the same kind of view.
        return new ScriptSettings(config, this.currentViewLevel, 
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
