/*
 * Holds a script's volume actions for editing, accepting only element classes found in the
 * standard volume action repository. The constructor drops comments, keeps matching elements in
 * order and throws FormatException at the first unknown element. getElements returns copies of the
 * kept list. getConfigurationPanel shows that list in an ElementListPanel together with the lazily
 * loaded repository. Unlike AdvancedScriptSettings it has no title or description and leaves the
 * configuration's logfile flag alone.
 */
package mdsc.core.script.element.setting.collection;

import java.awt.GridLayout;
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
import mdsc.exception.FormatException;
import mdsc.widget.editor.ElementListPanel;

/**
 * This class holds every volume action which the user would like to change.
 * 
 **/
public class AdvancedVolumeActionSettings extends ScriptElement implements IViewableElement {
	private static final long serialVersionUID = 1L;
	
	private ArrayList elements;
	private transient ArrayList repository = null;
	
	public AdvancedVolumeActionSettings(ScriptConfiguration config, ArrayList elements) throws FormatException {
		super(config);
		
		int i, b;
		IScriptElement curEl;
		
		// Handle the rest...
		this.elements = new ArrayList();
		for (i=0; i<elements.size(); i++) {
			curEl = (IScriptElement)elements.get(i);
			curEl.setMode(1);
			curEl.addListener(this);
			
			// Search in the normal repository (not the custom one!)
			boolean match = ScriptElement.isComment(curEl.getTypeName());
				
			// Comments begin with match set to true, so they are never searched for and never
			// kept.
			for (b=0; (!match && b<getRepository().size()); b++) {
				if (curEl.getClass().equals(((IScriptElement)getRepository().get(b)).getClass())) {
					this.elements.add(curEl);
					match = true;
				}
			}
				
			// The first element whose class is not in the repository aborts construction.
			if (match == false) {
				MDSC.log();
				throw new FormatException();
			}
		}
	}
	
	/** Instantiates the element repository (if null) */
	private ArrayList getRepository() {
		if (this.repository == null) {
			// Built once on first use, and again after deserialization because the field is
			// transient.
			this.repository = ScriptFileReader.volumeActionElements(this.config, false, 1);
		}
		return this.repository;
	}

	/** Returns the title of this view level */
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[1]);
	}
	
	/** Copies all settings */
	@Override
	public final ArrayList getElements() {
		ArrayList output = new ArrayList();
		try {
			for (int i=0; i<this.elements.size(); i++) {
				// Null copies are skipped. An exception ends the copying with an error dialog and
				// returns a partial list.
				MDSC.addIfNotNull(output, MDSC.copyElement((IScriptElement)this.elements.get(i)));
			}
		} catch (Exception e) {JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		return output;
	}

	/** Returns the configuration panel */
	@Override
	public final JPanel getConfigurationPanel() {
		// A one-cell grid lets the list panel fill the whole area.
		JPanel output = new JPanel(new GridLayout(1, 1));
		
		ElementListPanel panel = new ElementListPanel(this, this.getRepository(), false);
		panel.setElements(this.elements);
		output.add(panel);
		
		return output;
	}

	// The following functions are not needed for this class
	@Override
	public final IScriptElement convert(ScriptConfiguration newConfig) {return null;}
	@Override
	public final String getTypeName() {return null;}
}
