/*
 * Edits the script setting for what happens once a run is done. The value is an array of script
 * elements: one action from whenFinishedElements, optionally followed by modifiers from
 * whenFinishedModifierElements. parse reads the script text into that array, and writeBody writes
 * it back as space-separated type names. createPanel builds the radio buttons once, plus modifier
 * checkboxes from version 4.2.8 on, then calls setValue so the widgets match the stored array.
 * actionPerformed rebuilds the array from the widgets on every click, so each modifier in it must
 * come after the action it belongs to.
 */
package mdsc.core.script.element.setting;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;

/**
 * Script element: WhenFinished
 * 
 */
public class WhenFinished extends ScriptElement implements ActionListener {

	private static final long serialVersionUID = 1L;

	// the panel
	private transient JPanel panel;
	/**
	 * One radio button per action option, in whenFinishedElements order, so buttons[i] always maps
	 * to options1.get(i).
	 */
	private transient JRadioButton[] buttons;
	// checkboxes
	private transient JCheckBox rebootBox = null, warnUsersBox = null;
	/**
	 * Index 0, 1 and 2 belong to the actions at button index 2, 3 and 4. These boxes, rebootBox
	 * and warnUsersBox stay null below version 4.2.8.
	 */
	private transient JCheckBox[] forcedBoxes = null;

	// private constructor
	private WhenFinished(ScriptConfiguration c, Object value) {
		super(c);
		setValue(value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	@Override
	public final String getTypeName() {
		return "WhenFinished";
	}

	@Override
	public final void setValue(Object newvalue) {
		ArrayList options1 = ScriptFileReader.whenFinishedElements(config);
		ArrayList options2 = ScriptFileReader.whenFinishedModifierElements(config);
		// Anything other than an element array, null included, is replaced by a one-element array
		// holding the first action option.
		super.setValue((newvalue != null && newvalue instanceof IScriptElement[]) ? newvalue
				: new IScriptElement[] { ((IScriptElement) options1.get(0)) });
		// Before createPanel has run there are no widgets to update, so only the value is stored.
		if (panel == null)
			return;
		// Holds the forced checkbox owned by the last matched action, and modifiers are ignored
		// while it is -1. So [options1[4], options2[2]] ticks forcedBoxes[2], but the reverse
		// order ticks nothing. Widgets are only switched on here, never cleared.
		int forcedIndex = -1;
		for (IScriptElement element : (IScriptElement[]) getValue()) {
			if (element.getTypeName().equals(((IScriptElement) options1.get(0)).getTypeName()))
				buttons[0].setSelected(true);
			else if (element.getTypeName().equals(((IScriptElement) options1.get(1)).getTypeName()))
				buttons[1].setSelected(true);
			else if (element.getTypeName().equals(((IScriptElement) options1.get(2)).getTypeName())) {
				buttons[2].setSelected(true);
				forcedIndex = 0;
			} else if (config.getVersion().isBefore(new Version(4, 2, 8, -1)) && element.getTypeName().equals(((IScriptElement) options1.get(3)).getTypeName())) {
				// Below 4.2.8 the fourth action has no forced checkbox, so forcedIndex is left as
				// it was.
				buttons[3].setSelected(true);
			} else if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1)) && element.getTypeName().equals(((IScriptElement) options1.get(3)).getTypeName())) {
				buttons[3].setSelected(true);
				forcedIndex = 1;
			} else if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1)) && element.getTypeName().equals(((IScriptElement) options1.get(4)).getTypeName())) {
				buttons[4].setSelected(true);
				forcedIndex = 2;
			} else if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1)) && forcedIndex >= 0) {
				// Reboot and warn-users are ticked after any action that set forcedIndex. Only the
				// forced box depends on which action that was.
				if (element.getTypeName().equals(((IScriptElement) options2.get(0)).getTypeName()))
					rebootBox.setSelected(true);
				else if (element.getTypeName().equals(((IScriptElement) options2.get(1)).getTypeName()))
					warnUsersBox.setSelected(true);
				else if (element.getTypeName().equals(((IScriptElement) options2.get(2)).getTypeName()))
					forcedBoxes[forcedIndex].setSelected(true);
			}
		}
	}

	// Creates the panel for the GUI-mode
	@Override
	protected final JPanel createPanel() {
		// The panel is built once and cached, and later calls return the same widgets.
		if (panel == null) {
			ArrayList options1 = ScriptFileReader.whenFinishedElements(config);
			ArrayList options2 = ScriptFileReader.whenFinishedModifierElements(config);
			// Column 0 holds the radio buttons and column 2 the checkboxes, with 10-pixel gaps
			// between them. Rows 4 to 6 stack the reboot, warn and first forced box beside the
			// third action.
			panel = new JPanel(new TableLayout(new double[][] {
					{ TableLayout.PREFERRED, 10, TableLayout.PREFERRED },
					{ TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED,
							TableLayout.PREFERRED, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10,
							TableLayout.PREFERRED } }));
			panel.setToolTipText(getDescription());
			buttons = new JRadioButton[options1.size()];
			forcedBoxes = new JCheckBox[options1.size()];
			ButtonGroup group = new ButtonGroup();
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = new JRadioButton(((IScriptElement) options1.get(i)).getTitle());
				buttons[i].setToolTipText(((IScriptElement) options1.get(i)).getDescription());
				buttons[i].setBackground(null);
				buttons[i].addActionListener(this);
				group.add(buttons[i]);
			}
			panel.add(buttons[0], "0,0");
			panel.add(buttons[1], "0,2");
			panel.add(buttons[2], "0,4");
			panel.add(buttons[3], "0,8");
			// create all the checkboxes
			if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1))) {
				rebootBox = new JCheckBox(((IScriptElement) options2.get(0)).getTitle());
				rebootBox.addActionListener(this);
				rebootBox.setBackground(null);
				rebootBox.setToolTipText(((IScriptElement) options2.get(0)).getDescription());
				warnUsersBox = new JCheckBox(((IScriptElement) options2.get(1)).getTitle());
				warnUsersBox.addActionListener(this);
				warnUsersBox.setBackground(null);
				warnUsersBox.setToolTipText(((IScriptElement) options2.get(1)).getDescription());
				// checkbox for each button
				for (int i = 0; i < options2.size(); i++) {
					// Every forced checkbox shows the third modifier's title, since each one
					// writes that same modifier.
					forcedBoxes[i] = new JCheckBox(((IScriptElement) options2.get(2)).getTitle());
					forcedBoxes[i].addActionListener(this);
					forcedBoxes[i].setBackground(null);
					forcedBoxes[i].setToolTipText(((IScriptElement) options2.get(2)).getDescription());
				}
				// add them
				panel.add(buttons[4], "0,10");
				panel.add(rebootBox, "2,4");
				panel.add(warnUsersBox, "2,5");
				panel.add(forcedBoxes[0], "2,6");
				panel.add(forcedBoxes[1], "2,8");
				panel.add(forcedBoxes[2], "2,10");
			}
			// Runs the widget branch of setValue now that panel is set. setSelected fires no
			// ActionEvent, so this does not call back into actionPerformed.
			setValue(getValue());
		}
		return panel;
	}

	// Write the script text
	@Override
	protected final void writeBody(OutputStreamWriter writer, int indent) throws IOException {
		// The stored type names are written in array order, which is the order setValue relies on
		// to pair modifiers with their action.
		writer.write(getTypeName() + "( ");
		for (IScriptElement element : (IScriptElement[]) getValue())
			writer.write(element.getTypeName() + " ");
		writer.write(')');
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new WhenFinished(c, value);
	}

	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration c) throws IOException,
			ValidationException, UnknownElementException {
		ArrayList newoptions = new ArrayList();
		// Actions and modifiers are offered together as one list. The result goes through
		// createInstance, so setValue's fallback also applies to parsed input.
		ArrayList options = ScriptFileReader.whenFinishedElements(c);
		options.addAll(ScriptFileReader.whenFinishedModifierElements(c));
		return createInstance(c, ScriptElement.parseElements(c, reader, options, false).toArray(
				new IScriptElement[0]));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// collect all selected checkboxes
		ArrayList options1 = ScriptFileReader.whenFinishedElements(config);
		ArrayList options2 = ScriptFileReader.whenFinishedModifierElements(config);
		ArrayList results = new ArrayList();
		// The ButtonGroup keeps at most one button selected, so at most one action is added.
		for (int i = 0; i < options1.size(); i++) {
			if (buttons[i].isSelected()) {
				results.add(options1.get(i));
				if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1))) {
					// Reboot and warn-users are written only with the third action, although
					// setValue accepts them after other actions.
					if (i == 2) {
						if (rebootBox.isSelected())
							results.add(options2.get(0));
						if (warnUsersBox.isSelected())
							results.add(options2.get(1));
					}
					// For example, with button 3 selected and forcedBoxes[1] ticked on 4.2.8 or
					// later, the value becomes [options1[3], options2[2]].
					if (i >= 2 && forcedBoxes[i - 2].isSelected())
						results.add(options2.get(2));
				}
			}
		}
		// Calls the superclass setter directly, so the override does not re-drive the widgets that
		// produced this value.
		super.setValue(results.toArray(new IScriptElement[0]));
	}

}
