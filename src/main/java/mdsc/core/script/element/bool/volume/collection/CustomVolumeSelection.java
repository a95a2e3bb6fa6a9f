/*
 * Holds the volume conditions for the custom view of a volume selection, which VolumeSelection
 * builds for any view level other than 0 and 1. Behaviour matches the advanced view except for the
 * title. The element list is owned here and listened to, copies go out through getElements, and
 * the live list goes to the editing panel.
 */
package mdsc.core.script.element.bool.volume.collection;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.widget.editor.ElementListPanel;

public class CustomVolumeSelection extends ScriptElement implements IViewableElement {
	
	private static final long serialVersionUID = 1L;

	/*
	 * Enclosed Script Elements
	 */
     private ArrayList elements;
    
    /**
     * Constructor
     */
    public CustomVolumeSelection(ScriptConfiguration config, ArrayList elements) {
        super(config);
        // The list is copied so the caller's list stays separate, while the elements themselves
        // are shared with the caller.
        this.elements = new ArrayList(elements);
        Iterator it = this.elements.iterator();
        while(it.hasNext()) ((IScriptElement) it.next()).addListener(this);
    }
    
    @Override
    public final ArrayList getElements() {
        ArrayList ret = new ArrayList();
        try {
            Iterator it = elements.iterator();
            while(it.hasNext()) ret.add(MDSC.copyElement((IScriptElement)it.next()));
        } catch (Exception exc) {
            // After a copy failure the dialog is shown and the partial list is still returned.
            javax.swing.JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + exc.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return ret;
    }

    @Override
    public final JPanel getConfigurationPanel() {
        // Uses the same level 1 condition list as the advanced view, not a list for level 2.
        ElementListPanel panel = new ElementListPanel(this, ScriptFileReader.volumeConditionElements(config, 1), true);
        panel.setElements(elements);
        return panel;
    }

	@Override
	public final IScriptElement convert(ScriptConfiguration config) {
		return null;
	}

	@Override
	public final String getTitle() {
		// Only the title index differs from the advanced view.
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[2]);
	}

	@Override
	public final String getTypeName() { return null; }
}
