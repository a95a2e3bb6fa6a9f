/*
 * A spinner holds the base number and a combo box the magnitude. acceptsValue splits text with
 * MDSC.splitLabel into a number and a suffix and builds both controls; getValue joins them back
 * into the same text form. In text mode the input goes to makeTextMode instead. Any change in
 * either control fires a value change.
 */
package mdsc.widget.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**
 * Edits a number together with an order-of-magnitude suffix (K, M, G, ...).
 */

public final class MagnitudeEditor extends ValueEditor implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Parallel to names: the combo box index i is written out as suffixes[i], and index 0 means no
	 * suffix.
	 */
	private static final String[] suffixes = {"", "K", "M", "G", "T", "P", "E", "Z", "Y"};
	
	private static final String[] names = {"", "Thousand", "Million(s)", "Billion(s)", "Trillion(s)", "Quadrillion(s)",
		"Quintillion(s)", "Sextillion(s)", "Septillion(s)"};
	
	private JSpinner spinner = null;

	private JComboBox box = null;
	
	public MagnitudeEditor(Callback cb, boolean multiTarget) {
		super(multiTarget);
		setOwner(this);
		callback = cb;
	}
	
	protected final boolean acceptsValue(Object input) {
		// Null, non-string or empty input is replaced by the default, or by "100" when there is
		// none.
		while (input == null || !(input instanceof String) || ((String)input).length() == 0) {
			input = defaultValue == null ? "100" : defaultValue;
		}
		if (!isTextMode()) {
			String[] units = MDSC.splitLabel((String)input);
			try {
				// A first part that does not parse as a double throws, and the catch turns that
				// into rejection.
				double value = Double.valueOf(units[0]);
				if(units != null) {
					String magnitude = units.length > 1 ? units[1] : "";
					// The model is built with a maximum, which is then cleared, so there is no
					// upper limit; the minimum stays 0, so a negative number makes setValue throw
					// and the value is rejected.
					SpinnerNumberModel model = new SpinnerNumberModel(1.0, 0.0, 1.0, 1);
					model.setMaximum(null);
					model.setValue(value);
					spinner = new JSpinner(model);
					spinner.addChangeListener(this);
					// The display groups thousands and shows at most one decimal.
					spinner.setEditor(new JSpinner.NumberEditor(spinner, "#,###.#"));
					spinner.setMinimumSize(new Dimension(80, 24));
					spinner.setPreferredSize(new Dimension(120, 24));
					spinner.setBackground(null);
					// The suffix is matched case-insensitively, with or without a trailing "i", so
					// "m" and "Mi" both give 2; an unknown suffix gives -1 and selects the first
					// item.
					int index = magnitudeIndex(magnitude);
					// In mode 0, a value in G (index 3) gets four items, from no suffix to
					// Billion(s); one in T (index 4) gets all nine.
					boolean allMagnitudes = currentMode == 1;
					// The larger magnitudes are offered only in mode 1 or when the value already uses one
					int maxRange = !allMagnitudes && index + 1 <= 4 ? 4 : MagnitudeEditor.names.length;
					box = new JComboBox();
					// Entries go through message lookup for display, but their order must match
					// suffixes because getValue maps the selected index back into that array.
					for (int i = 0; i < maxRange; i++) box.addItem(MDSC.getMessages().getMessage(MagnitudeEditor.names[i]));
					box.setSelectedIndex(index < 0 ? 0 : index);
					box.addActionListener(this);
					box.setBackground(null);
					registerComponent(box);
					registerComponent(spinner);
					// Old components are removed only after parsing succeeded, so a rejected value
					// leaves the previous controls in place.
					removeAll();
					setLayout(new FlowLayout(FlowLayout.LEFT));
					add(spinner);
					add(box);
					revalidate();
					return true;
				}
				else return true;
			}
			catch (Exception e) {return false;}
		}
		makeTextMode(input);
		return true;
	}
	
	public final Object getValue() {
		if (isTextMode()) return super.getValue();
		else {
			if (spinner != null && spinner.getModel() != null) {
				// Output keeps at most one decimal, so 2.25 with "M" selected is written like
				// "2.2M" (rounded half-even), losing precision beyond that. The decimal point is a
				// dot in every locale, as the script reads it.
				DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(new Locale("en", "US")));
				String base     = format.format(((SpinnerNumberModel)spinner.getModel()).getNumber().doubleValue());
				// Index 0, or -1 when nothing is selected, writes no suffix; for example, spinner
				// 3 with "Billion(s)" selected gives "3G".
				String magnitude = box.getSelectedIndex() <= 0 ? "" : MagnitudeEditor.suffixes[box.getSelectedIndex()];
				return base + magnitude;
			}
			else try {
				throw new IllegalArgumentException();
			}
			catch (Exception e) {
				return "0";
				
			}
		}
	}

	/**
	 * Empty text gives 0; otherwise indexes from 1 upward are searched, and -1 means no match.
	 */
	private static int magnitudeIndex(String value) {
		if       (value.length()==0) return 0;
		for (int i = 1; i < MagnitudeEditor.suffixes.length; i++)
		     if (value.equalsIgnoreCase(MagnitudeEditor.suffixes[i])||
		    	 value.equalsIgnoreCase(MagnitudeEditor.suffixes[i] + "i")) return i;
		return -1;
	}

	public final void actionPerformed(ActionEvent arg0) {fireValueChanged();}
	
	public final void stateChanged(ChangeEvent arg0) {fireValueChanged();}
	
}
