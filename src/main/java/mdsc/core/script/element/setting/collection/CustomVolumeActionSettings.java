/*
 * Holds any custom volume action elements for editing without checking their kinds or dropping
 * comments. The constructor keeps a shallow copy of the given list and registers itself as
 * listener on each element. getElements returns copies of that list. getConfigurationPanel builds
 * the custom volume action repository on first use for its ElementListPanel. It defines no
 * setTitle of its own and leaves the logfile flag alone.
 */
package mdsc.core.script.element.setting.collection;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.widget.editor.ElementListPanel;

/**
 * This class holds every custom volume action which the user would like to change!!
 * 
 **/
public class CustomVolumeActionSettings extends ScriptElement implements IViewableElement {
	private static final long serialVersionUID = 1L;
	
	private ArrayList elements;
	private transient ArrayList repository = null;
	
	public CustomVolumeActionSettings(ScriptConfiguration config, ArrayList elements) {
		super(config);
		
		int i;
		IScriptElement curEl;
		
		// Handle the rest...
		this.elements = new ArrayList(elements);
		for (i=0; i<this.elements.size(); i++) {
			curEl = (IScriptElement)this.elements.get(i);
			curEl.addListener(this);
		}
	}

	/** Returns the title of this view level */
	@Override
	public final String getTitle() {
		// Uses the same view level name as CustomScriptSettings, index 2.
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[2]);
	}
	
	/** Copies all settings */
	@Override
	public final ArrayList getElements() {
		ArrayList output = new ArrayList();
		try {
			for (int i=0; i<this.elements.size(); i++) {
				// Null copies are skipped. An exception shows a dialog and returns a partial list.
				MDSC.addIfNotNull(output, MDSC.copyElement((IScriptElement)this.elements.get(i)));
			}
		} catch (Exception e) {JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		return output;
	}

	/** Returns the configuration panel */
	@Override
	public final JPanel getConfigurationPanel() {
		if (this.repository == null) {
			// Loaded only when the panel is first requested, and again after deserialization.
			this.repository = ScriptFileReader.volumeActionElements(this.config, true, 1);
		}
		ElementListPanel panel = new ElementListPanel(this, this.repository, false);
		panel.setElements(this.elements);
		return panel;
	}

	// The following functions are not needed for this class
	@Override
	public final IScriptElement convert(ScriptConfiguration newConfig) {return null;}
	@Override
	public final String getTypeName() {return null;}
}
