/*
 * Script element for one volume block, holding the volume selection conditions, the file groups
 * and an ordered list of volume actions. Zones appear in that list as FileSelect entries; runs of
 * other settings are grouped into VolumeActionSettings. parse reads the conditions up to
 * "VolumeActions" and the actions up to "VolumeEnd", then folds them into zones. A preceding
 * comment or Title names each zone's file group, and the logfile AppendLogfile lines are dropped.
 * writeScript reverses this, generating the zone comments, Titles and logfile lines. createPanel
 * shows tabs for the selection, file groups and zones.
 */
package mdsc.core.script.element;

import java.awt.GridLayout;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.action.volume.FileSelect;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.core.script.element.bool.volume.collection.VolumeSelection;
import mdsc.core.script.element.setting.AppendLogfile;
import mdsc.core.script.element.setting.Title;
import mdsc.core.script.element.setting.collection.VolumeActionSettings;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;
import mdsc.ui.ZonesPanel;
import mdsc.ui.FileGroupsPanel;

/*
 * The Volume contains zero-to-many zones.
 */
public class VolumeSelect extends ScriptElement {

	private static final long serialVersionUID = 1L;

	/**
	 * getTitle returns "Volume" whenever this is null.
	 */
	private String title = "Volume";
	
	/**
	 * The volume selection conditions.
	 */
	private VolumeSelection volumeSelection = null;
	/**
	 * This list contains all the file groups for the volumeSelection.
	 */
	private ArrayList fileGroups = null;
	/**
	 * This list contains all the selections for ALL zones.
	 */
	private ArrayList volumeActions = null;
	/**
	 * Null until createPanel, so scriptElementChanged only reaches the zones panel after the panel
	 * is built.
	 */
	private transient ZonesPanel zonesPanel;
	
	
	public VolumeSelect(ScriptConfiguration sc,
			VolumeSelection volumeSelection,
			ArrayList fileGroups,
			ArrayList volumeActions) {
		super(sc);
		// Null arguments become a VolumeSelection at the preferred view level and empty lists, so
		// later code can use all three fields directly.
		this.volumeSelection = volumeSelection == null ? new VolumeSelection(sc, Configuration.getPreferredViewLevel(), null, true) : volumeSelection;
		this.fileGroups = fileGroups == null ? new ArrayList() : fileGroups;
		this.volumeActions = volumeActions == null ? new ArrayList() : volumeActions;
	}

	@Override
	public final String getTypeName() {
		return "VolumeSelect";
	}

	@Override
	public final String getTitle() {
		if (this.title == null) {
			return "Volume";
		}
		return this.title;
	}
	@Override
	public final void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Ignores its argument; the state lives in the three fields set by the constructor or parse.
	 */
	@Override 
	public final void setValue(Object o) {
	}

	@Override
	protected final JPanel createPanel() {
		JPanel background = new JPanel(new GridLayout(1, 1));
		JTabbedPane tp = new JTabbedPane();

		
		// These checks repeat the constructor's defaults, but with view level 0 instead of the
		// preferred level.
		if (this.volumeSelection == null) {
			this.volumeSelection = new VolumeSelection(this.config, 0, null, true);
		}
		tp.addTab(MDSC.getMessages().getMessage("Volume selection"), this.volumeSelection.getConfigurationPanel());
		this.volumeSelection.addListener(this);
		
		if (this.fileGroups == null) {
			this.fileGroups = new ArrayList();
		}
		// The panels receive the field references themselves, so fileGroups and volumeActions are
		// shared with them.
		FileGroupsPanel fgp = new FileGroupsPanel(this,
				this.config,
				this.fileGroups);
		tp.addTab(MDSC.getMessages().getMessage("File groups"), fgp);
		if (this.volumeActions == null) {
			this.volumeActions = new ArrayList();
		}
		this.zonesPanel = new ZonesPanel(this,
				this.config,
				this.fileGroups,
				this.volumeActions);
		tp.addTab(MDSC.getMessages().getMessage("Zones"), this.zonesPanel);
		
		background.add(tp);
		
		return background;
	}
	
	@Override
	public final void scriptElementChanged(IScriptElement source, int type) {
		// A FileGroup change of type 5 makes the zones panel remove that group's selections before
		// the event is passed on.
		if (source instanceof FileGroup && type == 5) {
			if (this.zonesPanel != null) {
				this.zonesPanel.removeSelectionsFor((FileGroup)source);
			}
		}
		super.scriptElementChanged(source, type);
		
	}

	/**
	 * The indent parameter is only passed on to FileSelect.writeElement; all other lines use the
	 * fixed indents 2 and 0.
	 */
	public final void writeScript(OutputStreamWriter w, int indent) throws IOException {
		w.write("VolumeSelect");
		w.write("\r\n");
    	ScriptElement.writeIndent(w, 2);
		this.volumeSelection.write(w, 2);
		w.write("\r\n");
    	ScriptElement.writeIndent(w, 0);
		w.write("VolumeActions");

		// A LogBefore line before the actions and a LogAfter line after them are generated here;
		// parse drops such lines, so they are not written twice.
		if (config.isLogfileEnabled()) {
			w.write("\r\n");
    		ScriptElement.writeIndent(w, 2);
			AppendLogfile.newInstance(this.config, new String [] { "MyDefrag.log", "LogBefore" }).write(w, 2);
		}

		w.write("\r\n");
    	ScriptElement.writeIndent(w, 2);

		// Zones are numbered from 1, so the second FileSelect gets the comment "Zone 2: <group
		// title>".
		int index = 0;
		ArrayList selectionStack = new ArrayList();
		for (Object o : this.volumeActions) {
			IScriptElement ase = (IScriptElement) o;
			if (ase instanceof FileSelect) {
				FileSelect fs = (FileSelect) ase;
				
				index++;
				w.write("\r\n");
		    	ScriptElement.writeIndent(w, 2);
			LongComment.create(config, MDSC.getMessages().getMessage("Zone")+" "+index+": "+fs.getFileGroup().getTitle()).write(w, 2);
				w.write("\r\n");
		    	ScriptElement.writeIndent(w, 2);
				Title.create(config, fs.getFileGroup().getTitle()).write(w, 2);
				w.write("\r\n");
		    	ScriptElement.writeIndent(w, 2);
				// selectionStack holds the groups of earlier zones, passed to writeElement
				// before the current zone's group is added.
				fs.writeElement(w, 2, indent, fileGroups, selectionStack);
				selectionStack.add(fs.getFileGroup());
				w.write("\r\n");
		    	ScriptElement.writeIndent(w, 2);
				
			} else {
				// Settings groups and any other actions are written as they are.
				ase.write(w, 2);
				w.write("\r\n");
		    	ScriptElement.writeIndent(w, 2);
			}
		}
		if (config.isLogfileEnabled()) {
			w.write("\r\n");
    		ScriptElement.writeIndent(w, 2);
			AppendLogfile.newInstance(this.config, new String [] { "MyDefrag.log", "LogAfter" }).write(w, 2);
		}
		w.write("\r\n");
		w.write("\r\n");
    	ScriptElement.writeIndent(w, 0);
		w.write("VolumeEnd");
	}

	public static IScriptElement createDefault(ScriptConfiguration config) {
		return new VolumeSelect(config, new VolumeSelection(config, 0, null, true), new ArrayList(), new ArrayList());
	}

	@Override
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
		// Conditions run until the VolumeActions keyword; the actions run until VolumeEnd.
		ArrayList volumeConds = ScriptElement.parseElements(config, r, ScriptFileReader.volumeConditionElements(config, this.currentMode), true, null, "VolumeActions");
		
		ArrayList fileSelects = ScriptElement.parseElements(config, r, ScriptFileReader.volumeActionElements(config, true, this.currentMode), false, null, "VolumeEnd");
		
		ArrayList fileGroups = new ArrayList();
		ArrayList volumeActions = new ArrayList();
		
		// Settings before a zone are grouped; a preceding comment or title names the zone's file group
		IScriptElement lastMatcher = null;
		// Starts null like after a zone, so settings before the first zone form their own
		// VolumeActionSettings group only when there are any.
		ArrayList currentVolumeActionSet = null;
		// For [setting A, comment X, FileSelect F, setting B], volumeActions becomes [settings(A),
		// F, settings(B)] and F's group is titled X.
		for (Object o : fileSelects) {
			IScriptElement cse = (IScriptElement) o;
			if (cse instanceof FileSelect) {
				FileSelect cfs = (FileSelect) cse;
				// A zone closes the pending run of settings, which is stored ahead of it.
				if (currentVolumeActionSet != null) {
					volumeActions.add(new VolumeActionSettings(config, 0, currentVolumeActionSet));
					currentVolumeActionSet = null;
				}
				volumeActions.add(cse);
				
				fileGroups.add(cfs.getFileGroup());
				
				if (lastMatcher != null) {
					((IScriptElement) fileGroups.get(fileGroups.size()-1)).setTitle(lastMatcher.getValue().toString());
					lastMatcher = null;
				}
			} else if (ScriptElement.isComment(cse.getTypeName()) || cse.getClass().equals(Title.create(this.config, null).getClass())) {
				// Only names the zone: writeScript writes the zone comment and Title anew.
				lastMatcher = cse;
			} else if (!(cse instanceof AppendLogfile && ("LogBefore".equals(((String[]) cse.getValue())[1])
					|| "LogAfter".equals(((String[]) cse.getValue())[1])))) {
				// volumeActionsSet is the collection of settings actions; the LogBefore and LogAfter
				// lines are left out, as writeScript writes them for the logfile setting.
				if (currentVolumeActionSet == null) {
					currentVolumeActionSet = new ArrayList();
				}
				currentVolumeActionSet.add(cse);
			}
		}
		if (currentVolumeActionSet != null) {
			volumeActions.add(new VolumeActionSettings(config, 0, currentVolumeActionSet));
		}
		
		return new VolumeSelect(config,
				new VolumeSelection(config, 0, volumeConds, true),
				fileGroups,
				volumeActions
		);
	}


	@Override
	public final IScriptElement createConverted(ScriptConfiguration newSc) {
		// Converts every action; each converted zone's group replaces the old group at the same
		// index in a copy of fileGroups.
		ArrayList vaConverted = new ArrayList(this.volumeActions.size());
		
		ArrayList newFgs = new ArrayList(this.fileGroups);
		for (Object o : this.volumeActions) {
			IScriptElement object = (IScriptElement) o;
			if (object instanceof FileSelect) {
				FileSelect fs = (FileSelect)object;
				FileSelect converted = (FileSelect)fs.convert(newSc);
				newFgs.set(this.fileGroups.indexOf(fs.getFileGroup()), converted.getFileGroup());
				vaConverted.add(converted);
			} else {
				vaConverted.add(object.convert(newSc));
			}
		}
		
		// The title is copied, since the constructor does not take it.
		VolumeSelect converted = new VolumeSelect(newSc, (VolumeSelection)this.volumeSelection.convert(newSc), newFgs, vaConverted);
		converted.setTitle(this.title);
		return converted;
	}
	
	@Override
	public final ArrayList getChildren() {
		// Children come from the file groups only, not from the selection or the settings.
		ArrayList all = new ArrayList();
		
		for (Object object : this.fileGroups) {
			IScriptElement fg = (IScriptElement) object;
			all.addAll(fg.getChildren());
		}
		
		return all;
	}
	
	@Override
	public final ArrayList getItems() {
		ArrayList all = new ArrayList();
		
		for (Object object : this.fileGroups) {
			IScriptElement fg = (IScriptElement) object;
			all.addAll(fg.getItems());
		}
		
		return all;
	}

	@Override
	public final void fileActionNamesChanged(int index, int actionEvent) {
		// Passed to every volume action, zones and settings alike.
		for (Object o : volumeActions) {
			((IScriptElement)o).fileActionNamesChanged(index, actionEvent);
		}
	}
	

}
