/*
 * Groups a script's title, description and further settings into one editable view, accepting only
 * element classes found in the standard script element repository. The constructor sorts the given
 * list into the title and description fields and a list of the remaining elements, and throws
 * FormatException at the first unknown element. getElements returns copies with title and
 * description first. getConfigurationPanel shows their editors above an ElementListPanel that
 * works on that same list.
 */
package mdsc.core.script.element.setting.collection;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.Description;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.setting.Title;
import mdsc.exception.FormatException;
import mdsc.widget.editor.ElementListPanel;

/**
 * This class holds every main setting which the user would like to change.
 * 
 **/
public class AdvancedScriptSettings extends ScriptElement implements IViewableElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both start as defaults built from the configuration, so they exist even when the list holds
	 * neither; a later match in the list replaces an earlier one.
	 */
	private IScriptElement title, description;
	private ArrayList elements;
	private transient ArrayList repository = null;
	
	public AdvancedScriptSettings(ScriptConfiguration config, ArrayList elements) throws FormatException {
		super(config);
		
		int i, b;
		IScriptElement curEl;
		
		this.title = Title.create(this.config, null);
		this.description = Description.create(this.config, null);
		
		// Handle the rest...
		this.elements = new ArrayList();
		for (i=0; i<elements.size(); i++) {
			curEl = (IScriptElement)elements.get(i);
			// Every incoming element, comments included, is put in mode 1 and registers this
			// object as its listener.
			curEl.setMode(1);
			curEl.addListener(this);
			if (curEl instanceof Title) {
				this.title = curEl;
			} else if (curEl instanceof Description) {
				this.description = curEl;
			} else {
				// Search in the normal repository (not the custom one!)
				boolean match = ScriptElement.isComment(curEl.getTypeName());
				
				// Comments start with match already true, so they skip the search and are dropped.
				// For [Title, comment, X] with X's class in the repository, elements ends as [X].
				for (b=0; (!match && b<getRepository().size()); b++) {
					if (curEl.getClass().equals(((IScriptElement)getRepository().get(b)).getClass())) {
						this.elements.add(curEl);
						match = true;
					}
				}
				
				// One element with no matching class aborts construction, so no view object is
				// returned.
				if (match == false) {
					MDSC.log();
					throw new FormatException();
				}
			}
		}
		this.config.setLogfileEnabled(false);
	}
	
	/** Instantiates the element repository (if null) */
	private ArrayList getRepository() {
		if (this.repository == null) {
			this.repository = ScriptFileReader.scriptElements(this.config, false, 1);
		}
		return this.repository;
	}

	/** Returns the title of this view level */
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[1]);
	}

	/** Sets the defrag script title */
	@Override
	public final void setTitle(String title) {
		this.title.setValue(title);
	}
	
	/** Copies all settings */
	@Override
	public final ArrayList getElements() {
		ArrayList output = new ArrayList();
		try {
			// Null copies are left out. An exception stops the copying, shows a dialog and returns
			// the copies made so far.
			MDSC.addIfNotNull(output, MDSC.copyElement(this.title));
			MDSC.addIfNotNull(output, MDSC.copyElement(this.description));

			for (int i=0; i<this.elements.size(); i++) {
				MDSC.addIfNotNull(output, MDSC.copyElement((IScriptElement)this.elements.get(i)));
			}
		} catch (Exception e) {JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		return output;
	}

	/** Returns the configuration panel */
	@Override
	public final JPanel getConfigurationPanel() {
		// Columns are label, 10-pixel gap and filling editor. Rows are title, description, a
		// 20-pixel gap, then the element list spanning all three columns.
		JPanel output = new JPanel(new TableLayout(new double[][] {{TableLayout.PREFERRED, 10, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, 20, TableLayout.FILL}}));

		output.add(new JLabel(this.title.getTitle()), "0,0,L,T");
		output.add(this.title.getConfigurationPanel(), "2,0");
		output.add(new JLabel(this.description.getTitle()), "0,1,L,T");
		output.add(this.description.getConfigurationPanel(), "2,1");
		
		ElementListPanel panel = new ElementListPanel(this, this.getRepository(), false);
		panel.setElements(this.elements);
		output.add(panel, "0,3,2,3");
		
		return output;
	}

	// The following functions are not needed for this class
	@Override
	public final IScriptElement convert(ScriptConfiguration newConfig) {return null;}
	@Override
	public final String getTypeName() {return null;}
}
