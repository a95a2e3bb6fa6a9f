/*
 * Edits a size as a number spinner next to a unit combo box. acceptsValue splits the string with
 * MDSC.splitLabel, parses the number, maps the unit text to an index in names and unitSuffixes,
 * and builds both controls. getValue joins them back into a string such as "10MB". Changes in
 * either control are reported through fireValueChanged. In custom mode the base class's
 * makeTextMode and getValue handle the value instead.
 */
package mdsc.widget.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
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
 * Fixed value editor.
 */
public final class FixedEditor extends ValueEditor implements ActionListener, ChangeListener {
	private static final long serialVersionUID = 1L;

    private JSpinner spinner = null;
    private JComboBox box = null;

    private static final String names[] = new String[] {
        "bytes", "kilobytes", "megabytes", "gigabytes", "terabytes", "petabytes", "exabytes", "zettabytes", "yottabytes",
    };

    private static final String unitSuffixes[] = new String[] {
        "",     "K",         "M",          "G",         "T",         "P",         "E",        "Z",         "Y"
    };

    /**
     * -1 means the unit can be chosen freely; any other value is an index into names that fixes
     * the unit.
     */
    private int fixedUnit = -1;
    
    public FixedEditor(final Callback change, final boolean usecm) {
        super(usecm);
        this.callback = change;
        this.setOwner(this);
    }

    /**
     * Once set, the combo box holds only "megabytes" and getValue returns the bare number with no
     * unit suffix; it must be called before acceptsValue to take effect.
     */
    public final void useMegabytes() {
        this.fixedUnit = 2;
    }

    @Override
    protected final boolean acceptsValue(Object value) {
        // A missing, non-string or empty value is replaced by defaultValue, or by "100" when no
        // default is set.
        while ((value == null) || (!(value instanceof String)) || (((String)value).length() == 0)) {
            value = (this.defaultValue == null)? "100": this.defaultValue;
        }
        if (this.isTextMode()) {
            this.makeTextMode(value);
        } else {
            final String label[] = MDSC.splitLabel((String)value);
            try {
                // Parsing reads a dot as the decimal point in every locale, as the script writes it,
                // and any parse failure reaches the catch below, which makes acceptsValue return false.
                final double fixedValue = NumberFormat.getNumberInstance(new Locale("en", "US")).parse(label[0]).doubleValue();
                if (label == null) return false;
                final String unitString = (label.length > 1)? label[1]: "";

                // Clearing the maximum leaves the spinner bounded only below by 0.0, with a step
                // of 1.0.
                final SpinnerNumberModel numberModel = new SpinnerNumberModel(0.0, 0.0, 1.0, 1.0);
                numberModel.setMaximum(null);
                numberModel.setValue(fixedValue);

                this.spinner = new JSpinner(numberModel);
                this.spinner.addChangeListener(this);
                this.spinner.setEditor(new JSpinner.NumberEditor(this.spinner, "#,###.#"));
                this.spinner.setMinimumSize(new Dimension(80, 24));
                this.spinner.setPreferredSize(new Dimension(120, 24));
                this.spinner.setBackground(null);
                
                final int index = FixedEditor.findUnitIndex(unitString);
                final boolean simpleMode = (this.currentMode == 0);
                // When currentMode is 0 and the unit index is at most 3 (bytes up to gigabytes, or
                // unknown at -1), only the first four units are offered; otherwise all nine are
                // offered.
                final int bytesLength = ((simpleMode && (index + 1 <= 4))? 4: names.length);

                this.box = new JComboBox();
                if (this.fixedUnit < 0) {
                    for (int i = 0; i < bytesLength; i++) this.box.addItem(MDSC.getMessages().getMessage(names[i]));
                } else {
                    this.box.addItem(MDSC.getMessages().getMessage(names[this.fixedUnit]));
                }
                // An unknown unit or a fixed unit selects the first entry, so "5X" shows 5 bytes,
                // and with useMegabytes the single megabytes entry is selected.
                this.box.setSelectedIndex(((index < 0) || (this.fixedUnit >= 0))? 0: index);
                this.box.addActionListener(this);
                this.box.setBackground(null);

                this.registerComponent(this.spinner);
                this.registerComponent(this.box);

                this.removeAll();
                this.setLayout(new FlowLayout(FlowLayout.LEFT));
                this.add(this.spinner);
                this.add(this.box);
                this.revalidate();
            } catch (Exception exc) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object getValue() {
        if (this.isTextMode()) return super.getValue();
        // "#.#" keeps at most one decimal and no grouping, so a spinner value of 1234.56 is
        // returned as "1234.6", with a dot in every locale.
        final DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(new Locale("en", "US")));
        String res = format.format(((SpinnerNumberModel)this.spinner.getModel()).getNumber().doubleValue());
        // Index 0 (bytes) adds no suffix, so 10 with "megabytes" selected gives "10MB" and 10 with
        // "bytes" gives "10".
        if ((this.box.getSelectedIndex() > 0) && (this.fixedUnit < 0)) res += (FixedEditor.unitSuffixes[this.box.getSelectedIndex()] + "B");
        return res;
    }

    /**
     * Maps unit text to an index by comparing it, ignoring case, with each suffix alone, with "B"
     * or with "i" appended; for example "mb" and "Mi" both give 2.
     */
    private static int findUnitIndex(final String s) {
        // An empty unit means bytes, index 0.
        if (s.length() == 0) return 0;
        for (int i = 0; i < names.length; i++) {
            if (s.equalsIgnoreCase(FixedEditor.unitSuffixes[i]) ||
                s.equalsIgnoreCase(FixedEditor.unitSuffixes[i] + "B") ||
                s.equalsIgnoreCase(FixedEditor.unitSuffixes[i] + "i")) return i;
        }
        return -1;
    }

    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        this.fireValueChanged();
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.fireValueChanged();
    }

}
