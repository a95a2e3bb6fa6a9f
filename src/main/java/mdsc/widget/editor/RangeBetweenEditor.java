package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;

import javax.swing.JLabel;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**
 * Range between editor.
 */
public final class RangeBetweenEditor extends ValueEditor implements Callback {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Editor components
	 */
	private DropDownPanel rangeBox = null;
	private MagnitudeEditor lowerField = null;
	private MagnitudeEditor upperField = null;

	/*
	 * Mapping of all elements
	 */
	private final ArrayList repository;

	/**
	 * Constructor
	 */
	public RangeBetweenEditor(Callback c, boolean editable, ArrayList repository) {
		super(editable);
		registerComponent(this);

		callback = c;
		this.repository = repository;
	}

	/**
	 * Modifies the current value to the supplied one
	 * 
	 * @param valueToSet The value to set
	 */
	@Override
	protected final boolean acceptsValue(Object valueToSet) {

		// Avoid null values
		while (valueToSet == null || !(valueToSet instanceof String)
				|| ((String) valueToSet).length() == 0)
			valueToSet = "ZONE011N, 100, 1000";

		// Obtains the value and ensures it has 3 elements
		String splitted[] = ((String) valueToSet).split(",");
		// Input with fewer than three parts is padded with empty strings. Parts beyond the third
		// are dropped, so every later index from 0 to 2 is valid.
		if (splitted.length != 3) {
			String newSplitted[] = new String[3];
			for (int i = 0; i < 3; i++)
				if (splitted.length > i && splitted[i] != null)
					newSplitted[i] = splitted[i];
				else
					newSplitted[i] = "";
			splitted = newSplitted;
		}

		// Creates panels
		rangeBox = new DropDownPanel(this, isTextMode(), repository);
		lowerField = new MagnitudeEditor(this, isTextMode());
		upperField = new MagnitudeEditor(this, isTextMode());

		// Corrects
		rangeBox.setValue(splitted[0], true);
		lowerField.setValue(splitted[1], true);
		upperField.setValue(splitted[2], true);

		// Event boxes
		removeAll();
		setLayout(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED, TableLayout.PREFERRED,
						TableLayout.PREFERRED } }));
		add(rangeBox, "2,0");
		add(new JLabel(MDSC.getMessages().getMessage("is between")), "0,1");
		add(lowerField, "2,1");
		add(new JLabel(MDSC.getMessages().getMessage("and")), "0,2");
		add(upperField, "2,2");

		// Never forget
		revalidate();

		// OK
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

			// The user wants to edit the String
			return super.getValue();

		} else {

			// The user wants to edit the GUI. So we have to give back an Object
			// representation.
			String toProcess = "";
			// The parts are joined with bare commas and no spaces. For example, "ZONE011N", "100"
			// and "1000" give "ZONE011N,100,1000".
			toProcess += rangeBox.getValue();
			toProcess += ("," + lowerField.getValue());
			toProcess += ("," + upperField.getValue());
			return toProcess;
		}
	}

	//
	// //////
	// EVENTS
	// //////
	//

	/**
	 * Acknowledge a value change
	 */
	@Override
	public final void accept(Object context, Object object) {
		// Changes go straight to the callback with the full joined value rather than through the
		// parent's change event.
		callback.accept(this, getValue());
	}

	/**
	 * Forwards a mode change to the callback.
	 */
	@Override
	public final void accept(int mode) {
		callback.accept(mode);
	}
}
