/*
 * Single-column table model whose every cell is the row element's configuration panel, reusing
 * BasicTableModel's element list; values passed back through setValueAt are discarded.
 */
package mdsc.ui.table;

import javax.swing.JPanel;

import mdsc.core.script.element.IScriptElement;

/**
 * Manages the display of elements within a JTable.
 */
public final class ElementTableModel extends BasicTableModel {
	private static final long serialVersionUID = 1L;

	public ElementTableModel() {
		// One column with an empty header; the element list starts empty until addElements
		// supplies one.
		super(new String[] { "" });
	}

	/**
	 * elements are of the type JPanel.class
	 * 
	 * @param col
	 * @return Class
	 */
	@Override
	public final Class getColumnClass(final int col) {
		return JPanel.class;
	}

	/**
	 * Returns the configuration panel of the element in the specified row.
	 * 
	 * @param rowIndex
	 *            The row.
	 * @param columnIndex
	 *            The column.
	 * @return The object at the given position.
	 */
	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		// The column index is ignored because there is only one column.
		return ((IScriptElement) this.elements.get(rowIndex))
				.getConfigurationPanel();
	}

	/**
	 * Does nothing.
	 * 
	 * @param value
	 *            The new value to set
	 * @param rowIndex
	 *            The row
	 * @param columnIndex
	 *            The column
	 */
	@Override
	public final void setValueAt(final Object value, final int rowIndex,
			final int columnIndex) {
		// Do nothing here
	}

	/**
	 * @param col
	 * @return boolean
	 */
	@Override
	public final boolean isCellEditable(final int row, final int col) {
		// Every cell reports itself editable, while setValueAt keeps nothing.
		return true;
	}
}
