/*
 * Shows a list of script elements in a single-selection table beside a column of add, remove,
 * move-up and move-down buttons. Rows live in a ScriptTableModel whose kind depends on the
 * extended flag, and the columns that get element editors differ with it. Each button changes the
 * model, moves selection and cell editing to the affected row, and reports the element to the
 * owner through scriptElementChanged with an action code. update() refreshes column widths, row heights
 * and button states; it runs after every completed button action and, through ElementTable, after
 * every paint.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import mdsc.MDSC;
import mdsc.ScriptTableModel;
import mdsc.ElementUpdater;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.ui.ElementPanel;
import mdsc.ui.table.ActiveNameTableModel;
import mdsc.ui.table.ConditionTableModel;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;

/**Editable list of script elements with buttons to add, remove
 * and reorder them.
 * 
 */
public final class ElementListPanel extends JPanel implements ActionListener,
		ListSelectionListener {

	private static final long serialVersionUID = 1L;

	//Fields
	private final JButton addButton, remove, moveUp, moveDown;
	private final JTable table;
	private final ScriptTableModel model;
	/**
	 * Element prototypes offered by the add dialog; added rows are copies of them.
	 */
	private final ArrayList repository;
	private final ElementUpdater owner;
	/**
	 * Created on the first add and then reused, so the dialog keeps its previous choice between
	 * uses.
	 */
	private ElementPanel chooser = null;
	/**
	 * Set once fitColumns has sized the columns; widths are not recomputed afterwards.
	 */
	private boolean columnsFitted = false;
	private final boolean extended;

	/**Constructor.
	 * @param owner The updater notified of changes (may be null)
	 * @param e The repository of available elements
	 * @param extended Whether the table has extended mode
	 */
	public ElementListPanel(ElementUpdater owner, ArrayList e,
			boolean extended) {
		this.owner = owner;
		this.repository = e;
		this.extended = extended;
		if (this.extended) {
			model = new ConditionTableModel(); //extended mode
		} else {
			model = new ActiveNameTableModel(); //non-extended mode
		}
		// ElementTable calls update() after painting, so fitColumns gets another chance once the
		// table has a real width.
		table = new ElementTable(model, this);
		table.getSelectionModel().addListSelectionListener(this);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		// Single selection lets every action work on the one row returned by getSelectedRow.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Extended mode puts element editors and renderers on columns 1 and 3, otherwise on column
		// 2; setElements repeats this.
		if (this.extended) {
			table.getColumnModel().getColumn(1).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(1).setCellRenderer(new ElementCellRenderer());
			table.getColumnModel().getColumn(3).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(3).setCellRenderer(new ElementCellRenderer());
		} else {
			table.getColumnModel().getColumn(2).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(2).setCellRenderer(new ElementCellRenderer());
		}
		((DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer())
				.setHorizontalAlignment(SwingConstants.LEFT);
		addButton = new JButton(
				ScriptFileReader.createIcon("add")); //$NON-NLS-1$
		remove = new JButton(
				ScriptFileReader.createIcon("remove")); //$NON-NLS-1$
		moveUp = new JButton(
				ScriptFileReader.createIcon("up")); //$NON-NLS-1$
		moveDown = new JButton(
				ScriptFileReader.createIcon("down")); //$NON-NLS-1$
		addButton.addActionListener(this);
		remove.addActionListener(this);
		moveUp.addActionListener(this);
		moveDown.addActionListener(this);
		//Buttons panel
		JPanel buttons = new JPanel(new TableLayout(new double[][]{{40},
				{40, 10, 40, 10, 40, 5, 40,
					TableLayout.FILL} //last is consumed
		}));
		buttons.add(addButton, "0,0"); //$NON-NLS-1$
		buttons.add(remove, "0,2"); //$NON-NLS-1$
		buttons.add(moveUp, "0,4"); //$NON-NLS-1$
		buttons.add(moveDown, "0,6"); //$NON-NLS-1$
		buttons.setBackground(null);
		//This panel
		setLayout(new BorderLayout());
		setBackground(null);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		// Nothing is selected yet, so remove and move buttons start disabled; fitColumns returns
		// early while the table is narrower than 10 pixels.
		update();
	}
	
	/**Sets the elements to be displayed by this list.
	 * Convenience method, calls {@linkplain ScriptTableModel#addElements(ArrayList)}.
	 * @param data Data to be added.
	 */
	public final void setElements(ArrayList data) {
		// After handing the data to the model, the same element editors and renderers are
		// installed again and column fitting is tried.
		model.addElements(data);
		//extended mode
		if (this.extended) {
			table.getColumnModel().getColumn(1).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(1).setCellRenderer(new ElementCellRenderer());
			table.getColumnModel().getColumn(3).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(3).setCellRenderer(new ElementCellRenderer());
		} else {
			table.getColumnModel().getColumn(2).setCellEditor(new ElementCellEditor());
			table.getColumnModel().getColumn(2).setCellRenderer(new ElementCellRenderer());
		}
		fitColumns();
	}
	
	/**Same as {@link #setElements(ArrayList)}, but first
	 * assigns the owner to each element.
	 * @param elements The elements to be loaded
	 */
	public final void loadElements(IScriptElement[] elements) {
		final ArrayList vector = new ArrayList();
		for (IScriptElement e : elements) {
			vector.add(e);
			// Each element gets this panel's owner as updater, which may be null.
			e.addListener(owner);
		}
		setElements(vector);
	}
	
	/**Returns all displayed children.
	 * @return An array containing all currently displayed sub-elements
	 */
	public final IScriptElement[] getElements() {
		// Copies the model's list into a new array.
		return (IScriptElement[]) model.getElements().toArray(new IScriptElement[0]);
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Read before any change; -1 means no row is selected.
		int row = table.getSelectedRow();
		if (e.getSource() == addButton) {
			if (chooser == null) chooser = new ElementPanel(repository);
			if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
					chooser,
					MDSC.getMessages().getMessage("Choose a statement"), //$NON-NLS-1$
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
				// Confirming without a choice only logs and returns, so update() is skipped.
				if (chooser.selectedElement == null) {
					MDSC.log();
					return;
				}
				try {
					IScriptElement addition;
					// A copy is added, so edits in the list never touch the repository entry.
					addition = MDSC.copyElement(chooser.selectedElement);
					if (addition instanceof FileGroup) {
						// A file group is replaced by a new group or a copy of a global one chosen by
						// the user; cancelling (null) ends the action without adding anything.
						addition = MDSC.askNewFileGroup(addition.getConfiguration());
						if (addition == null) return;
						// groupContainsItself is cleared before calling the owner with action 7 and read
						// afterwards; if the owner set it during that call, the group is rejected
						// with an error dialog and nothing is added.
						MDSC.groupContainsItself = false;
						notifyOwner(addition, 7);
						if (MDSC.groupContainsItself) {
							JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
								MDSC.getMessages().getMessage("A file group cannot contain itself!"), //$NON-NLS-1$
								MDSC.getMessages().getMessage("Error"), //$NON-NLS-1$
								JOptionPane.DEFAULT_OPTION);
							return;
						}
					}
					model.addElement(addition);
					addition.addListener(owner);
					// In single-selection mode the selection model keeps only the second index, so
					// this selects just row, whose column 2 is then put into edit mode.
					table.getSelectionModel().setSelectionInterval(0, row);
					table.editCellAt(row, 2);
					// Action code 4 reports the new element once it is in the model.
					notifyOwner(addition, 4);
				} catch (Exception ex) {
					MDSC.log();
					return;
				}
			}
		} else if (e.getSource() == remove) {
			if (row != -1) {
				if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
						MDSC.getMessages().getMessage("Remove '%s'?").replace("%s", //$NON-NLS-1$ //$NON-NLS-2$
							model.getElementAt(row).getTitle()),
						MDSC.getMessages().getMessage("Confirm removal"), //$NON-NLS-1$
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// The element is fetched before removeAt so it can still be passed to the
					// owner with action code 5.
					IScriptElement selected = model.getElementAt(row);
					model.removeAt(row);
					// Selection moves to the row above the removed one; removing row 0 gives -1.
					table.getSelectionModel().setSelectionInterval(0, row-1);
					table.editCellAt(row-1, 2);
					notifyOwner(selected, 5);
				}
			} else {
				JOptionPane.showMessageDialog(MDSC.getMainWindow(),
						"No element selected", "Error", //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource() == moveUp) {
			// updateButtons enables moveUp only for rows above 0 and moveDown only for rows before
			// the last, so row-1 and row+1 stay in range when these come from the buttons.
			model.moveUp(row);
			table.getSelectionModel().setSelectionInterval(0, row-1);
			table.editCellAt(row-1, 2);
			// The moved element now sits at row-1 and is reported with action code 6, as a move
			// down is.
			notifyOwner(model.getElementAt(row-1), 6);
		} else if (e.getSource() == moveDown) {
			model.moveDown(row);
			table.getSelectionModel().setSelectionInterval(0, row+1);
			table.editCellAt(row+1, 2);
			notifyOwner(model.getElementAt(row+1), 6);
		} else {
			MDSC.log();
		}
		// Runs after every branch that did not return early.
		update();
	}
	
	/**Call to update the table. Automatically called on
	 * certain events.
	 */
	public final void update() {
		fitColumns();
		MDSC.updateRowHeights(table, model, this.extended);
		updateButtons();
	}

	private void fitColumns() {
		// Runs at most once, and only after the table is at least 10 pixels wide and has rows,
		// since widths come from real content.
		if (table == null || table.getWidth()<10 || columnsFitted || table.getRowCount() == 0) return;
		columnsFitted = true;
		int currentWidth = table.getWidth();
		for (int i=0; i<model.getColumnCount(); i++) {
			TableCellRenderer r;
			TableColumn c = table.getColumnModel()
					.getColumn(i);
			// This floor of 30 holds only for middle columns; column 0 and the last column
			// overwrite it.
			int width = 30;
			//fit columns width to content
			if (i == 0) {
				width = table.getTableHeader().getDefaultRenderer()
						.getTableCellRendererComponent(table, c.getHeaderValue(),
								false, false, 0, 0).getPreferredSize().width;
			} else if (i<model.getColumnCount()-1) {
				for (int row = 0; row < table.getRowCount(); row++) {
					r = table.getCellRenderer(row, i);
					int prefWidth = r.getTableCellRendererComponent(
							table, table.getValueAt(row, i), false, false, row, i)
						.getPreferredSize().width;
					width = Math.max(width, prefWidth);
				}
			} else {
				// Each earlier column took its width plus 8 from currentWidth, so the last column
				// ends up with the remaining width minus 15; e.g. a 500-pixel table with columns
				// of 48 and 108 leaves 344, giving 329.
				width = currentWidth - 8 /*space*/ - 15 /*margin*/;
			}
			//set and shorten
			if (c.getPreferredWidth() != width + 8 /*margins*/)  {
				c.setPreferredWidth(width + 8 /*margins*/);
			}
			currentWidth -= width + 8;
		}
	}
	
	private void updateButtons() {
		// Remove needs a selection, move up a row after the first, move down a row before the
		// last; with a single row only remove is enabled.
		remove.setEnabled(table.getSelectedRow() != -1);
		moveUp.setEnabled(table.getSelectedRow() > 0);
		moveDown.setEnabled(table.getSelectedRow() >= 0 &&
				table.getSelectedRow() < table.getRowCount()-1);
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Selection changes only update the buttons; widths and row heights are left alone.
		updateButtons();
	}
	
	/**Refreshes table content. If the cell under edit is currently
	 * invalid, setting the cell edit mode to null showed not to work,
	 * thus we jump to another cell.
	 */
	public final void refreshTable() {
		int row = table.getSelectedRow();
		AbstractTableModel t = (AbstractTableModel) table.getModel();
		t.fireTableDataChanged();
		if (row == -1) return;
		// As in actionPerformed, single selection keeps only row-1, and editing jumps to column 0
		// of that row.
		table.getSelectionModel().setSelectionInterval(0, row-1);
		table.editCellAt(row-1, 0);
	}
	
	//Notify owner
	private void notifyOwner(IScriptElement affected, int action) {
		// Without an owner changes are not reported; codes used here are 4 for an added element, 5
		// for a removed one, 6 for a moved one and 7 when checking a file group's content.
		if (owner != null) owner.scriptElementChanged(affected, action);
	}
}
