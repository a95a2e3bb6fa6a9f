package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.ui.ValueEditor;

/**
 * Skip block editor.
 */
public final class SkipBlockEditor extends ValueEditor implements
		ActionListener, Callback {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Editor components
	 */
	private DropDownPanel elementEditor = null;
	private JCheckBox skipCheckBox = null;
	private FixedOrRelativeEditor minFilesEditor = null;
	private FixedOrRelativeEditor minBytesEditor = null;

	/*
	 * Reference to configuration
	 */
	private final ScriptConfiguration config;

	/*
	 * True if allowed
	 */
	private final boolean skipAllowed;

	/**
	 * Constructor
	 */
	public SkipBlockEditor(Callback c, int m, ScriptConfiguration sc,
			boolean ourSkipAllowed) {

		super(m < 2 ? m : 1);
		registerComponent(this);
		callback = c;
		config = sc;
		skipAllowed = ourSkipAllowed;
	}

	/**
	 * Modifies the current value to the supplied one
	 * 
	 * @param valueToSet The value to set
	 */
	@Override
	protected final boolean acceptsValue(Object valueToSet) {

		// Avoid null values
		while (valueToSet == null
				|| !(valueToSet instanceof String[])
				|| ((String[]) valueToSet).length != 3)
			if (defaultValue == null)
				valueToSet = new String[] {
						((IScriptElement) ScriptFileReader.sortOrderElements(config)
								.get(0)).getTypeName(), null, null };
			else
				valueToSet = defaultValue;

		// Casts
		String[] value = (String[]) valueToSet;

		// OK : remove all
		removeAll();

		// Some editors
		elementEditor = new DropDownPanel(this, isTextMode(),
				ScriptFileReader.sortOrderElements(config));

		// First, we select the associated sort order
		elementEditor.setValue(value[0], true);

		// Then, the boolean
		skipCheckBox = new JCheckBox(MDSC.getMessages().getMessage(
				"SkipBlock-Title"));
		skipCheckBox.setToolTipText(MDSC.getMessages().getMessage(
				"SkipBlock-Description"));
		skipCheckBox.setBackground(null);
		// A non-null minimum file count is what marks skipping as enabled.
		if (value[1] != null)
			skipCheckBox.setSelected(true);

		// Then, the vertical and horizontal stuff
		boolean vertical = owner.currentMode > 0;

		// Fixed or relatives
		MDSC.log();
		// Each minimum editor receives its own three-entry default before setValue runs, so a null
		// entry falls back to that default.
		minFilesEditor = new FixedOrRelativeEditor(this, owner.currentMode,
				"Minimum number of files", ScriptFileReader
						.zoneVariableElements(config));
		minFilesEditor.defaultValue = new String[] { "ZONE020N * 0.10", "100",
				"ZONE020N * 0.10" };
		minFilesEditor.setValue(value[1], true);

		minBytesEditor = new FixedOrRelativeEditor(this, owner.currentMode,
				"Minimum number of bytes", ScriptFileReader
						.zoneVariableElements(config));
		minBytesEditor.defaultValue = new String[] { "ZONE022N * 0.10", "50MB",
				"ZONE022N * 0.10" };
		minBytesEditor.setValue(value[2], true);

		// Adds all of them
		if (vertical) {
			setLayout(new TableLayout(new double[][] {
					{ TableLayout.PREFERRED },
					{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
							TableLayout.PREFERRED, TableLayout.PREFERRED } }));
			add(elementEditor, "0,0");
			if (skipAllowed) {
				add(skipCheckBox, "0,2");
				add(minFilesEditor, "0,3");
				add(minBytesEditor, "0,4");
			}
		} else {
			setLayout(new TableLayout(new double[][] {
					{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED },
					{ TableLayout.PREFERRED } }));
			add(elementEditor, "0,0");
			if (skipAllowed) {
				add(skipCheckBox, "2,0");
			}
		}

		// Listen
		skipCheckBox.addActionListener(this);

		// Revalidate
		revalidate();
		return true;
	}

	/**
	 * Returns the value that represents this UI
	 * 
	 * @return The UI value
	 */
	@Override
	public final Object getValue() {

		// The value
		String[] value = new String[3];
		value[0] = (String) elementEditor.getValue();
		// The minimums are filled in only when skipping is allowed and ticked. Otherwise they stay
		// null, which acceptsValue reads back as an unticked checkbox.
		if (skipAllowed && skipCheckBox.isSelected()) {
			value[1] = (String) minFilesEditor.getValue();
			value[2] = (String) minBytesEditor.getValue();
		}
		return value;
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
