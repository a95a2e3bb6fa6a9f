/*
 * Edits the ordered file group list of one script configuration: the table shows a
 * FileGroupListModel built on the caller's list, and the buttons add, move or remove entries. Each
 * change goes to the model first and is then reported to the ElementUpdater, if one was given,
 * with code 4 for an added group, 6 for a moved one and 5 for a removed one. update runs after
 * each change so that the move and remove buttons match the current selection and row count.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.ElementUpdater;
import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;
import mdsc.ui.table.FileGroupListModel;

/**
 * Panel showing available file groups. Allows
 * the user to add or remove groups to the list.
 */

public final class FileGroupsPanel extends JPanel implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = 1L;

    // ================================================= FILE GROUP LIST =================================================

    private ElementUpdater listener;
    private ScriptConfiguration config;

    private JTable table = null;
    private FileGroupListModel groupModel = null;

    private JButton addButton = null;
    private JButton remove = null;
    private JButton moveUp = null;
    private JButton moveDown = null;

    // ================================================= CONSTRUCTION =================================================

    public FileGroupsPanel(ElementUpdater listener, ScriptConfiguration config, ArrayList fileGroups) {
        super();
        // The model is built directly on this list, so a null list is rejected at once.
        if (fileGroups == null) throw new IllegalArgumentException("File group array list is NULL!");

        this.listener = listener;
        this.config = config;

        groupModel = new FileGroupListModel(fileGroups);
        table = new JTable(groupModel);
        table.setDefaultEditor(JPanel.class, new ElementCellEditor());
        table.setDefaultRenderer(JPanel.class, new ElementCellRenderer());
        table.setFillsViewportHeight(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);

        JScrollPane scroller = new JScrollPane(table);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // ============================== CREATE PANELS ==============================

        setLayout(new TableLayout(new double[][] {
                { TableLayout.FILL, 5, 42.0 },
                { 42.0, 20.0, 42.0, 5, 42.0, 20.0, 42.0, TableLayout.FILL }}));

        addButton = new JButton(ScriptFileReader.createIcon("add"));
        moveUp = new JButton(ScriptFileReader.createIcon("up"));
        moveDown = new JButton(ScriptFileReader.createIcon("down"));
        remove = new JButton(ScriptFileReader.createIcon("remove"));

        addButton.addActionListener(this);
        moveUp.addActionListener(this);
        moveDown.addActionListener(this);
        remove.addActionListener(this);

        addButton.setToolTipText(MDSC.getMessages().getMessage("Add a new file group"));
        moveUp.setToolTipText(MDSC.getMessages().getMessage("Increase the priority of the selected file group"));
        moveDown.setToolTipText(MDSC.getMessages().getMessage("Decrease the priority of the selected file group"));
        remove.setToolTipText(MDSC.getMessages().getMessage("Remove the selected file group"));

        // Column 0 fills the width and holds the table across all rows; column 2 holds the
        // 42-pixel buttons, with 20-pixel gaps between add and up and between down and remove.
        add(addButton, "2,0");
        add(moveUp, "2,2");
        add(moveDown, "2,4");
        add(remove, "2,6");
        add(scroller, "0,0,0,7");
        update();
    }

    /**
     * Listener for table changes
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Ignoring adjusting events runs update once per finished selection change.
        if (e.getValueIsAdjusting()) return;
        update();
    }

    /**
     * Update method
     */
    private void update() {
        FileGroup group = null;
        int index = table.getSelectedRow();
        if (index >= 0) group = (FileGroup)groupModel.getElementAt(index);

        // Up needs a row above the selection and down needs a row below it: with three rows, index
        // 2 enables up but not down, and index -1 disables both.
        moveUp.setEnabled(index > 0);
        moveDown.setEnabled(index >= 0 && index < groupModel.getRowCount() - 1);
        remove.setEnabled(group != null);

        // Fixes the first column at 55 pixels each time update runs.
        table.getColumnModel().getColumn(0).setPreferredWidth(55);
        table.getColumnModel().getColumn(0).setMaxWidth(55);

        MDSC.updateRowHeights(table, groupModel, false);
    }

    /**
     * Button click listener
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // ===================== "ADD" BUTTON =====================
        int index = table.getSelectedRow();

        if (e.getSource() == addButton) {
            // askNewFileGroup returns null when the user cancels, and in that case nothing is
            // added.
            FileGroup group = MDSC.askNewFileGroup(config);

            // Check if the user has added a file group or canceled
            if (group != null) {
                groupModel.addElement(group);
                // The new group reports its own later changes to the same listener as the rest of
                // the panel.
                group.addListener(listener);

                if (listener != null) listener.scriptElementChanged(group, 4);
                update();
            }

            // ===================== "UP" BUTTON =====================

        } else if (e.getSource() == moveUp && index > 0) {

            groupModel.moveUp(index);
            // Moves the selection along with the group and opens its editor in column 1, so the
            // moved group stays selected.
            table.getSelectionModel().setSelectionInterval(index - 1, index - 1);
            table.editCellAt(index - 1, 1);

            // Reports the moved group, which is now at index - 1, not the group it swapped with.
            if (listener != null) listener.scriptElementChanged(groupModel.getElementAt(index - 1), 6);

            // ===================== "DOWN" BUTTON =====================

        } else if (e.getSource() == moveDown && index < groupModel.getRowCount() - 1) {

            groupModel.moveDown(index);
            table.getSelectionModel().setSelectionInterval(index + 1, index + 1);
            table.editCellAt(index + 1, 1);

            if (listener != null) listener.scriptElementChanged(groupModel.getElementAt(index + 1), 6);

            // ===================== "REMOVE" BUTTON =====================

        } else if (e.getSource() == remove && index >= 0) {
            FileGroup group = (FileGroup)groupModel.getElementAt(index);

            if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
                    MDSC.getMessages().getMessage("Remove the file group \"%s\"?").replace("%s", group.getTitle()) +
                    "\n\n" + MDSC.getMessages().getMessage("The corresponding zone will also be removed!"),
                    MDSC.getMessages().getMessage("Confirm removal"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {

                FileGroup g = (FileGroup)groupModel.getElementAt(index);
                groupModel.removeAt(index);
                // The removed group is reported only after it has left the model.
                if (listener != null) listener.scriptElementChanged(g, 5);
            }

            // This runs whether or not the removal was confirmed. The selection is clamped into
            // range, so removing the last of five rows (index 4) leaves four rows and selects
            // index 3. When the list is empty, the table is told its data changed instead.
            if (groupModel.getRowCount() > 0) {

                int i = Math.max(0, Math.min(index, groupModel.getRowCount() - 1));
                table.getSelectionModel().setSelectionInterval(i, i);
                table.editCellAt(i, 1);

            } else groupModel.fireTableDataChanged();

            // Refreshes the button states for the new selection and row count.
            update();
        }
    }
}
