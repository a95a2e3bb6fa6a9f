/*
 * Shows a chain of conditions as table rows while storing them in one flat list, with an AndOr
 * connector between each pair of conditions. Conditions sit at even list indices and connectors at
 * odd ones, so row r is list index 2r and its connector is 2r - 1. Every add, remove and move
 * keeps this alternation, so the list length stays odd or zero. For example, conditions A, B, C
 * are stored as [A, c1, B, c2, C] and shown as three rows. The model also acts as a Callback for
 * the configuration panels.
 */
package mdsc.ui.table;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import mdsc.MDSC;
import mdsc.Callback;
import mdsc.ScriptTableModel;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.All;
import mdsc.core.script.element.bool.AndOr;

/**
 * Manages the display of script elements within a JTable. The first element
 * stands alone, all further elements are preceded by an AndOr condition which
 * will display as either AND or OR.
 */
public final class ConditionTableModel extends AbstractTableModel implements
		Callback, ScriptTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The ArrayList which is managed.
	 */
	private ArrayList elements;

	/**
	 * The names of the single columns.
	 */
	private final String[] columnNames = { MDSC.getMessages().getMessage("Active?"),
			MDSC.getMessages().getMessage("Connector"), MDSC.getMessages().getMessage("Name"),
			MDSC.getMessages().getMessage("Parameter") };

	/**
	 * Constructor. Sets only the empty list of elements.
	 */
	public ConditionTableModel() {
		elements = new ArrayList();
	}

	/**
	 * Returns the number of table columns.
	 * 
	 * @return The number of table columns.
	 */
	@Override
	public final int getColumnCount() {
		// A table row consists of four columns.
		return 4;
	}

	/**
	 * Returns the number of table rows.
	 * 
	 * @return The number of table rows.
	 */
	@Override
	public final int getRowCount() {
		// A five-entry list [A, c1, B, c2, C] gives 5 / 2 + 1 = 3 rows.
		if (this.elements.isEmpty())
			return 0;

		// The AndOr connectors are stored between the elements, but the user
		// should not see them as rows of their own.
		return (this.elements.size() / 2) + 1;
	}

	/**
	 * Returns the name of the specified column.
	 * 
	 * @param column
	 *            The column to check.
	 */
	@Override
	public final String getColumnName(final int column) {
		// There is no range check here, so a column outside 0 to 3 throws an array index
		// exception.
		return this.columnNames[column];
	}

	/**
	 * Returns the class of the specified column.
	 * 
	 * @param columnIndex
	 *            The column to check.
	 * @return The Class of the column.
	 */
	@Override
	public final Class getColumnClass(final int columnIndex) {
		// Column 0 is Boolean for the activation checkbox, column 2 the plain title, and columns 1
		// and 3 hold panels: the connector and the condition's parameters.
		if (columnIndex == 0)
			return java.lang.Boolean.class;
		if (columnIndex == 1)
			return javax.swing.JPanel.class;
		if (columnIndex == 2)
			return java.lang.String.class;
		else
			return javax.swing.JPanel.class;
	}

	/**
	 * Returns the value at the specified position. To simplify managing of the
	 * elements, the list includes also the AndOr connectors. These are at the
	 * uneven-numbered positions.
	 * 
	 * @param rowIndex
	 *            The row.
	 * @param columnIndex
	 *            The column.
	 * @return The object at the given position.
	 */
	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		// Activation column
		if (columnIndex == 0)
			return ((IScriptElement) this.elements.get((rowIndex << 1)))
					.isActive();
		// Connector display
		else if (columnIndex == 1)
			// The first element has no previous AndOr connector.
			if (rowIndex == 0)
				return new JPanel();
			else
				return ((IScriptElement) this.elements
						.get((rowIndex << 1) - 1)).getConfigurationPanel();
		// The name of the element
		else if (columnIndex == 2)
			return ((IScriptElement) this.elements.get((rowIndex << 1)))
					.getTitle();
		// The parameter of the element
		else
			return ((IScriptElement) this.elements.get((rowIndex << 1)))
					.getConfigurationPanel();
	}

	/**
	 * Modifies the specified position in the this.elements field with the
	 * specified value. Only the activation column is changed, for all other
	 * columns the function does nothing except updating the row.
	 * 
	 * @param value
	 *            The new value to set.
	 * @param rowIndex
	 *            The row.
	 * @param columnIndex
	 *            The column.
	 */
	@Override
	public final void setValueAt(final Object value, final int rowIndex,
			final int columnIndex) {
		// A null value is rejected for every column. For column 0 the same Boolean is written to
		// the condition at 2r and, for rows after the first, to its connector at 2r - 1, so a
		// condition and its connector are switched on and off together.
		if (value == null)
			throw new IllegalArgumentException(
					"Unexpected error: The value to set is null!");

		// Activation column
		else if (columnIndex == 0) {
			// In this case we first have to modify the AndOr condition.
			if (rowIndex > 0)
				((IScriptElement) elements.get((rowIndex << 1) - 1))
						.setActive(((Boolean) value).booleanValue());

			((IScriptElement) elements.get((rowIndex << 1)))
					.setActive(((Boolean) value).booleanValue());
		}
		// The connector display columns cannot be modified.

		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	/**
	 * Adds the specified element at the end of the list of the managed
	 * elements.
	 * 
	 * @param element
	 *            The element to be added.
	 */
	@Override
	public final void addElement(final IScriptElement element) {
		// A single All condition is replaced by the new element.
		if (this.elements.size() == 1 && this.elements.get(0) instanceof All)
			this.elements.clear();

		// Every element after the first one is preceded by an AndOr connector.
		if (!this.elements.isEmpty())
			this.elements.add(AndOr.create(element.getConfiguration(), null));

		// Adding B to [A] first appends a connector built from B's configuration, giving [A, c,
		// B]; adding to [All] first clears the lone All, giving just [B].
		this.elements.add(element);
		// The new condition is always the last row, so with 2 rows the inserted row is 1.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	/**
	 * @param elemList
	 *            The elements to be attached.
	 */
	@Override
	public final void addElements(final ArrayList elemList) {
		// The previously attached list is let go, not cleared, so its holder keeps its conditions;
		// a null list leaves an empty one.
		this.elements = new ArrayList();

		// The element to be attached reference is set.
		if (elemList != null)
			this.elements = elemList;

		fireTableDataChanged();
	}

	/**
	 * @return The elements which are wrapped by this TableModel.
	 */
	@Override
	public final ArrayList getElements() {
		return elements;
	}

	/**
	 * @param index
	 *            The index of the element to remove.
	 */
	@Override
	public final void removeAt(final int index) {
		// This check measures the index against the list length, which counts connectors too.
		if (index < 0 || index >= elements.size())
			throw new IllegalArgumentException("No element at index " + index);

		// To remove an element we have to remove the specified element and the
		// AndOr connector in front of it. This does not count if there is only
		// one element left.
		if (elements.size() == 1)
			elements.remove(0);
		else if (index == 0) {
			// Removing row 0 takes out the condition and then the connector that slid into index
			// 0, so [A, c1, B] becomes [B].
			elements.remove(0);
			elements.remove(0);
		} else {
			// Row r loses its connector at 2r - 1 and then the condition that slid into the same
			// index: for row 2 of [A, c1, B, c2, C], c2 and then C are removed, leaving [A, c1,
			// B].
			elements.remove((index << 1) - 1);
			elements.remove((index << 1) - 1);
		}

		fireTableRowsDeleted(index, index);
	}

	/**
	 * All columns except the name column (2) are editable.
	 */
	@Override
	public final boolean isCellEditable(final int rowIndex,
			final int columnIndex) {
		// The connector column is editable as well as the checkbox and parameter columns; only the
		// title is read-only.
		if (columnIndex != 2)
			return true;
		else
			return false;
	}

	/**
	 * Action performed if a button or an element was set within an interface
	 * panel.
	 */
	@Override
	public final void accept(final Object caller, final Object object) {
		// object is only NULL if a button was pressed.
		if (object == null)
			MDSC.log();
	}

	/**
	 * Not used here.
	 */
	@Override
	public final void accept(final int type) {
		// Nothing to do here
	}

	/**
	 * Switches the specified element with its previous sibling. Nothing
	 * happens if the index is zero or less.
	 * 
	 * @param index
	 *            The index of the element to move.
	 */
	@Override
	public final void moveUp(final int index) {
		// Row 0 has no row above it and is ignored, as are negative rows.
		if (index <= 0)
			return;

		// With five entries the highest valid row is 5 / 2 = 2.
		if (index > elements.size() / 2)
			throw new IllegalArgumentException("Invalid index: " + index);
		else {
			// The second element becomes the first one, which has no
			// connector in front of it; otherwise element and connector are
			// moved together.
			if (index == 1) {
				// From [A, c1, B], B moves to index 0 and then c1 to index 1, giving [B, c1, A];
				// the connector stays between the two conditions.
				elements.add(0, elements.remove(2));
				elements.add(1, elements.remove(2));
			} else {
				// For row 2 of [A, c1, B, c2, C], c2 moves from 3 to 1 and then C from 4 to 2,
				// giving [A, c2, C, c1, B], so each condition keeps its own connector.
				elements.add(((index - 1) << 1) - 1, elements
						.remove((index << 1) - 1));
				elements.add((index - 1) << 1, elements.remove(index << 1));
			}

			// Only the two rows that traded places are redrawn.
			this.fireTableRowsUpdated(index - 1, index);
		}
	}

	/**
	 * Switches the specified element with its next sibling. Nothing happens if
	 * the specified index is (ArrayList.size() / 2) or greater.
	 * 
	 * @param index
	 *            The index of the element to move.
	 */
	@Override
	public final void moveDown(final int index) {
		// The element may not be moved
		if (index >= elements.size() / 2)
			return;

		// The last row, and any index past it, already returned above; only negative indices are
		// left to reject here.
		if (index < 0)
			throw new IllegalArgumentException("Invalid index: " + index);
		else {
			// The first element has no connector in front of it; otherwise
			// element and connector are moved together.
			if (index == 0) {
				// Moving row 0 down performs the same steps as moving row 1 up: [A, c1, B] becomes
				// [B, c1, A].
				elements.add(0, elements.remove(2));
				elements.add(1, elements.remove(2));
			} else {
				// For row 1 of [A, c1, B, c2, C], c2 moves from 3 to 1 and C from 4 to 2, giving
				// [A, c2, C, c1, B], the same result as moving row 2 up.
				elements.add((index << 1) - 1, elements.remove(((index + 1) << 1) - 1));
				elements.add(index << 1, elements.remove((index + 1) << 1));
			}

			this.fireTableRowsUpdated(index, index + 1);
		}
	}

	/**
	 * Returns the specified element.
	 * 
	 * @param index
	 *            The index of the element to return.
	 * @return The IScriptElement to return.
	 */
	@Override
	public final IScriptElement getElementAt(final int index) {
		// Row 1 maps to list index 2; the upper bound is size / 2, the last row.
		if (index < 0 || index > elements.size() / 2)
			throw new IllegalArgumentException("Invalid index: " + index);
		else
			return (IScriptElement) elements.get(index << 1);
	}
}
