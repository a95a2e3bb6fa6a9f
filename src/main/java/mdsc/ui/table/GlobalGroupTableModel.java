/*
 * Table model for settling how a script's local file groups relate to the global ones. The
 * constructor folds the given local groups into FileGroupConflict rows, one per distinct group ID,
 * and every cell is delegated to those objects. Column 3 shows the conflict's radio-button panel
 * and is the only editable column. removeResolved drops rows that have nothing to update, and
 * applyAll carries out each row's chosen action.
 */
package mdsc.ui.table;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import mdsc.MDSC;
import mdsc.core.script.element.bool.file.collection.FileGroup;

public final class GlobalGroupTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The names of the single columns.
	 */
	private static final String[] columnHeaders = {
			"Name",
			"Description",
			"Is present?",
			"What to do?",
	};

	/**
	 * The FileGroupConflict objects I manage. They contain all information
	 * displayed in the model.
	 */
	private final ArrayList conflicts = new ArrayList();

	/**
	 * Constructor. Builds up a new ArrayList filled with conflict objects.
	 * 
	 * @param localGroups
	 *            The file groups which might contain global versions.
	 */
	public GlobalGroupTableModel(final ArrayList localGroups) {
		// The list must be non-null and hold only FileGroup objects, or this loop throws.
		for (Iterator iter = localGroups.iterator(); iter.hasNext();) {
			final FileGroup currentGroup = (FileGroup) iter.next();
			boolean groupExists = false;

			// If a group exists more than once, it is added to the conflict of
			// the first one.
			for (Iterator iter2 = conflicts.iterator(); iter2.hasNext();) {
				final FileGroupConflict currentStatus = (FileGroupConflict) iter2
						.next();
				// Groups with group IDs 5, 7 and 5 give two rows, the first holding both groups
				// with ID 5; the registry is searched only when a new row is created.
				if (currentStatus.containsGroup(currentGroup)) {
					currentStatus.addGroup(currentGroup);
					groupExists = true;
					break;
				}
			}

			if (!groupExists) {
				final FileGroupConflict tmpStatus = new FileGroupConflict(
						currentGroup);
				conflicts.add(tmpStatus);
			}
		}
	}

	/**
	 * @return The number of columns (four: name, description, presence and
	 *         the action to take).
	 */
	public final int getColumnCount() {
		return columnHeaders.length;
	}

	/**
	 * @return The number of rows in this table model.
	 */
	public final int getRowCount() {
		return conflicts.size();
	}

	/**
	 * Returns the field name at the given column.
	 * 
	 * @param columnIndex
	 *            The index of the column to check.
	 * @return The title of the given column index 0, 1, 2 or 3.
	 */
	public final String getColumnName(final int columnIndex) {
		// Headers are translated on each call; a column outside 0 to 3 throws an array index
		// exception.
		return MDSC.getMessages().getMessage(columnHeaders[columnIndex]);
	}

	/**
	 * Returns if the given cell can be edited. The first three cells are always
	 * non-editable because they should only show the value of the file group.
	 * 
	 * @param rowIndex
	 *            The row of the file group.
	 * @param columnIndex
	 *            The column of the cell.
	 * @return true if the given cell is editable.
	 */
	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return (columnIndex == 3);
	}

	/**
	 * Returns the value of the cell at the given row and column.
	 * 
	 * @param rowIndex
	 *            The row of the file group.
	 * @param columnIndex
	 *            The column of the cell, that is 0, 1, 2 or 3.
	 * @return The value at the cell at the given row and column.
	 */
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		if (columnIndex == 0)
			return ((FileGroupConflict) conflicts.get(rowIndex)).getTitle();

		if (columnIndex == 1)
			return ((FileGroupConflict) conflicts.get(rowIndex))
					.getDescription();

		if (columnIndex == 2) {
			// A present group shows "Yes" joined by a comma to the translated age label, such as
			// "Yes, is newer" before translation.
			if (((FileGroupConflict) conflicts.get(rowIndex)).isPresent())
				return MDSC.getMessages().getMessage("Yes")
						+ ", "
						+ MDSC.getMessages().getMessage(
								((FileGroupConflict) conflicts.get(rowIndex))
										.getAgeText());
			else
				return MDSC.getMessages().getMessage("No");
		}

		if (columnIndex == 3)
			return ((FileGroupConflict) conflicts.get(rowIndex)).getPanel();

		// Any column above 3 yields null.
		return null;
	}

	/**
	 * Removes all entries which cannot be updated.
	 */
	public final void removeResolved() {
		// The loop runs from the end so that remove(i) cannot shift rows not yet checked. Rows
		// whose global match has an equal timestamp are dropped.
		for (int i = conflicts.size() - 1; i >= 0; i--)
			if (!((FileGroupConflict) conflicts.get(i)).canUpdate())
				conflicts.remove(i);

		fireTableDataChanged();
	}

	/**
	 * Iterates over all elements in the conflict JTable and "applies" or
	 * "accepts" their choices.
	 */
	public final void applyAll() {
		// Choices are applied in row order, so rows that write to the registry do so in that
		// order.
		for (final Iterator iter = conflicts.iterator(); iter.hasNext();)
			((FileGroupConflict) iter.next()).applyChoice();
	}
}
