/*
 * Edits a table cell by returning the value itself, expected to be an element's configuration
 * panel, as the editor component. That way the user works directly in that panel's controls. The
 * panel last handed out is kept in editorPanel and returned as the editor value.
 */
package mdsc.ui.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import mdsc.MDSC;

/**
 * Element cell editor.
 */
public final class ElementCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;

    // A editor panel.
    private JPanel editorPanel = new JPanel();

    /**
     * Construct the element cell editor.
     */
    public ElementCellEditor() {
    }

    /**
     * Get a table cell editor component.
     *
     * @param table A JTable instance.
     * @param value A object value to edit.
     * @param isSelected True if the cell to be edited is currently selected.
     * @param row The row index of the cell being edited.
     * @param col The column index of the cell being edited.
     * @return A table cell editor component.
     */
    @Override
    public final Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                                                 final int row, final int col) {
        
        // Check the object type first.
        if (!(value instanceof JPanel)) {
            MDSC.log();
            return null;
        }

        // The panel object given as the cell value becomes the editor component and the editor
        // value. Changes made in it are therefore already in the element when editing stops, and
        // getCellEditorValue only returns the same object.
        this.editorPanel = ((JPanel)value);
        this.editorPanel.setBackground(table.getSelectionBackground());
        return this.editorPanel;
        
    }

    /**
     * Get a value from a cell editor.
     *
     * @return A current value of the cell editor.
     */
    @Override
    public final Object getCellEditorValue() {
        // Before any cell has been edited this is the empty panel created with the field, not an
        // element's panel.
        return this.editorPanel;
    }

}
