/*
 * Stripped of spaces and split on "*", the input must name a repository element by type name on
 * one side and give a factor on the other. The factor is shown multiplied by 100 in a spinner,
 * beside a combo box of all repository elements. getValue reverses this, dividing by 100 and
 * writing "factor * typeName" with three decimals. The callback starts as null;
 * FixedOrRelativeEditor assigns it when this editor is the selected one.
 */
package mdsc.widget.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.MDSC;
import mdsc.core.script.element.IScriptElement;
import mdsc.ui.ValueEditor;

/**
 * Edits a value given as a percentage of another script element, written as "factor * element".
 */
public final class PercentEditor extends ValueEditor implements ActionListener, ChangeListener {
	private static final long serialVersionUID = 1L;

	private JSpinner spinner = null;
	
	private JComboBox box = null;

	private final ArrayList repository;

	public PercentEditor(ArrayList repository) {
		super(false);
		setOwner(this);
		callback = null;
		this.repository = repository;
	}

	protected final boolean acceptsValue(Object input) {
		// Without a usable default this becomes 1% of the first repository element, so the
		// repository must not be empty here.
		while (input == null || !(input instanceof String) || ((String)input).length() == 0) {
			if (defaultValue == null || ((String)defaultValue).length() == 0)
				input = "0.01 * " + ((IScriptElement)repository.get(0)).getTypeName();
			else
				input = defaultValue;
		}
		if (isTextMode()) makeTextMode(input);
		else {
			// For example, "0.5 * X" becomes ["0.5", "X"].
			String[] units = ((String)input).replaceAll(" ", "").split("\\*");
			try {
				// Anything but exactly one "*" is rejected.
				if (units.length != 2) throw new IllegalArgumentException();
				String title;
				double multiplier;
				// The element may stand on either side; the other side must parse as the factor,
				// or the value is rejected.
				if (PercentEditor.indexOfElement(repository, units[0]) >= 0) {
					title = units[0];
					multiplier = Double.valueOf(units[1]);
				}
				else if (PercentEditor.indexOfElement(repository, units[1]) >= 0) {
					title = units[1];
					multiplier = Double.valueOf(units[0]);
				}
				else throw new IllegalArgumentException();
				// The step is one percentage point, and the upper bound is cleared; a negative
				// factor makes setValue throw and the value is rejected.
				SpinnerNumberModel model = new SpinnerNumberModel(0.0, 0.0, 1.0, 1.0);
				model.setMaximum(null);
				// For example, a factor of 0.5 shows as 50 in the spinner.
				model.setValue(multiplier * 100);
				spinner = new JSpinner(model);
				spinner.addChangeListener(this);
				spinner.setMinimumSize(new Dimension(60, 24));
				spinner.setPreferredSize(new Dimension(60, 24));
				spinner.setBackground(null);
				// Items follow repository order, so the selected index maps straight back to a
				// repository element in getValue.
				box = new JComboBox(repository.toArray());
				int index = PercentEditor.indexOfElement(repository, title);
				box.setSelectedIndex(index < 0 ? 0 : index);
				box.addActionListener(this);
				box.setBackground(null);
				registerComponent(box);
				registerComponent(spinner);
				removeAll();
				setLayout(new FlowLayout());
				add(spinner);
				add(new JLabel(MDSC.getMessages().getMessage("% of")));
				add(box);
				revalidate();
			}
			catch (Exception e) {return false;}
		}
		return true;
	}

	public final Object getValue() {
		if (isTextMode()) return super.getValue();
		else {
			// For example, spinner 12.5 with element X selected gives "0.125 * X".
			DecimalFormat format = new DecimalFormat("#0.000", new DecimalFormatSymbols(new Locale("en", "US")));
			double value = ((SpinnerNumberModel)spinner.getModel()).getNumber().doubleValue() / 100;
			return format.format(value) + " * " + ((IScriptElement)repository.get(box.getSelectedIndex())).getTypeName(); }
	}

	private static int indexOfElement(ArrayList list, String value) {
		// Empty text counts as a match for the first element; otherwise the type name is compared
		// case-insensitively, and -1 means not found.
		if     (value.length()==0) return 0;
		for (int i = 0; i < list.size(); i++)  
			 if (value.equalsIgnoreCase(((IScriptElement)list.get(i)).getTypeName())) return i;
		return -1;
	}

	public final void actionPerformed(ActionEvent arg0) {fireValueChanged();}

	public final void stateChanged(ChangeEvent arg0) {fireValueChanged();}

}
