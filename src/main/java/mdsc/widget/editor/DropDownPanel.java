/*
 * Edits a value as a choice among the script elements in a shared repository list, shown in a
 * combo box. The value is an element name: acceptsValue selects the element with that name,
 * getValue returns the selected element's name, and the tooltip follows the selected element's
 * description. Every selection is reported through fireValueChanged. In custom mode the base class's
 * makeTextMode handles the value.
 */
package mdsc.widget.editor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

import mdsc.Callback;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.ui.ValueEditor;

/**
 * Drop-down value editor.
 */
public final class DropDownPanel extends ValueEditor implements ActionListener {
	private static final long serialVersionUID = 1L;

    private JComboBox box = null;
    private final ArrayList repository;

    public DropDownPanel(final Callback change, final boolean usecm, final ArrayList repo) {
        super(usecm);
        this.setOwner(this);
        this.callback = change;
        this.repository = repo;
    }

    @Override
    protected final boolean acceptsValue(Object value) {
        // With no usable value and no defaultValue, the first repository element's name is used,
        // so the repository must not be empty in that case.
        while (
            (value == null) || (!(value instanceof String)) || (((String)value).length() == 0)
        ) value = (this.defaultValue == null)? ((IScriptElement)this.repository.get(0)).getTypeName(): this.defaultValue;
        if (this.isTextMode()) {
            this.makeTextMode(value);
        } else {
            // A name not present in the repository makes acceptsValue return false and leaves the
            // panel unchanged.
            if (DropDownPanel.indexOfElement(this.repository, ((String)value)) < 0) return false;
            final int index = DropDownPanel.indexOfElement(this.repository, ((String)value));
            this.removeAll();
            this.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The combo box holds the element objects themselves, so the list shows each element's
            // toString while getValue returns its name.
            this.box = new JComboBox(this.repository.toArray());
            this.box.setSelectedIndex(index);
            this.box.addActionListener(this);
            this.box.setToolTipText(((ScriptElement)this.box.getSelectedItem()).getDescription());
            this.box.setBackground(null);
            this.registerComponent(this.box);
            this.add(this.box);
            this.revalidate();
        }
        return true;
    }

    @Override
    public final Object getValue() {
        if (this.isTextMode()) return super.getValue();
        return ((IScriptElement)this.box.getSelectedItem()).getTypeName();
    }

    private static int indexOfElement(final ArrayList list, final String value) {
        // Names are matched ignoring case and the first match wins, so duplicate names always
        // resolve to the earliest element.
        for (int i = 0; i < list.size(); i++) if (value.equalsIgnoreCase(((IScriptElement)list.get(i)).getTypeName())) return i;
        return -1;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Repository items must be ScriptElement instances, or this cast and the one in
        // acceptsValue throw ClassCastException.
        this.box.setToolTipText(((ScriptElement)this.box.getSelectedItem()).getDescription());
        this.fireValueChanged();
    }

}
