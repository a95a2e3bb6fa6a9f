package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.core.script.element.action.file.Defragment;
import mdsc.ui.ValueEditor;

/**
 * Defragment arguments editor
 */
public final class DefragmentModeEditor extends ValueEditor implements ActionListener, KeyListener, Callback {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Editor components
	 */
	private JRadioButton radioButtons[] = null;
	private FixedEditor sizeEditor = null;

	/**
	 * Constructor
	 */
	public DefragmentModeEditor(Callback c, int m) {

		// The mode is handed to the parent editor first; registering this panel then lets the
		// parent track it.
		super(m);
		registerComponent(this);
		callback = c;
	}

	/**
	 * Modifies the current value to the supplied one
	 * 
	 * @param valueToSet The value to set
	 */
	@Override
	protected final boolean acceptsValue(Object valueToSet) {

		// Avoid null values
		while (valueToSet == null || !(valueToSet instanceof String))
			valueToSet = "";

		// Checks if the text mode is active or not
		if (!isTextMode()) {

			// The user wants to edit the UI elements

			// Checks if the current value matches one that we know
			String currentValue = (String) valueToSet;
			// Only three forms are shown as radio buttons: the empty string, parameters[1] in any
			// case, or any text starting with parameters[2] in any case. Any other value returns
			// false and leaves the current UI untouched.
			if (currentValue.length() == 0
					|| currentValue.equalsIgnoreCase(Defragment.parameters[1])
					|| currentValue.toUpperCase().startsWith(
							Defragment.parameters[2].toUpperCase())) {

				// OK : remove all
				removeAll();

				// Each radio button is in a group
				ButtonGroup group = new ButtonGroup();
				// Button 0 stands for the empty value and uses the "Normal" message keys. Buttons
				// 1 and 2 build their keys from parameters[1] and parameters[2].
				radioButtons = new JRadioButton[3];

				// Creates them accordingly to their names
				for (int i = 0; i < radioButtons.length; i++) {
					radioButtons[i] = new JRadioButton(
							MDSC.getMessages()
									.getMessage(
											i == 0 ? "Defragment-Normal-Title"
													: "Defragment-"
															+ Defragment.parameters[i]
															+ "-Title"));
					radioButtons[i]
							.setToolTipText(MDSC
									.getMessages()
									.getMessage(
											i == 0 ? "Defragment-Normal-Description"
													: "Defragment-"
															+ Defragment.parameters[i]
															+ "-Description"));
					group.add(radioButtons[i]);
					// A null background lets the button show the panel's background instead of its
					// own.
					radioButtons[i].setBackground(null);
					registerComponent(radioButtons[i]);
				}

				// The size is fixed
				sizeEditor = new FixedEditor(this, false);
				// The default must be set before useMegabytes() and setValue(null), so that the null
				// value falls back to "64".
				sizeEditor.defaultValue = "64";
				sizeEditor.useMegabytes();
				sizeEditor.setValue(null, true);

				// Adds all of them
				setLayout(new TableLayout(new double[][] {
						{ TableLayout.PREFERRED, TableLayout.PREFERRED },
						{ TableLayout.PREFERRED, TableLayout.PREFERRED,
								TableLayout.PREFERRED } }));
				// The first two buttons span both columns. The third shares its row with the size
				// editor, so the size sits next to the option it belongs to.
				add(radioButtons[0], "0,0,1,0");
				add(radioButtons[1], "0,1,1,1");
				add(radioButtons[2], "0,2");
				add(sizeEditor, "1,2");

				// Prepares the current value
				if (currentValue.length() == 0)
					radioButtons[0].setSelected(true);
				else if (currentValue.equalsIgnoreCase(Defragment.parameters[1]))
					radioButtons[1].setSelected(true);
				else if (currentValue.toUpperCase().startsWith(
						Defragment.parameters[2].toUpperCase())) {
					// This drops the parameter name plus one character at the front and one
					// character at the end. For a stored text of the form name( 64 ), the result
					// is " 64 ", the inverse of getValue. The name alone keeps the default size.
					if (currentValue.length() > Defragment.parameters[2].length() + 1)
						sizeEditor.setValue(
							currentValue
									.substring(
											Defragment.parameters[2].length() + 1,
											currentValue.length() - 1),
							true);
					radioButtons[2].setSelected(true);
				}

				// Listen to events
				for (JRadioButton rb : radioButtons) {
					// Listeners are attached only after the initial selection has been made.
					rb.addActionListener(this);
				}

				// Revalidate
				revalidate();

			} else {

				// Invalid so far
				return false;
			}
		} else {

			// Calls the parent implementation
			makeTextMode(valueToSet);
		}
		return true;
	}

	/**
	 * Returns the value that represents this UI
	 * 
	 * @return The UI value
	 */
	@Override
	public final Object getValue() {
		if (isTextMode()) {
			return super.getValue();
		} else {
			// The order here matches acceptsValue: button 0 gives "", button 1 gives parameters[1],
			// and otherwise the sized form parameters[2]( size ) is built.
			if (radioButtons[0].isSelected())
				return "";
			else if (radioButtons[1].isSelected())
				return Defragment.parameters[1];
			else
				return Defragment.parameters[2] + "( "
						+ sizeEditor.getValue() + " )";
		}
	}

	//
	// //////
	// EVENTS
	// //////
	//

	/**
	 * Acknowledge a pressed button
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		fireValueChanged();
	}

	/**
	 * Acknowledge a value change
	 */
	@Override
	public final void accept(Object context, Object object) {
		fireValueChanged();
	}

	//
	// //////
	// EVENTS
	// //////
	//

	/**
	 * Forwards a mode change to the parent class.
	 */
	@Override
	public final void accept(int mode) {
		super.notifyModeChanged();
	}
}
