/*
 * Lists the titles of volume elements in one editable text column and writes an edited title back
 * to the element in that row.
 */
package mdsc.ui.table;

import mdsc.MDSC;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.VolumeSelect;

/**
 * Volume table model.
 */
public final class VolumeTableModel extends BasicTableModel {
	private static final long serialVersionUID = 1L;

    /**
     * Construct the volume table model.
     */
    public VolumeTableModel() {
        super(new String[]{
            MDSC.getMessages().getMessage("Volumes")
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
        return String.class;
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
        // The column index is ignored because the model has only one column.
        return ((IScriptElement)this.elements.get(row)).getTitle();
    }

    /**
     * Every row must hold a VolumeSelect, or this cast throws ClassCastException; a null value
     * throws NullPointerException at toString.
     */
    @Override
    public final void setValueAt(final Object value, final int row, final int col) {
        final VolumeSelect volumeSelect = (VolumeSelect)this.elements.get(row);
        volumeSelect.setTitle(value.toString());
        volumeSelect.fireChanged(0);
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
        // Every title can be renamed in place.
        return true;
    }

}
