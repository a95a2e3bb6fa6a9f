/*
 * Presents the main script settings as a simple form: title and description, eleven optional
 * settings shown only in custom mode, and a logfile checkbox. The constructor gives every field a
 * default element, then replaces fields with matching elements from the given list. It turns
 * custom mode on for any optional setting and throws FormatException on any other non-comment
 * element. getElements always writes back title and description, adds the optional block only in
 * custom mode, and adds the WriteLogfile only while logging is on. getConfigurationPanel builds
 * the widgets whose events actionPerformed turns into those two flags; the checkbox also updates
 * the configuration's logfile flag.
 */
package mdsc.core.script.element.setting.collection;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.Description;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.setting.BatteryPower;
import mdsc.core.script.element.setting.DiskmapFlip;
import mdsc.core.script.element.setting.FileMoveChunkSize;
import mdsc.core.script.element.setting.OtherInstances;
import mdsc.core.script.element.setting.PreventPowerSaving;
import mdsc.core.script.element.setting.PreventScreenSaving;
import mdsc.core.script.element.setting.ProcessPriority;
import mdsc.core.script.element.setting.SetScreenPowerSaver;
import mdsc.core.script.element.setting.SetScreenSaver;
import mdsc.core.script.element.setting.Slowdown;
import mdsc.core.script.element.setting.StatusBar;
import mdsc.core.script.element.setting.Title;
import mdsc.core.script.element.setting.WhenFinished;
import mdsc.core.script.element.setting.WindowSize;
import mdsc.core.script.element.setting.WriteLogfile;
import mdsc.exception.FormatException;

/**
 * This class holds every main setting which the user would like to change.
 * 
 **/
public class EasyScriptSettings extends ScriptElement implements ActionListener, IViewableElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each field holds either a default built in the constructor or the matching element from the
	 * input list. When the list holds several elements of one kind, the last one wins.
	 */
	private IScriptElement title, description, batteryPower, diskmapFlip, fileMoveChunkSize, otherInstances, setScreenSaver,
	                       setScreenPowerSaver, processPriority, slowdown, statusBar, whenFinished, windowSize, writeLogfile;
	
	/**
	 * useCustomSettings turns on when the list holds any optional setting or the custom radio is
	 * chosen. dontWriteLog is the inverse of the logfile checkbox and decides whether getElements
	 * returns the WriteLogfile.
	 */
	private boolean useCustomSettings = false, dontWriteLog = false;

	/**
	 * These transient widgets are created by getConfigurationPanel and are null before that or
	 * after deserialization; actionPerformed checks settingsPanel for null.
	 */
	private transient JRadioButton useStandardSettingsRadio, useCustomSettingsRadio;
	private transient JPanel settingsPanel;
	private transient JCheckBox writeLogCBox;
	
	public EasyScriptSettings(ScriptConfiguration config, ArrayList elements) throws FormatException {
		super(config);
		
		int i, b;
		IScriptElement curEl;
		
		this.title = Title.create(this.config, null);
		this.description = Description.create(this.config, null);
		this.batteryPower = BatteryPower.newInstance(this.config, null);
		this.diskmapFlip = DiskmapFlip.newInstance(this.config, null);
		this.fileMoveChunkSize = FileMoveChunkSize.newInstance(this.config, null);
		this.otherInstances = OtherInstances.create(this.config, null);
		this.setScreenPowerSaver = SetScreenPowerSaver.create(this.config, null);
		this.setScreenSaver = SetScreenSaver.create(this.config, null);
		this.processPriority = ProcessPriority.create(this.config, null);
		this.slowdown = Slowdown.create(this.config, null);
		this.statusBar = StatusBar.create(this.config, null);
		this.whenFinished = WhenFinished.create(this.config, null);
		this.windowSize = WindowSize.create(this.config, null);
		this.writeLogfile = WriteLogfile.create(this.config, new String[] {"MyDefrag.log", "LogHeader"});	// This element always exists!

		// The defaults are registered too, so this object listens on every field whether it came
		// from the list or not.
		this.title.addListener(this);
		this.description.addListener(this);
		this.batteryPower.addListener(this);
		this.diskmapFlip.addListener(this);
		this.fileMoveChunkSize.addListener(this);
		this.otherInstances.addListener(this);
		this.setScreenPowerSaver.addListener(this);
		this.setScreenSaver.addListener(this);
		this.processPriority.addListener(this);
		this.slowdown.addListener(this);
		this.statusBar.addListener(this);
		this.whenFinished.addListener(this);
		this.windowSize.addListener(this);
		this.writeLogfile.addListener(this);

		// Logging is on for an empty list, else only when the list holds a WriteLogfile; the
		// checkbox handler can switch it later.
		this.dontWriteLog = !elements.isEmpty();
		
		// Handle the rest...
		for (i=0; i<elements.size(); i++) {
			curEl = (IScriptElement)elements.get(i);
			// Registered even on comments, which are checked below but never stored.
			curEl.addListener(this);
			if (curEl instanceof Title) {
				this.title = curEl;
			} else if (curEl instanceof Description) {
				this.description = curEl;
			} else if (curEl instanceof BatteryPower) {
				this.batteryPower = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof DiskmapFlip) {
				this.diskmapFlip = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof FileMoveChunkSize) {
				this.fileMoveChunkSize = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof OtherInstances) {
				this.otherInstances = curEl;
				this.useCustomSettings = true;
			} else if ((curEl instanceof SetScreenPowerSaver) || (curEl instanceof PreventPowerSaving)) {
				this.setScreenPowerSaver = curEl;
				this.useCustomSettings = true;
			} else if ((curEl instanceof SetScreenSaver) || (curEl instanceof PreventScreenSaving)) {
				this.setScreenSaver = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof ProcessPriority) {
				this.processPriority = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof Slowdown) {
				// For [Title, Slowdown], the title and slowdown fields are replaced and custom
				// mode turns on. With no WriteLogfile the log stays off, so getElements returns
				// title, description and all eleven settings, without WriteLogfile.
				this.slowdown = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof StatusBar) {
				this.statusBar = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof WhenFinished) {
				this.whenFinished = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof WindowSize) {
				this.windowSize = curEl;
				this.useCustomSettings = true;
			} else if (curEl instanceof WriteLogfile) {
				// The log checkbox, not the custom settings, stands for this element.
				this.writeLogfile = curEl;
				// Only this element clears dontWriteLog for a non-empty list, and it leaves custom
				// mode unchanged.
				this.dontWriteLog = false;
			} else {
				// Not an easy script setting! What happened here?
				if (ScriptElement.isComment(curEl.getTypeName()) == false) throw new FormatException();
			}
		}
		// Set only once every element is accepted, so a refused Easy view leaves the script as it was.
		this.config.setLogfileEnabled(!this.dontWriteLog);
	}

	/** Returns the title of this view level */
	@Override
	public final String getTitle() {
		// Uses index 0 of the view level names, where the advanced views use 1.
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[0]);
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
			// Title and description are written whatever mode is chosen.
			output.add(MDSC.copyElement(this.title));
			output.add(MDSC.copyElement(this.description));

			// Custom settings or not?
			if (this.useCustomSettings) {
				output.add(MDSC.copyElement(this.batteryPower));
				output.add(MDSC.copyElement(this.diskmapFlip));
				output.add(MDSC.copyElement(this.fileMoveChunkSize));
				output.add(MDSC.copyElement(this.otherInstances));
				output.add(MDSC.copyElement(this.setScreenPowerSaver));
				output.add(MDSC.copyElement(this.setScreenSaver));
				output.add(MDSC.copyElement(this.processPriority));
				output.add(MDSC.copyElement(this.slowdown));
				output.add(MDSC.copyElement(this.statusBar));
				output.add(MDSC.copyElement(this.whenFinished));
				output.add(MDSC.copyElement(this.windowSize));
			}

			if (this.dontWriteLog == false) output.add(MDSC.copyElement(this.writeLogfile));
		} catch (Exception e) {JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while copying!\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		return output;
	}

	/** Returns the configuration panel */
	@Override
	public final JPanel getConfigurationPanel() {
		// Rows are: title 0, description 1, gap 2, the two radios 3 and 4, settings panel 5, gap
		// 6, logfile checkbox 7. Column 1 is a 10-pixel gap.
		JPanel output = new JPanel(new TableLayout(new double[][] {{TableLayout.PREFERRED, 10, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, 20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 20, TableLayout.PREFERRED}}));
		JLabel titLbl;

		output.add(new JLabel(this.title.getTitle()), "0,0,L,T");
		output.add(this.title.getConfigurationPanel(), "2,0");
		output.add(new JLabel(this.description.getTitle()), "0,1,L,T");
		output.add(this.description.getConfigurationPanel(), "2,1");
		
		useStandardSettingsRadio = new JRadioButton(MDSC.getMessages().getMessage("Use standard settings"));
		useCustomSettingsRadio = new JRadioButton(MDSC.getMessages().getMessage("Use custom settings"));

		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(useStandardSettingsRadio);
		bgroup.add(useCustomSettingsRadio);

		useStandardSettingsRadio.addActionListener(this);
		useCustomSettingsRadio.addActionListener(this);

		output.add(useStandardSettingsRadio, "0,3,2,3");
		output.add(useCustomSettingsRadio, "0,4,2,4");
		
		// Settings panel
		settingsPanel = new JPanel(new TableLayout(new double[][] {{20, TableLayout.PREFERRED, 10, TableLayout.FILL}, {TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED}}));
		
		// Built from the current fields on each call; this order is the on-screen order.
		IScriptElement[] elements = new IScriptElement[] {this.batteryPower, this.diskmapFlip, this.fileMoveChunkSize,
		                                                  this.otherInstances, this.setScreenPowerSaver, this.setScreenSaver,
		                                                  this.processPriority, this.slowdown, this.statusBar,
		                                                  this.whenFinished, this.windowSize};
		
		for (int i=0; i<elements.length; i++) {
			titLbl = new JLabel(elements[i].getTitle());
			titLbl.setToolTipText(elements[i].getDescription());
			// i << 1 puts element i on row 2i, leaving the odd 10-pixel rows as gaps; Slowdown,
			// index 7, lands on row 14.
			settingsPanel.add(titLbl, "1," + (i << 1));
			settingsPanel.add(elements[i].getConfigurationPanel(), "3," + (i << 1) + ",L,T");
		}
		
		output.add(settingsPanel, "0,5,2,5");
		
		this.writeLogCBox = new JCheckBox(MDSC.getMessages().getMessage("Create a logfile"));
		this.writeLogCBox.addActionListener(this);
		this.writeLogCBox.setToolTipText(this.writeLogfile.getDescription());

		output.add(this.writeLogCBox, "0,7,2,7");

		// The initial state is set after the listeners are attached, but setSelected fires no
		// ActionEvent, so actionPerformed does not run here.
		this.useStandardSettingsRadio.setSelected(!this.useCustomSettings);
		this.useCustomSettingsRadio.setSelected(this.useCustomSettings);
		this.settingsPanel.setVisible(this.useCustomSettings);
		this.writeLogCBox.setSelected(!this.dontWriteLog);
		
		return output;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		if ((ae.getSource() == useCustomSettingsRadio) || (ae.getSource() == useStandardSettingsRadio)) {
			// The button group keeps one radio selected, so reading the custom radio covers either
			// source.
			this.useCustomSettings = this.useCustomSettingsRadio.isSelected();
			if (this.settingsPanel != null) {
				this.settingsPanel.setVisible(this.useCustomSettings);
				// Revalidate and repaint make the layout show or hide the panel at once.
				this.settingsPanel.revalidate();
				this.settingsPanel.repaint();
			}
		} else if (ae.getSource() == this.writeLogCBox) {
			// Updates the field read by getElements and the shared configuration's logfile flag
			// together.
			this.dontWriteLog = !this.writeLogCBox.isSelected();
			this.config.setLogfileEnabled(this.writeLogCBox.isSelected());
		}
	}

	// The following functions are not needed for this class
	@Override
	public final IScriptElement convert(ScriptConfiguration newConfig) {return null;}
	/**
	 * getTypeName returns null, as in the advanced views.
	 */
	@Override
	public final String getTypeName() {return null;}
}
