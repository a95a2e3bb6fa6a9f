/*
 * Edits a yes/no value as two radio buttons in one ButtonGroup. acceptsValue builds the buttons
 * from the incoming string. getValue reads back which button is selected. Any click reports a
 * change through fireValueChanged to the callback given at construction. In custom mode the base
 * class's makeTextMode handles the value and getValue defers to the base class.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**
 * Boolean value editor.
 */
public final class BooleanEditorPanel extends ValueEditor implements ActionListener {
	private static final long serialVersionUID = 1L;

    private JRadioButton noButton;
    private JRadioButton yesButton;

    private final String noKey;
    private final String yesKey;

    public BooleanEditorPanel(final Callback change, final boolean usecm) {
        super(usecm);
        this.setOwner(this);
        this.callback = change;
        this.noKey = "No";
        this.yesKey = "Yes";
    }

    @Override
    protected final boolean acceptsValue(Object value) {
        // A null, non-string or empty value is replaced by defaultValue, or by "yes" when no
        // default is set.
        while ((value == null) || (!(value instanceof String)) || (((String)value).length() == 0)) {
            value = (this.defaultValue == null)? "yes": this.defaultValue;
        }
        if (this.isTextMode()) {
            this.makeTextMode(value);
        } else {
            // Only "yes" or "no" in any letter case is accepted; any other string makes
            // acceptsValue return false and no buttons are built.
            if ((!((String)value).equalsIgnoreCase("yes")) && (!((String)value).equalsIgnoreCase("no"))) return false;
            final boolean isYes = ((String)value).equalsIgnoreCase("yes");
            this.noButton = new JRadioButton(MDSC.getMessages().getMessage(this.noKey + "-Title"));
            this.yesButton = new JRadioButton(MDSC.getMessages().getMessage(this.yesKey + "-Title"));
            this.noButton.setToolTipText(MDSC.getMessages().getMessage(this.noKey + "-Title"));
            this.yesButton.setToolTipText(MDSC.getMessages().getMessage(this.yesKey + "-Title"));
            final ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(this.noButton);
            buttonGroup.add(this.yesButton);
            this.noButton.setSelected(!isYes);
            this.yesButton.setSelected(isYes);
            this.noButton.setBackground(null);
            this.yesButton.setBackground(null);

            this.noButton.addActionListener(this);
            this.yesButton.addActionListener(this);

            this.registerComponent(this.yesButton);
            this.registerComponent(this.noButton);

            // Both buttons sit in one row at their preferred widths, Yes first.
            this.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
            this.add(this.yesButton, "0,0");
            this.add(this.noButton, "1,0");
            this.revalidate();
        }
        return true;
    }

    @Override
    public final Object getValue() {
        if (this.isTextMode()) return super.getValue();
        // The value is always written back in lower case, so an input of "YES" comes back as
        // "yes".
        if (this.yesButton.isSelected()) return "yes";
        return "no";
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.fireValueChanged();
    }

}
