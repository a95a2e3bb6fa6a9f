/*
 * Holds a checked list of script elements for the advanced view, backed by a repository of allowed
 * element types read through ScriptFileReader.fileElements with false. The constructor keeps an
 * element only if some repository entry has exactly the same class, and rejects the whole list
 * otherwise. The repository is cached in a transient field and loaded lazily, so it is read again
 * after deserialization. getElements and getValue hand out copies, while getConfigurationPanel
 * shows the stored list next to the repository in an ElementListPanel.
 */
package mdsc.core.script.element.action.file.collection;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.exception.FormatException;
import mdsc.widget.editor.ElementListPanel;

public class AdvancedFileAction extends ScriptElement
    implements IViewableElement
{
    private static final long serialVersionUID = 1L;
        
    /**
     * elements must not be null, since its size is read first. Comment elements still get mode 1
     * and this as listener, but they are never added to newElements, so they drop out of the
     * stored list: for [comment, SortByName] with SortByName in the repository, elements ends up
     * as [SortByName].
     */
    public AdvancedFileAction(final ScriptConfiguration config, final ArrayList elements) throws FormatException
    {
        super(config);
        
        ArrayList newElements = new ArrayList(elements.size());
        
        Iterator it = elements.iterator();
        IScriptElement element;
        IScriptElement temp;
        int found;
        
        while (it.hasNext())
        {
            found = 0;
            
            element = (IScriptElement) it.next(); 
            element.setMode(1);
            element.addListener(this);
            
            if (!ScriptElement.isComment(element.getTypeName()))
            {
                Iterator it2 = loadRepository().iterator();
                while (it2.hasNext())
                {
                    temp = (IScriptElement) it2.next();
                    // The match is exact class equality, so a subclass of a repository type does
                    // not count.
                    if (element.getClass().equals(temp.getClass()))
                    {
                        newElements.add(element);
                        found = 1;
                        break;
                    }
                }
                
                // found stays 0 when no repository element shares the class. The whole constructor
                // then fails, not just this element.
                if (found == 0)
                {
                    MDSC.log();
                    throw new FormatException();
                }
            }
            
        }
        // Assigned only after the loop, so a FormatException leaves no half-built list in place.
        this.elements = newElements;
        this.configurationPanel = null;
    }

    @Override
    public final String getTitle()
    {
        // Index 1 is the level that FileAction.createView maps to this class.
        return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[1]);
    }
    
    private transient ArrayList repository;
    /**
     * Reads the repository once per instance; the field is transient, so a deserialized object
     * rereads it here on first use.
     */
    private ArrayList loadRepository()
    {
        if (this.repository == null)
            this.repository = ScriptFileReader.fileElements(this.config, false);
        return this.repository;
    }
    
    private ArrayList elements;

    @Override
    public final void setValue(final Object o)
    {
        throw new IllegalArgumentException("CusomFileAction.setValue() is obsolete");
    }

    @Override
    public final Object getValue()
    {
        return getElements();
    }

    @Override
    public final String getTypeName()
    {
        return null;
    }

    @Override
    public final ArrayList getElements()
    {
        // Each element is copied through MDSC.copyElement into a new list. If a copy throws, an
        // error dialog is shown and the list returned holds only the copies made before the
        // failure.
        ArrayList copy = new ArrayList(this.elements.size());
        try
        {
            Iterator it = this.elements.iterator();
            while (it.hasNext())
                copy.add(MDSC.copyElement((IScriptElement) it.next()));
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(MDSC.getMainWindow(),
                "Unexpected error while copying!\n" + e.getMessage(), "Error", 
                JOptionPane.ERROR_MESSAGE);            
        }        
        return copy; 
    }
    
    @Override
    public final JPanel getConfigurationPanel()
    {
        // The single FILL cell takes the whole panel. A new panel is
        // built on every call.
        JPanel P = new JPanel(new TableLayout(new double[][] {{TableLayout.FILL},{TableLayout.FILL}}));
        ElementListPanel panel = new ElementListPanel(null, loadRepository(), false);
        // The panel gets the stored list itself, not a copy from getElements.
        panel.setElements(this.elements);
        P.add(panel,"0,0");
        return P;
    }
}
