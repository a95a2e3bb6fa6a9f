/*
 * Lists script elements in three columns: an active check box, the element title, and its
 * configuration panel. All three columns read straight from the element at that row. Only the
 * active flag is written back through setValueAt; the panel column is edited inside the panel
 * itself.
 */
package mdsc.ui.table;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.element.IScriptElement;

/**
 * Active/name table model.
 */
public final class ActiveNameTableModel extends BasicTableModel {
	private static final long serialVersionUID = 1L;

    /**
     * Construct the active/name table model.
     */
    public ActiveNameTableModel() {
        // Column order here must match the index checks in getColumnClass, getValueAt, setValueAt
        // and isCellEditable.
        super(new String[]{
            MDSC.getMessages().getMessage("Active?"),
            MDSC.getMessages().getMessage("Name"),
            MDSC.getMessages().getMessage("Parameter")
        });
    }

    /**
     * Get a column class of the specified index.
     *
     * @param index A index of the wanted column
     * @return A column class.
     */
    @Override
    public final Class getColumnClass(final int index) {
        if (index == 0) return Boolean.class;
        else if (index == 1) return String.class;
        else return JPanel.class;
    }

    /**
     * Get a object at the specified row and column index.
     *
     * @param row The index of the wanted row.
     * @param col The index of the wanted column.
     * @return The object value.
     */
    @Override
    public final Object getValueAt(final int row, final int col) {
        // Column 0 is reported as Boolean.class, so the element's active state is shown and edited
        // as a check box.
        if (col == 0) return ((IScriptElement)this.elements.get(row)).isActive();
        else if (col == 1) return ((IScriptElement)this.elements.get(row)).getTitle();
        else return ((IScriptElement)this.elements.get(row)).getConfigurationPanel();
    }

    /**
     * Set a object value at the specified row and column index.
     *
     * @param value A object value to set.
     * @param row The index of the wanted row.
     * @param col The index of the wanted column.
     */
    @Override
    public final void setValueAt(final Object value, final int row, final int col) {
        if (col == 0) {
            ((IScriptElement)this.elements.get(row)).setActive(((Boolean)value).booleanValue());
            // After the active flag changes, the table is told that column 2 of the same row
            // changed, so the parameter panel for that element is redrawn.
            this.fireTableCellUpdated(row, 2);
        }
    }

    /**
     * Tell if the specified cell is editable.
     *
     * @param row The index of the wanted row.
     * @param col The index of the wanted column.
     * @return True if the specified cell is editable.
     */
    @Override
    public final boolean isCellEditable(final int row, final int col) {
        // Column 2 stays editable even though setValueAt ignores it, so that clicks reach the
        // controls of the configuration panel through a cell editor.
        if (col == 1) return false;
        return true;
    }

}
