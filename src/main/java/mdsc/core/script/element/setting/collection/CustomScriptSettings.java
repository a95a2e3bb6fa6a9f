/*
 * Holds any custom script elements for editing without checking their kinds. The constructor keeps
 * a shallow copy of the given list, comments included, registers itself as listener on each
 * element and switches the configuration's logfile flag off. Unlike the advanced views it neither
 * sets modes nor throws. setTitle writes into the first element of Title's exact class.
 * getConfigurationPanel builds the custom script repository on first use for its ElementListPanel.
 */
package mdsc.core.script.element.setting.collection;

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
import mdsc.core.script.element.setting.Title;
import mdsc.widget.editor.ElementListPanel;

/**
 * This class holds every custom setting which the user would like to change!!
 * 
 **/
public class CustomScriptSettings extends ScriptElement implements IViewableElement {
	private static final long serialVersionUID = 1L;
	
	private ArrayList elements;
	private transient ArrayList repository = null;
	
	public CustomScriptSettings(ScriptConfiguration config, ArrayList elements) {
		super(config);
		
		int i;
		IScriptElement curEl;
		
		// Handle the rest...
		this.elements = new ArrayList(elements);
		for (i=0; i<this.elements.size(); i++) {
			curEl = (IScriptElement)this.elements.get(i);
			curEl.addListener(this);
		}
		this.config.setLogfileEnabled(false);
	}

	/** Returns the title of this view level */
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[2]);
	}

	/** Sets the defrag script title */
	@Override
	public final void setTitle(String title) {
		// A throwaway Title is built only for its runtime class name. Matching exact names means a
		// subclass would not count, and with no title element nothing changes.
		String titleClassName = Title.create(this.config, null).getClass().getName();
		IScriptElement curEl;
		Iterator i = this.elements.iterator();
		
		while (i.hasNext()) {
			if ((curEl = (IScriptElement)i.next()).getClass().getName().equals(titleClassName)) {
				curEl.setValue(title);
				break;
			}
		}
	}
	
	/** Copies all settings */
	@Override
	public final ArrayList getElements() {
		ArrayList output = new ArrayList();
		try {
			for (int i=0; i<this.elements.size(); i++) {
				MDSC.addIfNotNull(output, MDSC.copyElement((IScriptElement)this.elements.get(i)));
			}
		} catch (Exception e) {JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		return output;
	}

	/** Returns the configuration panel */
	@Override
	public final JPanel getConfigurationPanel() {
		if (this.repository == null) {
			// The true argument asks for the custom repository, where the advanced views pass
			// false.
			this.repository = ScriptFileReader.scriptElements(this.config, true, 1);
		}
		ElementListPanel panel = new ElementListPanel(this, this.repository, false);
		panel.setElements(this.elements);
		return panel;
	}

	// The following functions are not needed for this class
	@Override
	public final IScriptElement convert(ScriptConfiguration newConfig) {return null;}
	@Override
	public final String getTypeName() {return "";}
}
