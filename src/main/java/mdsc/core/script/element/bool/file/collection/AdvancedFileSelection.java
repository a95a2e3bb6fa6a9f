/*
 * Holds a list of script elements for the view level named by viewLevelNames[1] and shows them in
 * an ElementListPanel. The constructor copies the given list and registers this object as a
 * listener on each element. createPanel later gives the held list to the panel. getChildren and
 * getItems combine the results of the held elements in list order, and once the panel exists
 * getChildren also refreshes its table.
 */
package mdsc.core.script.element.bool.file.collection;

import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.widget.editor.ElementListPanel;

public class AdvancedFileSelection extends ScriptElement implements IViewableElement{
	private static final long serialVersionUID = 1;
    
    /**
     * The constructor's own copy of the given list, so later changes to the caller's list do not
     * reach it; getElements hands out this field itself, not a copy.
     */
    private ArrayList elements;
    
    private transient ElementListPanel collection;
    
    public AdvancedFileSelection(ScriptConfiguration config, ArrayList elements){
        super(config);
        this.elements = new ArrayList(elements);
        for (IScriptElement element : (ArrayList<IScriptElement>) this.elements)
            element.addListener(this);
        
        configurationPanel = null;
    }
    
    @Override
    public final String getTitle() {
        return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[1]);
    }
    
    @Override
    public final ArrayList getElements() {
        return elements;
    }
    
    @Override
    protected final JPanel createPanel(){
        // The panel is given the held list through setElements, so it works on the same elements
        // that getElements returns.
        collection = new ElementListPanel(this, ScriptFileReader.fileConditionElements(config, 1), true);
        collection.setElements(elements);
        return collection;
    }
    
    @Override
    public final IScriptElement convert(ScriptConfiguration config){
        return null;
    }
    
    @Override
    public final String getTypeName(){
        return null;
    }
    
    @Override
    public final ArrayList getChildren() {
        // Children are concatenated in element order, and the table refresh below runs on every
        // call once the panel exists.
        ArrayList children = new ArrayList();
        for (int i=0; i<elements.size(); i++)
            children.addAll(((IScriptElement)elements.get(i)).getChildren());
        
        // Before createPanel has run there is no table to refresh.
        if (collection != null)
            collection.refreshTable();
        return children;
    }
    
    @Override
    public final ArrayList getItems() {
        ArrayList children = new ArrayList();
        for (IScriptElement element : (ArrayList<IScriptElement>) elements)
            children.addAll(element.getItems());
        return children;
    }
}
