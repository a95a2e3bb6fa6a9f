/*
 * Shows each script element in two columns: a zone label on the left and the element's
 * configuration panel on the right. Row labels are computed from element positions and cached in
 * rowLabels. They are rebuilt after every add, move or removal, and built lazily on first read.
 * When Configuration.isZonePlacementFlip() is true, displayed row r maps to element getRowCount()
 * - 1 - r in getValueAt, moveUp and getElementAt, so the list is shown bottom-up. The labels go
 * through the same mapping, so they stay attached to their elements.
 */
package mdsc.ui.table;

import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.action.volume.FileSelect;

/**
 * File group table model.
 */
public final class FileGroupTableModel extends BasicTableModel {
	private static final long serialVersionUID = 1L;

    // The list of row labels.
    private transient String rowLabels[] = null;

    /**
     * Construct the file group table model.
     */
    public FileGroupTableModel() {
        // Column 0 is the zone label and column 1 the configuration panel; getColumnClass and
        // getValueAt depend on this order.
        super(new String[]{
            MDSC.getMessages().getMessage("Zone"),
            MDSC.getMessages().getMessage("File groups / settings")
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

        // Reporting JPanel for column 1 lets a table pick a renderer or editor registered by class
        // for JPanel rather than the default string renderer.
        return ((index == 0)? (String.class): (JPanel.class));
        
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
        if (col == 0) {

            // rowLabels is transient, so after deserialization it is null again and is rebuilt
            // here on the first label request.
            if (this.rowLabels == null) {
                refreshRowLabels();
            }
            
            // With three rows and a flipped placement, displayed row 0 reads label and element
            // index 2, and displayed row 2 reads index 0.
            if (Configuration.isZonePlacementFlip())
                return this.rowLabels[this.getRowCount() - 1 - row];
            return this.rowLabels[row];
            
        } else {
            
            if (Configuration.isZonePlacementFlip())
                return ((IScriptElement)this.elements.get(this.getRowCount() - 1 - row)).getConfigurationPanel();
            return ((IScriptElement)this.elements.get(row)).getConfigurationPanel();
            
        }
        
    }

    /**
     * Refresh row labels.
     */
    private void refreshRowLabels() {

        // Only FileSelect elements get a running number, counted from 1 in element order; any
        // other element gets "-". For example, elements [FileSelect, other, FileSelect] give
        // labels ["1", "-", "2"].
        final ArrayList list = this.elements;
        final String row[] = new String[list.size()];
        int count = 1;
        
        for (int i = 0; i < list.size(); i++) {
            final Object o = list.get(i);
            if (o instanceof FileSelect) {
                row[i] = String.valueOf(count++);
            } else {
                row[i] = "-";
            }
        }
        this.rowLabels = row;
        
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
        // Column 1 must stay editable so the table hands the element's panel to a cell editor and
        // its controls receive input; setValueAt does nothing because edits go straight into the
        // panel.
        if (col == 0) return false;
        return true;
    }

    /**
     * Add a script element.
     *
     * @param element IScriptElement to add.
     */
    @Override
    public final void addElement(final IScriptElement element) {
        super.addElement(element);
        // Labels are rebuilt eagerly because a new FileSelect at the end changes the numbering
        // length and the cached array would be too short.
        refreshRowLabels();
    }

    /**
     * Move up the object at this row; with a flipped placement the base
     * moveDown is used on the mapped row.
     *
     * @param row The index of the wanted row.
     */
    @Override
    public final void moveUp(final int row) {
        if (Configuration.isZonePlacementFlip())
            super.moveDown(this.getRowCount() - 1 - row);
        else 
            super.moveUp(row);
        // Numbering depends on position, so any reorder must rebuild the labels before the next
        // repaint reads them.
        refreshRowLabels();
    }

    /**
     * Move down the object at this row.
     *
     * @param row The index of the wanted row.
     */
    @Override
    public final void moveDown(final int row) {
        if (Configuration.isZonePlacementFlip()) {
            super.moveUp(this.getRowCount() - 1 - row);
            this.fireTableRowsUpdated(this.getRowCount() - 2 - row, this.getRowCount() - 1 - row);
        } else 
            super.moveDown(row);
        refreshRowLabels();
    }

    /**
     * Apply the base operation to the displayed row; with a flipped placement
     * the base removeAt is used on the mapped row.
     *
     * @param row The index of the wanted row.
     */
    @Override
    public final void removeAt(final int row) {
        if (Configuration.isZonePlacementFlip()) {
            super.removeAt(this.getRowCount() - 1 - row);
            this.fireTableRowsUpdated(this.getRowCount() - 1 - row, this.getRowCount() - row);
        } else 
            super.removeAt(row);
        refreshRowLabels();
    }

    @Override
    public final IScriptElement getElementAt(final int row) {
        // Callers pass displayed rows, so the same flip mapping as getValueAt is applied to return
        // the element actually shown in that row.
        if (Configuration.isZonePlacementFlip())
            return super.getElementAt(this.getRowCount() - 1 - row);
        return super.getElementAt(row);
    }
    
}
