/*
 * Lets the user browse, create, copy, delete and re-version the file groups kept by
 * FileGroupRegistry. The constructor builds a table of groups beside a column of buttons, a
 * read-only description and a version box, then loads the list through setGroups. Each finished
 * selection change runs update, which enables the controls and syncs the description and version
 * box to the selected group. Button and combo events go through actionPerformed, which saves or
 * deletes through the registry. The isActioning flag must be set around any change the code makes
 * to the version box, so that change is not taken as a user request to convert.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.FileGroupRegistry;
import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;
import mdsc.ui.table.ElementTableModel;

/**
 * A panel allowing the user to manage file groups.
 */

public final class FileGroupManager extends JPanel implements ActionListener, ListSelectionListener {

    private static final long serialVersionUID = 1L;

    private JTable table = null;
    private ElementTableModel tableModel = null;

    private JButton addButton = null;
    private JButton copyButton = null;
    private JButton remove = null;

    /**
     * Filled by update with the selected group's title, or with a single space when nothing is
     * selected.
     */
    private final JTextArea titleArea = new JTextArea(2, 1);
    private final JTextArea descriptionArea = new JTextArea(4, 1);

    private JComboBox versionBox = null;
    /**
     * True only while the code itself changes the version box selection; actionPerformed ignores
     * version box events while it is set.
     */
    private boolean isActioning = false;

    public FileGroupManager(ArrayList groups) {
        super();
        tableModel = new ElementTableModel();

        table = new JTable(tableModel);
        table.setOpaque(true);
        table.setDefaultEditor(JPanel.class, new ElementCellEditor());
        table.setDefaultRenderer(JPanel.class, new ElementCellRenderer());
        table.setFillsViewportHeight(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);

        JScrollPane tableScroller = new JScrollPane(table);
        tableScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // Make a list of all versions in reverse order
        Version versions[] = Version.getAllVersions();
        Version reversedVersions[] = new Version[versions.length];

        // Fills the array back to front: with three versions, index 0 goes to slot 2 and index 2
        // to slot 0, so the box lists the last element of getAllVersions first.
        for (int i=0; i<versions.length; i++) {
            reversedVersions[(versions.length - i) - 1] = versions[i];
        }

        versionBox = new JComboBox(reversedVersions);
        versionBox.addActionListener(this);

        setLayout(new BorderLayout());

        // Columns are three 42-pixel button cells separated by 20-pixel gaps; the rows hold the
        // buttons, then the description panel and the version panel, each of which spans all five
        // columns.
        final JPanel bottomPanel = new JPanel(new TableLayout(new double[][] {
                { 42.0, 20, 42.0, 20, 42.0 },
                { 42.0, 20.0, TableLayout.PREFERRED, 20.0, TableLayout.PREFERRED }}));

        addButton = new JButton(ScriptFileReader.createIcon("add"));
        copyButton = new JButton(ScriptFileReader.createIcon("copy_FG"));
        remove = new JButton(ScriptFileReader.createIcon("remove"));

        addButton.addActionListener(this);
        copyButton.addActionListener(this);
        remove.addActionListener(this);

        addButton.setToolTipText(MDSC.getMessages().getMessage("Create a new file group"));
        copyButton.setToolTipText(MDSC.getMessages().getMessage("Copy the selected file group"));
        remove.setToolTipText(MDSC.getMessages().getMessage("Remove the selected file group"));

        descriptionArea.setEditable(false);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setLineWrap(true);
        descriptionArea.setBackground(null);
        descriptionArea.setBorder(null);

        JScrollPane scroller = new JScrollPane(descriptionArea);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroller.setBorder(null);

        JPanel descriptionPanel = new JPanel(new GridLayout(1, 1));
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.BLACK),
                MDSC.getMessages().getMessage("Description")));

        descriptionPanel.add(scroller);

        JPanel versionPanel = new JPanel(new GridLayout(1, 1));
        versionPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.BLACK),
                MDSC.getMessages().getMessage("Version")));
        versionPanel.add(versionBox);

        bottomPanel.add(addButton, "0,0");
        bottomPanel.add(copyButton, "2,0");
        bottomPanel.add(remove, "4,0");
        bottomPanel.add(descriptionPanel, "0,2,4,2");
        bottomPanel.add(versionPanel, "0,4,4,4");

        add(tableScroller, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.EAST);

        setMinimumSize(new Dimension(500, 300));
        setPreferredSize(new Dimension(500, 300));

        // A null argument falls back to the registry's full list; either way the groups are copied
        // into a new list before setGroups sees them.
        ArrayList allGroups = new ArrayList();
        if (groups == null) allGroups.addAll(FileGroupRegistry.getFileGroups());
        else allGroups.addAll(groups);

        setGroups(allGroups);
    }

    /**
     * Listener for table changes
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events means update runs once per finished selection change rather
        // than for every intermediate step.
        if (e.getValueIsAdjusting()) return;
        update();
    }

    /**
     * Update method
     */
    private void update() {
        FileGroup group = null;
        // A row index of -1 means no selection, which leaves group null; the controls below are
        // then disabled and the text areas are blanked.
        if (table.getSelectedRow() >= 0) group = (FileGroup)tableModel.getElementAt(table.getSelectedRow());

        copyButton.setEnabled(group != null);
        remove.setEnabled(group != null);
        titleArea.setText(group != null ? group.getTitle() : " ");
        descriptionArea.setText(group != null ? group.getDescription() : " ");
        versionBox.setEnabled(group != null);
        if (group != null) {
            Version version = group.getVersion();
            // Looks up the group's version by equals among the box items; if none matches, the box
            // keeps its previous selection.
            for (int i=0; i<versionBox.getItemCount(); i++) {
                if (version.equals(versionBox.getItemAt(i))) {
                    // The flag stops the event fired by setSelectedIndex from reaching the
                    // conversion branch in actionPerformed.
                    isActioning = true;
                    versionBox.setSelectedIndex(i);
                    isActioning = false;
                    break;
                }
            }
        }

        MDSC.updateRowHeights(table, tableModel, false);
    }

    /**
     * Sets the available file groups in the list box
     *
     * @param   groups   file groups
     */
    public final void setGroups(ArrayList groups) {
        int row = -1;
        // With null the model gets an empty list and row stays -1, so the selection is cleared
        // below.
        if (groups == null) tableModel.addElements(new ArrayList());
        else {
            ArrayList list = new ArrayList();
            list.addAll(groups);
            // Reads the selected row before the model is refilled, so the same position can be
            // reselected afterwards.
            row = table.getSelectedRow();
            tableModel.addElements(list);
        }

        // Reselects the old position only if it still exists: with row 3 selected and a new list
        // of three rows, 3 is not below 3, so the selection is cleared instead.
        if (row >= 0 && row < tableModel.getRowCount()) {
            table.getSelectionModel().setSelectionInterval(row, row);
            // Starts editing the reselected cell so its editor component is shown for that row.
            table.editCellAt(row, 0);
        } else table.getSelectionModel().clearSelection();

        update();
    }

    /**
     * Returns the selected group
     */
    private FileGroup getSelectedGroup() {
        if (table.getSelectedRow() == -1) return null;
        else {
            return (FileGroup)tableModel.getElementAt(table.getSelectedRow());
        }
    }

    /**
     * Button click listener
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Copy and remove also require a selected row, and the version branch is skipped while
        // isActioning is set, so changes the code makes to the selection do nothing here.
        if (e.getSource() == addButton) {
            // ADD group
            FileGroup group = new FileGroup(new ScriptConfiguration(Configuration.getPreferredVersion()), Configuration.getPreferredViewLevel(), null, true);
            group.setTitle(MDSC.getMessages().getMessage("New file group"));

            // The new group is saved to the registry only if the user confirms the edit dialog;
            // cancelling discards it.
            if (group.showEditDialog()) {
                FileGroupRegistry.save(group);
            }
        } else if (e.getSource() == copyButton && table.getSelectedRow() >= 0) {
            // COPY group
            try {

                FileGroup group = (FileGroup)MDSC.copyElement(getSelectedGroup());
                // Cancelling the dialog on the copy returns without saving anything.
                if (!group.showEditDialog()) return;

                // Create a new ID for this group, and a file of its own instead of the original's
                group.resetGroupID();
                group.setFileName(null);

                FileGroupRegistry.save(group);
            } catch (Exception ex) {
                // Any exception from copying, editing or saving is shown to the user with its
                // message instead of propagating.
                JOptionPane.showMessageDialog(MDSC.getMainWindow(),
                        MDSC.getMessages().getMessage("Failed to copy the file group") + ":\n\n" + ex.getMessage(),
                        MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
            };
        } else if (e.getSource() == remove && table.getSelectedRow() >= 0) {
            // REMOVE group
            FileGroup g = (FileGroup)tableModel.getElementAt(table.getSelectedRow());

            // The localized prompt has its %s placeholder replaced by the group title; the group
            // is deleted only when the user answers OK.
            if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage("Remove the file group \"%s\"?").replace("%s", g.getTitle()),
                    MDSC.getMessages().getMessage("Confirm removal"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {

                FileGroupRegistry.delete(g);
                // Reloads the table from the registry after deletion; setGroups then keeps the
                // same row selected if that row still exists.
                setGroups(FileGroupRegistry.getFileGroups());
            }

        } else if (e.getSource() == versionBox && !isActioning) {
            Version newVersion = (Version)versionBox.getSelectedItem();

            FileGroup group = getSelectedGroup();
            // Reselecting the group's current version is not a change, so nothing is converted.
            if (newVersion.equals(getSelectedGroup().getVersion())) return;

            if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
                    MDSC.getMessages().getMessage("Convert the file group \"%s\" to version %v?").replace("%s", group.getTitle()).replaceFirst("%v", newVersion.toString()),
                    "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {

                try {
                    // The configuration returned by the group is set to the chosen version and
                    // passed to convert, which yields the group saved below.
                    ScriptConfiguration newConfiguration = group.getConfiguration();
                    newConfiguration.setVersion(newVersion);

                    FileGroup newGroup = (FileGroup)group.convert(newConfiguration);
                    JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage("File group successfully converted!"), "", JOptionPane.INFORMATION_MESSAGE);
                    FileGroupRegistry.save(newGroup);
                    // On success the box keeps showing the new version, because this return skips
                    // the revert below.
                    return;
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(MDSC.getMainWindow(),
                            MDSC.getMessages().getMessage("Failed to convert the script") + ":\n\n" + ex.getMessage(),
                            MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
                }

            }

            // After a cancel or a failed conversion, the box is set back to the group's own
            // version, with the flag set so this does not trigger another prompt.
            isActioning = true;
            versionBox.setSelectedItem(group.getVersion());
            isActioning = false;
        }
    }
}
