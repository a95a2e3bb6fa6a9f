/*
 * Keeps a file selection together with a title, a description, a random group ID and a timestamp,
 * so one group can be kept as a local copy or made to follow a global definition held by
 * FileGroupRegistry. The global link is applied in getChildren: when useGlobal is set and the
 * registry holds a group with the same ID but another timestamp, copyFrom pulls that group's
 * title, description, view and timestamp into this one. The panel from createPanel opens a
 * FileGroupEditListener, which edits a copy through showEditDialog; the dialog's radio buttons
 * change useGlobal through actionPerformed. writeBody wraps the inherited file list in parentheses
 * between begin and end comments that carry the title.
 */
package mdsc.core.script.element.bool.file.collection;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mdsc.MDSC;
import mdsc.FileGroupRegistry;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.LongComment;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ShortComment;

public class FileGroup extends FileSelection {
    private static final long serialVersionUID = 1;
    /**
     * Identity of the group across scripts and the registry; isSameGroup, getChildren and
     * scriptElementChanged compare only this value, never the title.
     */
    long groupID;
    boolean useGlobal = false;
    /**
     * Acts as a version marker: getChildren copies a registry group with the same ID only while
     * this value differs from its timestamp.
     */
    long timestamp = System.currentTimeMillis();
    private final IScriptElement title;
    private final IScriptElement description;
    /**
     * Transient fields are left out of serialization; the radio buttons are rebuilt on each
     * showEditDialog call.
     */
    private transient String fileName = null;
    private transient JRadioButton cbGlobal = null;
    private transient JRadioButton cbLocal = null;

    public FileGroup(ScriptConfiguration config, int viewLevel, ArrayList elements, boolean useGlobal) {
        super(config, viewLevel, elements);

        // Gives every new group a random ID and sets the timestamp again.
        resetGroupID();

        // The title starts empty, so getTitle returns the default message until a title is set.
        title = ShortComment.newInstance(config, "");
        description = LongComment.create(config, null);
        this.useGlobal = useGlobal;
    }

    @Override
    public final void setTitle(String text) {
        // A null text is ignored, but an empty string is stored and makes getTitle fall back to
        // the default message.
        if (text != null)
            title.setValue(text);
    }

    public final void copyFrom(FileGroup copy) {
        // A null source is logged and nothing is changed.
        if (copy == null) {
            MDSC.log();
            return;
        }
        title.setValue(copy.getTitle());
        description.setValue(copy.getDescription());
        useGlobal = copy.useGlobal;

        // Cleared because title, state and view all change here.
        configurationPanel = null;
        setView(copy.currentViewLevel, copy.currentView);

        // Copied last, so the timestamps now match and the next getChildren call does not copy the
        // same registry group again.
        timestamp = copy.timestamp;
        // The script holding this group now differs from its file.
        fireChanged(0);
    }

    public final void resetGroupID() {
        // Math.random lies in [0, 1), so the ID lies between 0 and Long.MAX_VALUE; for example 0.5
        // gives about 4.6e18. Two groups can get the same ID only by chance.
        groupID = Math.round(Long.MAX_VALUE * Math.random());
        timestamp = System.currentTimeMillis();
    }

    @Override
    public final String getTitle() {
        // An empty title yields the "FileGroup-Title" message instead of an empty string.
        if (title == null || title.getValue().toString().length() == 0)
            return MDSC.getMessages().getMessage("FileGroup-Title");

        return title.getValue().toString();
    }

    @Override
    public final String getDescription() {
        // Same fallback as getTitle, using the "FileGroup-Description" message.
        if (description == null || description.getValue().toString().length() == 0)
            return MDSC.getMessages().getMessage("FileGroup-Description");

        return description.getValue().toString();
    }

    public final boolean isUseGlobal() {
        return useGlobal;
    }

    /**
     * Detaches the group from the global definition; the new timestamp makes it differ from any
     * registry group with the same ID.
     */
    public final void useLocalCopy() {
        useGlobal = false;
        timestamp = System.currentTimeMillis();
        configurationPanel = null;
    }

    public final long getGroupID() {
        return groupID;
    }

    public final void setGroupID(long id) {
        groupID = id;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final boolean isSameGroup(FileGroup other) {
        // Only the IDs are compared, so two groups with different titles or contents still count
        // as the same group; other must not be null.
        if (groupID == other.groupID)
            return true;
        else
            return false;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /* Panels */
    @Override
    public final JPanel getConfigurationPanel() {
        // Builds a new panel on every call instead of reusing configurationPanel.
        return createPanel();
    }

    @Override
    public final JPanel createPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(null);

        // Both labels go to the listener, which rewrites their text after a successful edit.
        JLabel titleLabel = new JLabel("\"" + getTitle() + "\"");
        JLabel stateLabel = new JLabel("");
        if (useGlobal)
            stateLabel.setText("  " + MDSC.getMessages().getMessage("Using global definition"));
        else
            stateLabel.setText("  " + MDSC.getMessages().getMessage("Using local copy"));

        titleLabel.setBackground(null);
        stateLabel.setBackground(null);

        JButton button = new JButton(ScriptFileReader.createIcon("edit"));
        button.setToolTipText(MDSC.getMessages().getMessage("Edit the file group"));
        // The group is passed as both source and target; the listener edits a copy of target and
        // reads source to refresh the labels.
        ActionListener listener = new FileGroupEditListener(this, this, titleLabel, stateLabel);
        button.addActionListener(listener);

        panel.add(titleLabel, BorderLayout.CENTER);
        panel.add(stateLabel, BorderLayout.SOUTH);
        panel.add(button, BorderLayout.EAST);

        return panel;
    }

    /**
     * Returns true only when the dialog is closed with OK. FileGroupEditListener calls this on a
     * copy, so with Cancel the copy is simply discarded.
     */
    public final boolean showEditDialog() {
        cbGlobal = new JRadioButton(MDSC.getMessages().getMessage("Use global definition"));
        cbLocal = new JRadioButton(MDSC.getMessages().getMessage("Use local copy"));
        ButtonGroup bgrCopy = new ButtonGroup();
        bgrCopy.add(cbGlobal);
        bgrCopy.add(cbLocal);
        cbGlobal.setForeground(new Color(150, 0, 0));

        cbGlobal.setSelected(useGlobal);
        cbLocal.setSelected(!useGlobal);

        cbGlobal.setBackground(null);
        cbLocal.setBackground(null);

        // This group handles the clicks, so useGlobal changes at once when either radio button is
        // chosen, before OK is pressed.
        cbGlobal.addActionListener(this);
        cbLocal.addActionListener(this);

        // Columns hold a label, a 5 px gap, one column for each radio button, a 320 px area and a
        // 20 px margin; rows hold the name, the description, the radio buttons and the file
        // selection, which fills the rest.
        JPanel panel = new JPanel(new TableLayout(new double[][]{{TableLayout.PREFERRED, 5, TableLayout.PREFERRED,
                TableLayout.PREFERRED, 320, 20},
                {TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.FILL}}));
        panel.setBackground(null);

        panel.add(new JLabel(MDSC.getMessages().getMessage("Name")), "0,0,L,T");
        panel.add(title.getConfigurationPanel(), "2,0,4,0");
        panel.add(new JLabel(MDSC.getMessages().getMessage("Description")), "0,2,L,T");
        panel.add(description.getConfigurationPanel(), "2,2,4,2");

        panel.add(cbGlobal, "2,4");
        panel.add(cbLocal, "3,4");
        // While MDSC reports a modified state, the global/local choice is hidden; in that state
        // the listener saves the edited copy to the registry in any case.
        if (MDSC.isModified()) {
            cbGlobal.setVisible(false);
            cbLocal.setVisible(false);
        }

        // The inherited file-selection panel spans columns 0 to 4 in the last row.
        panel.add(super.createPanel(), "0,6,4,6");

        int value = JOptionPane.showConfirmDialog(MDSC.getMainWindow(), panel, MDSC.getMessages().getMessage(
                "Edit the file group \"%s\"").replace("%s", getTitle()), JOptionPane.OK_CANCEL_OPTION, JOptionPane
                .PLAIN_MESSAGE);

        if (value == JOptionPane.OK_OPTION)
            return true;
        else
            return false;
    }

    /* Script */
    @Override
    protected final IScriptElement createConverted(ScriptConfiguration config) {
        // The clone keeps fileName, groupID and timestamp, so after conversion it still counts as
        // the same group and version.
        FileGroup cloned = new FileGroup(config, currentViewLevel, ScriptElement.convertAll(config, getViewValues()),
                useGlobal);

        cloned.setTitle(title.convert(config).getValue().toString());

        String desc = description.convert(config).getValue().toString();
        if (desc != null)
            cloned.description.setValue(desc);

        cloned.fileName = fileName;
        cloned.groupID = groupID;
        cloned.timestamp = timestamp;
        return cloned;
    }

    @Override
    public final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        // A non-empty description is written as a long comment below the title. With an empty
        // description and the title "Docs", only a short "Begin of the file group "Docs"" comment
        // is written, then "( ", the files, a line break, ") " and the end comment.
        if (description.getValue().toString().length() > 0) {
            LongComment.create(
                    config,
                    MDSC.getMessages().getMessage("Begin of the file group") + " \"" + getTitle()
                            + "\"\n\n" + description.getValue().toString()).write(out, indent);
            out.write("\r\n");
        }
        else
            ShortComment.newInstance(
                    config,
                    MDSC.getMessages().getMessage("Begin of the file group") + " \"" + getTitle()
                            + "\"").write(out, indent);
        ScriptElement.writeIndent(out, indent);
        out.write("( ");

        // The member files are indented two more columns than the brackets.
        super.writeBody(out, indent + 2);

        out.write("\r\n");
        ScriptElement.writeIndent(out, indent);
        out.write(") ");

        ShortComment.newInstance(
                config,
                MDSC.getMessages().getMessage("End of the file group") + " \"" + getTitle() + "\"")
                .write(out, indent);
    }

    /* ActionListener */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicks from the two radio buttons only set useGlobal; events from any other source go to
        // the parent class.
        if (e.getSource() == cbGlobal) {
            useGlobal = true;
            return;
        }
        else if (e.getSource() == cbLocal) {
            useGlobal = false;
            return;
        }

        super.actionPerformed(e);
    }

    /* IScriptElement */
    @Override
    public final ArrayList getChildren() {
        ArrayList result = new ArrayList();

        ArrayList fileGroups = FileGroupRegistry.getFileGroups();
        // With an empty or null registry the result is empty, and the children of the view values
        // are not collected.
        if (fileGroups == null || fileGroups.size() == 0)
            return result;

        if (useGlobal) {
            for (Iterator i = fileGroups.iterator(); i.hasNext();) {
                FileGroup current = (FileGroup) i.next();
                // Only the first registry group with this ID and another timestamp is copied; this
                // group is then added to the result, so the caller sees it among the changed
                // children.
                if (current.groupID == groupID && current.timestamp != timestamp) {
                    copyFrom(current);

                    result.add(this);
                    break;
                }
            }
        }

        // The children of each view value are appended after any entry for this group.
        for (Iterator i = getViewValues().iterator(); i.hasNext();)
            result.addAll(((IScriptElement) i.next()).getChildren());

        return result;
    }

    @Override
    public final ArrayList getItems() {
        // This group comes first, followed by the items of each view value in order.
        ArrayList result = new ArrayList();
        result.add(this);

        for (Iterator i = getViewValues().iterator(); i.hasNext();)
            result.addAll(((IScriptElement) i.next()).getItems());

        return result;
    }

    @Override
    public final void scriptElementChanged(IScriptElement element, int eventType) {
        // Event 4 for a group with the same ID is refused with an exception, so a group is never
        // inserted into itself.
        if (element instanceof FileGroup && eventType == 4) {
            FileGroup item = (FileGroup) element;
            if (groupID == item.groupID)
                throw new IllegalArgumentException(MDSC.getMessages().getMessage(
                        "A file group cannot contain itself!"));
        }
        else if (element instanceof FileGroup && eventType == 7) {
            FileGroup item = (FileGroup) element;
            // Event type 7 with the same groupID sets MDSC.groupContainsItself and is not passed to the
            // parent.
            if (groupID == item.groupID) {
                MDSC.groupContainsItself = true;
                return;
            }
        }

        // Every other event, including 4 and 7 for groups with other IDs, goes to the parent
        // class.
        super.scriptElementChanged(element, eventType);
    }
}
