/*
 * Base table model that shows one IScriptElement per row, kept in a raw ArrayList; subclasses
 * supply getValueAt and the column classes. The list passed in is held by reference, so
 * addElement, removeAt, moveUp and moveDown change the caller's list directly. Each change fires
 * the matching Swing table event so an attached JTable redraws. Column headers are fixed at
 * construction.
 */
package mdsc.ui.table;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import mdsc.ScriptTableModel;
import mdsc.core.script.element.IScriptElement;

/**
 * A table model for a table containing IScriptElements. Each row contains one
 * IScriptElement and these may be edited.
 */
public abstract class BasicTableModel extends AbstractTableModel implements
		ScriptTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The column names to display.
	 */
	private final String[] columnNames;

	/**
	 * The ArrayList which has to be managed.
	 */
	ArrayList elements = null;

	/**
	 * Constructor. The specified array list is set. The number and names of
	 * the columns have to be specified.
	 * 
	 * @param list
	 *            The ArrayList to be managed. If set to NULL it will be
	 *            initialized as empty and a new one may be set later with the
	 *            addElements() method.
	 * @param columnHeaders
	 *            The column names to set. May be empty, but not NULL.
	 */
	public BasicTableModel(final ArrayList list, final String[] columnHeaders) {
		// If the parameter is NULL it may be set later with
		// addElements(ArrayList).
		elements = (list == null) ? new ArrayList() : list;

		// Only this constructor rejects null headers; the one-argument constructor stores them
		// unchecked, so a null array there surfaces later in getColumnCount.
		if (columnHeaders == null)
			throw new IllegalArgumentException(
					"BasicTableModel: No column names specified!");
		this.columnNames = columnHeaders;
	}

	/**
	 * Initializes the actual class with an empty ArrayList. Column names have
	 * to be specified.
	 * 
	 * @param columnHeaders
	 *            The column names. Empty String arrays are possible.
	 */
	public BasicTableModel(final String columnHeaders[]) {
		elements = new ArrayList();
		this.columnNames = columnHeaders;
	}

	/**
	 * Returns the number of table columns.
	 * 
	 * @return The number of table columns.
	 */
	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	/**
	 * Returns the number of table rows.
	 * 
	 * @return The number of IScriptElements contained in the this.elements.
	 */
	@Override
	public int getRowCount() {
		// Both constructors and addElements always leave a list in place, so this check only
		// guards against a subclass setting the field to null.
		if (this.elements == null)
			return 0;
		return this.elements.size();
	}

	/**
	 * Returns the name of the specified column. If the specified column number
	 * is out of bounds, an IllegalArgumentException is thrown.
	 * 
	 * @param column
	 *            The column to check.
	 */
	@Override
	public String getColumnName(final int column) {
		// An out-of-range column gives an IllegalArgumentException naming the index, not an array
		// index exception.
		if (column >= 0 && column < this.columnNames.length)
			return columnNames[column];
		throw new IllegalArgumentException(
				"BasicTableModel: col is out of range: " + column);
	}

	/**
	 * @return The contained script elements.
	 */
	@Override
	public final ArrayList getElements() {
		// The live list is returned, not a copy, so changes made through it bypass the table
		// events.
		return elements;
	}

	/**
	 * Sets and displays the specified elements. The previously set elements are
	 * removed.
	 * 
	 * @param elemList
	 *            Reference to the elements to be attached (may be NULL).
	 */
	@Override
	public final void addElements(final ArrayList elemList) {
		// The list is set before to be sure that it exists.
		this.elements = new ArrayList();

		// The element to be attached reference is set.
		if (elemList != null)
			this.elements = elemList;

		// Since we have a new reference we must trigger a new display.
		fireTableStructureChanged();
	}

	/**
	 * Adds the specified element at the end of the list of the managed
	 * elements. The table is updated.
	 * 
	 * @param element
	 *            The element to be added (NULL is ignored).
	 */
	@Override
	public void addElement(final IScriptElement element) {
		if (element != null) {
			this.elements.add(element);
			// The new element is last, so for a list that held 3 elements the inserted row is
			// index 3, fired as rows 3 to 3.
			this.fireTableRowsInserted(this.getRowCount() - 1, this
					.getRowCount() - 1);
		}
	}

	/**
	 * Removes the specified element.
	 * 
	 * @param index
	 *            The index of the element to remove.
	 */
	@Override
	public void removeAt(final int index) {
		if (index < 0 || index >= elements.size())
			throw new IllegalArgumentException("No element at index " + index);
		else {
			this.elements.remove(index);
			this.fireTableRowsDeleted(index, index);
			// The structure-changed event after the row event makes the JTable rebuild its columns
			// as well as its rows.
			this.fireTableStructureChanged();
		}
	}

	/**
	 * Moves the specified element up. Nothing happens if the index is zero.
	 * The order is kept, so the previous element is moved down.
	 * 
	 * @param index
	 *            The index of the element to move.
	 */
	@Override
	public void moveUp(final int index) {
		// Index 0 is ignored before the range check, so only negative or too-large indices throw.
		if (index == 0)
			return;

		// For [a, b, c] and index 2, c is removed and inserted at 1, giving [a, c, b]; rows 1 and
		// 2 are redrawn.
		if (index <= 0 || index >= elements.size())
			throw new IllegalArgumentException("Invalid index: " + index);
		else {
			// Move the element up.
			this.elements.add(index - 1, this.elements.remove(index));

			this.fireTableRowsUpdated(index - 1, index);
		}
	}

	/**
	 * Moves the specified element down. Nothing happens if the index is equal
	 * to (ArrayList.size() - 1). The next element is moved up.
	 * 
	 * @param index
	 *            The index of the element to move.
	 */
	@Override
	public void moveDown(final int index) {
		// The last index is ignored; on an empty list size() - 1 is -1, so index -1 also returns
		// silently instead of throwing.
		if (index == this.elements.size() - 1)
			return;

		if (index < 0 || index >= this.elements.size())
			throw new IllegalArgumentException("Invalid index: " + index);
		else {
			// Switch the elements. The element is removed and added after the
			// next element.
			this.elements.add(index + 1, this.elements.remove(index));
			// For [a, b, c] and index 0, a is removed and inserted at 1, giving [b, a, c].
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
	public IScriptElement getElementAt(final int index) {
		if (index < 0 || index >= this.elements.size())
			throw new IllegalArgumentException("Invalid index: " + index);

		// Any list entry that is not an IScriptElement makes this cast throw a ClassCastException.
		return (IScriptElement) this.elements.get(index);
	}
}
