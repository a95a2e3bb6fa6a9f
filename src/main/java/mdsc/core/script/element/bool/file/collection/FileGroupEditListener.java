/*
 * Handles the edit button of a file group panel: it copies the target with MDSC.copyElement, shows
 * the edit dialog on the copy, and then, depending on MDSC.isModified and on the old and new
 * useGlobal values, saves the copy to FileGroupRegistry, copies it into the target, or both. When
 * the global definition already exists, askReplacing lets the user choose between following it,
 * creating a new global group and replacing it. The title and state labels are refreshed
 * afterwards, and any exception is shown in an error dialog.
 */
package mdsc.core.script.element.bool.file.collection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import info.clearthought.layout.TableLayout;

import mdsc.MDSC;
import mdsc.FileGroupRegistry;

final class FileGroupEditListener implements ActionListener {
    /**
     * Read only to refresh the labels; FileGroup.createPanel passes the same group as source and
     * target.
     */
    private FileGroup source;
    private final FileGroup target;
    private final JLabel titleLabel;
    private final JLabel stateLabel;

    FileGroupEditListener(FileGroup source, FileGroup target, JLabel title, JLabel state) {
        this.source = source;
        this.target = target;
        this.titleLabel = title;
        this.stateLabel = state;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Editing a copy keeps the target unchanged when the dialog is cancelled.
            final FileGroup copy = (FileGroup) MDSC.copyElement(target);
            if (copy.showEditDialog() == false)
                return;
            // The new timestamp makes the saved copy differ from every group with this ID, so
            // groups that follow it pick it up in getChildren.
            copy.timestamp = System.currentTimeMillis();

            // In the modified state the copy always goes to the registry and the target is left as
            // it was.
            if (MDSC.isModified())
                FileGroupRegistry.save(copy);
            else if (target.useGlobal == false && copy.useGlobal == true) {
                // No global group with this ID exists yet, so the copy becomes the global
                // definition.
                if (FileGroupRegistry.findById(copy.getGroupID()) == null) {
                    // target takes the edits that become the global definition.
                    target.copyFrom(copy);
                    FileGroupRegistry.save(copy);
                }
                else {
                    int result = askReplacing(MDSC.getMessages().getMessage(
                            "There is already a global file group present."), new String[]{
                            MDSC
                                    .getMessages()
                                    .getMessage(
                                            "Update the local copy whenever the global file group is changed"),
                            MDSC.getMessages().getMessage("Create a new global file group from this one"),
                            MDSC.getMessages().getMessage("Replace the global file group with his one")},
                            new String[]{
                                    MDSC
                                            .getMessages()
                                            .getMessage(
                                                    "Discard the changes and always update the local copy whenever the global file group is changed."),
                                    MDSC
                                            .getMessages()
                                            .getMessage(
                                                    "A new global file group is created. The local copy will be changed whenever the global file group is changed."),
                                    MDSC
                                            .getMessages()
                                            .getMessage(
                                                    "Apply the changes to the global file group. The local copy will be changed whenever the global file group is changed.")});

                    // Any of the three choices makes the target follow the global definition;
                    // Cancel returns -1, so the target stays local and the copy is dropped.
                    target.useGlobal = result != -1;

                    if (result == 0) {
                        // Option 0 drops the edits and keeps the target's existing ID.
                        MDSC.getFileGroups();
                    }
                    else if (result == 1) {
                        // Option 1 gives the copy a new ID and a file of its own, so it is saved as
                        // a separate global group, and target follows that ID.
                        copy.resetGroupID();
                        copy.setFileName(null);
                        target.groupID = copy.groupID;

                        FileGroupRegistry.save(copy);
                    }
                    else if (result == 2) {
                        FileGroupRegistry.save(copy);
                    }
                }
            }
            else if (copy.useGlobal == false) {
                target.copyFrom(copy);
            }
            else {
                // Reached only when both the target and the copy use the global definition; the
                // copy replaces the registry entry, and the target is updated through getChildren.
                FileGroupRegistry.save(copy);
            }

            titleLabel.setText("\"" + source.getTitle() + "\"");
            if (source.useGlobal)
                stateLabel.setText("  " + MDSC.getMessages().getMessage("Using global definition"));
            else
                stateLabel.setText("  " + MDSC.getMessages().getMessage("Using local copy"));
        }
        catch (Exception ex) {
            // Any exception, including one from a failed cast or save, is reported here instead of
            // reaching the event thread.
            JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Unexpected error while editing!\n" + ex,
                    MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the index of the chosen option, or -1 when the dialog is not confirmed; explanations
     * must be at least as long as options.
     */
    private static int askReplacing(String question, String[] options, String[] explanations) {
        String caption = MDSC.getMessages().getMessage("Confirm replacing");

        // Two columns (10 px indent, 400 px text) and two rows (64 px question, 10 px gap); option
        // rows are inserted after them, so three options take rows 2, 3 and 4.
        TableLayout layout = new TableLayout(new double[][]{{10, 400}, {64, 10}});
        JPanel panel = new JPanel(layout);

        JTextArea text = new JTextArea(MDSC.getMessages().getMessage(question) + "\n\n"
                + MDSC.getMessages().getMessage("What should be done?"), 4, 1);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setBackground(null);
        text.setBorder(null);

        panel.add(text, "0,0,1,0");

        ButtonGroup group = new ButtonGroup();
        JRadioButton[] dlgOptions = new JRadioButton[options.length];
        for (int index = 0; index < dlgOptions.length; index++) {
            dlgOptions[index] = new JRadioButton(MDSC.getMessages().getMessage(options[index]));
            dlgOptions[index].setToolTipText(explanations[index]);

            group.add(dlgOptions[index]);

            layout.insertRow(index + 2, TableLayout.PREFERRED);
            panel.add(dlgOptions[index], "1," + (index + 2));
        }
        // The first option is preselected, and the button group keeps one option selected, so OK
        // returns an index from 0 upward.
        dlgOptions[0].setSelected(true);

        int value = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), panel, caption, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (value == JOptionPane.OK_OPTION) {
            for (int index = 0; index < dlgOptions.length; index++)
                if (dlgOptions[index].isSelected())
                    return index;

            return -1;
        }
        else
            return -1;
    }
}
