/*
 * Two-column table over a list of file groups: column 0 shows the 1-based row position as the
 * priority and column 1 the group's configuration panel. Priority comes only from list order, so
 * the moveUp and moveDown methods inherited from BasicTableModel are what change it.
 */
package mdsc.ui.table;

import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.MDSC;

/**
 * Manages the display of file groups within a JTable.
 */
public final class FileGroupListModel extends BasicTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * @param tmpElements
	 *            The list of the groups to manage.
	 */
	public FileGroupListModel(final ArrayList tmpElements) {
		// The super call must come first, and BasicTableModel would swap a null list for an empty
		// one, so the null check follows it.
		super(tmpElements, new String[] {
				MDSC.getMessages().getMessage("Priority"),
				MDSC.getMessages().getMessage("File group") });

		if (tmpElements == null)
			throw new IllegalArgumentException(
					"File group array list is NULL!");
	}

	/**
	 * Returns the class of the specified column.
	 * 
	 * @param columnIndex
	 *            The column to check, 0 for the priority and 1 for the
	 *            configuration panel.
	 * @return String for column 0, JPanel for all other columns.
	 */
	public final Class getColumnClass(final int columnIndex) {
		// The priority column is text and the other column a panel.
		if (columnIndex == 0)
			return java.lang.String.class;
		else
			return JPanel.class;
	}

	/**
	 * Returns the value at the specified position: the priority in column 0
	 * and the configuration panel of the file group otherwise.
	 * 
	 * @param rowIndex
	 *            The row.
	 * @param columnIndex
	 *            The column.
	 * @return The object at the given position.
	 */
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		// Column 0 is the priority, counted from 1.
		if (columnIndex == 0)
			return String.valueOf(rowIndex + 1);
		else
			return getElementAt(rowIndex).getConfigurationPanel();
	}

	/**
	 * Does not actually set anything.
	 * 
	 * @param value
	 *            The new value to set
	 * @param rowIndex
	 *            The row
	 * @param columnIndex
	 *            The column
	 */
	public final void setValueAt(final Object value, final int rowIndex,
			final int columnIndex) {
		// Do nothing
	}

	/**
	 * The configuration panels are editable.
	 */
	public final boolean isCellEditable(final int rowIndex,
			final int columnIndex) {
		// Only the panel column is editable; the priority is computed from the row index and
		// cannot be typed in.
		if (columnIndex == 1)
			return true;
		else
			return false;
	}
}
