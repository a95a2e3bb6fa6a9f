/*
 * Renders a table cell by returning the cell's own configuration panel instead of a label. Each
 * row is grown to fit that panel's preferred height, and the panel's background is tinted when the
 * row is selected.
 */
package mdsc.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import mdsc.MDSC;

/**
 * Element cell renderer.
 */
public final class ElementCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
    
    /**
     * Construct the element cell renderer.
     */
    public ElementCellRenderer() {
        this.setHorizontalAlignment(JLabel.LEFT);
        this.setOpaque(true);
    }

    /**
     * Get a table cell renderer component.
     *
     * @param table A JTable instance.
     * @param value A object value to render.
     * @param isSelected True if the cell to be rendered is currently selected.
     * @param hasFocus True is the cell is focused.
     * @param row The row index of the cell being rendered.
     * @param column The column index of the cell being rendered.
     * @return A table cell renderer.
     */
    @Override
    public final Component getTableCellRendererComponent(
        final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
        final int column
    ) {
        
        // Check the object type first.
        if (!(value instanceof JPanel)) {
            MDSC.log();
            return null;
        }

        final JPanel editorPanel = ((JPanel)value);

        // The row height only ever grows here: a panel preferring 40 pixels in a 16-pixel row
        // raises it to 40, but a later 20-pixel panel keeps 40.
        final int h = Math.max(
            (int)editorPanel.getPreferredSize().getHeight(),
            table.getRowHeight(row)
        );
        // setRowHeight resizes and repaints the table, so it is called only when the height
        // actually changes; otherwise every render would trigger another layout pass.
        if (table.getRowHeight(row) != h) {
            table.setRowHeight(row, h);
        }

        if (isSelected) {
            editorPanel.setBackground(table.getSelectionBackground());
        } else {
            // A null background makes the panel take its parent's background again, undoing the
            // selection tint from an earlier render.
            editorPanel.setBackground(null);
        }
        
        return editorPanel;
        
    }

}
