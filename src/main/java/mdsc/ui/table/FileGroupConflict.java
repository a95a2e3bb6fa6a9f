/*
 * Holds one row of the file-group conflict table: a local file group, any later groups sharing its
 * group ID, the first matching global group in FileGroupRegistry, and how their ages compare. The
 * constructor compares timestamps and builds the radio-button panel. A click stores the button's
 * index in choice through actionPerformed, and applyChoice later carries out that choice on every
 * collected group. Choice numbers index actionLabels: 0 copies the global group over the local
 * ones, 1 saves the local group as global, 2 saves it under a new global ID, 3 keeps it local and
 * 4 does nothing.
 */
package mdsc.ui.table;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import mdsc.MDSC;
import mdsc.FileGroupRegistry;
import mdsc.core.script.element.bool.file.collection.FileGroup;

/**
 * Since each conflict depends on a file group a separation here doesn't make
 * sense.
 */
public final class FileGroupConflict implements ActionListener {
	/**
	 * The labels for the age of the local file group.
	 */
	private static final String ageLabels[] = { "is older", "is newer",
			"is equal" };

	/**
	 * The labels for each possible action.
	 */
	private final static String[] actionLabels = {
			"Update local file group",
			"Update global file group",
			"Import as new global file group",
			"Change to \"local\"",
			"None",
	};

	/**
	 * The tooltips of each action button.
	 */
	private static final String[] actionTooltips = {
			"Update the local copy whenever the global file group is changed",
			"Replace the global file group with his one",
			"A new global file group is created. The local copy will be changed whenever the global file group is changed.",
			"The local file group is unaffected by global changes",
			"None",
	};

	/**
	 * Whether there is a global file group in the registry which matches this
	 * one.
	 */
	private boolean hasExisting = false;

	/**
	 * The status of the group:<br>
	 * 0: local file group is older<br>
	 * 1: local file group is newer<br>
	 * 2: local file group is equal
	 */
	private int status = 2;

	/**
	 * The FileGroups the conflicting file group represents.
	 */
	private ArrayList fileGroups = new ArrayList();

	/**
	 * The selected choice.
	 */
	private int choice = 0;

	/**
	 * Contains the radio buttons attached to one group.
	 */
	private JPanel panel = null;

	/**
	 * Constructor which takes a file group to search for conflicts. The first
	 * global file group which matches the given one is compared by the time
	 * of the last modification.
	 * 
	 * @param localGroup
	 *            The file group to compare to the known groups. May not be
	 *            NULL.
	 */
	public FileGroupConflict(final FileGroup localGroup) {
		// A null group is rejected at once because every getter reads the first entry of
		// fileGroups.
		if (localGroup == null)
			throw new IllegalArgumentException(
					"The given file group was NULL!");

		// The first group added supplies the title, description and group ID used by the getters
		// and by applyChoice.
		fileGroups.add(localGroup);
		// GridLayout with zero rows and one column stacks the buttons one per line, however many
		// there are.
		panel = new JPanel(new GridLayout(0, 1));
		// A null background makes Swing use the parent's background.
		panel.setBackground(null);

		// Try to find a matching group. Only the first global group found is
		// checked.
		for (Iterator iter = FileGroupRegistry.getFileGroups().iterator(); iter
				.hasNext();) {
			final FileGroup globalGroup = (FileGroup) iter.next();
			// Both break statements leave the loop at the first match, so later matching global
			// groups are never compared.
			if (globalGroup.isSameGroup(localGroup)) {
				this.hasExisting = true;
				// Status names the local group's age: a newer global timestamp gives 0 ("is
				// older"), an older one gives 1 ("is newer").
				if (globalGroup.getTimestamp() > localGroup.getTimestamp())
					status = 0;
				else if (globalGroup.getTimestamp() < localGroup.getTimestamp())
					status = 1;
				else {
					/*
					 * If both groups have been modified at the same "moment" it
					 * is assumed that they are equal, so the choice is set to
					 * "None" (4) and no buttons are created.
					 */
					status = 2;
					// Choice 4 matches no branch in applyChoice, so equal groups are left
					// untouched and the panel stays empty.
					choice = 4;
					break;
				}

				final ButtonGroup actionButtons = new ButtonGroup();

				// Create the radio buttons which display what to do with the
				// common file groups. The last option "None" is not displayed.
				for (int i = 0; i < actionLabels.length - 1; i++) {
					final JRadioButton currentButton = new JRadioButton(MDSC.getMessages()
							.getMessage(actionLabels[i]));

					currentButton.setBackground(null);
					currentButton.setSelected(i == choice);

					currentButton.setToolTipText(MDSC.getMessages().getMessage(
							actionTooltips[i]));

					actionButtons.add(currentButton);
					currentButton.addActionListener(this);
					// The index travels as the action command and is parsed back in
					// actionPerformed.
					currentButton.setActionCommand(String.valueOf(i));

					panel.add(currentButton);
				}
				break;
			}
		}

		// Without a global match only options 2 and 3 are offered, and 2, saving as a new global
		// group, is preselected.
		if (!this.hasExisting) {
			choice = 2;

			// Without a matching global file group only the options 2 and 3
			// are displayed.
			final ButtonGroup actionButtons = new ButtonGroup();
			for (int i = 2; i <= 3; i++) {
				final JRadioButton currentButton = new JRadioButton(MDSC.getMessages()
						.getMessage(actionLabels[i]));

				currentButton.setBackground(null);
				currentButton.setSelected(i == choice);

				currentButton.setToolTipText(MDSC.getMessages().getMessage(
						actionTooltips[i]));

				actionButtons.add(currentButton);
				currentButton.addActionListener(this);
				currentButton.setActionCommand(String.valueOf(i));

				panel.add(currentButton);
			}
		}
	}

	/**
	 * @return The common title of the associated file groups. There is no
	 *         verification if there is really a common title.
	 */
	public final String getTitle() {
		// The first group's title stands for all collected groups.
		return ((FileGroup) fileGroups.get(0)).getTitle();
	}

	/**
	 * @return The common description of the associated file groups. There is
	 *         no verification if there is really a common description.
	 */
	public final String getDescription() {
		return ((FileGroup) fileGroups.get(0)).getDescription();
	}

	/**
	 * @return true if the global file group exists.
	 */
	public final boolean isPresent() {
		return hasExisting;
	}

	/**
	 * @return The label corresponding to the group status set.
	 */
	public final String getAgeText() {
		// The status indexes ageLabels; the label returned is a message key that
		// GlobalGroupTableModel translates.
		return ageLabels[status];
	}

	/**
	 * @return a JPanel containing the action menu.
	 */
	public final JPanel getPanel() {
		return this.panel;
	}

	/**
	 * Returns whether the conflict can be updated.
	 * 
	 * @return whether the conflict can be updated.
	 */
	public final boolean canUpdate() {
		// True if no matching global file group exists or the groups are not
		// equally old.
		return !this.hasExisting || this.status < 2;
	}

	/**
	 * @param group
	 *            The group to compare.
	 * @return Whether the given file group is contained in the actual queue.
	 */
	public final boolean containsGroup(final FileGroup group) {
		// Membership is decided by equal group IDs, not by isSameGroup; a null group throws here.
		for (Iterator iter = fileGroups.iterator(); iter.hasNext();)
			if (((FileGroup) iter.next()).getGroupID() == group.getGroupID())
				return true;
		return false;
	}

	/**
	 * Adds the given file group to the actual list.
	 * 
	 * @param group
	 *            The group to add.
	 */
	public final void addGroup(final FileGroup group) {
		// A null group is ignored.
		if (group != null)
			fileGroups.add(group);
	}

	/**
	 * Changes the selected choice.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {
			// A command that is not a number shows an error and leaves the previous choice in
			// place.
			choice = Integer.valueOf(e.getActionCommand()).intValue();
		} catch (final Exception e2) {
			JOptionPane.showMessageDialog(MDSC.getMainWindow(), "Error processing id \""
					+ e.getActionCommand() + "\"", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reflects the choice which should be made.
	 */
	public final void applyChoice() {
		// Option 1: A matching global file group exists.
		if (this.hasExisting) {
			// Copy the global file group over the local one.
			if (this.choice == 0) {
				// Get the global equivalence of the file group.
				final FileGroup globalGroup = FileGroupRegistry
						.findById(((FileGroup) fileGroups.get(0)).getGroupID());
				// The file group should exist, since it was identified with the
				// local one. But you never know...
				if (globalGroup != null) {
					// Copy the global file group over all local groups.
					for (Iterator iter = fileGroups.iterator(); iter.hasNext();)
						((FileGroup) iter.next()).copyFrom(globalGroup);
				} else
					JOptionPane.showMessageDialog(MDSC.getMainWindow(),
							"Unexpected error: The global file group with the id "
									+ ((FileGroup) fileGroups.get(0))
											.getGroupID()
									+ " does not exist!", MDSC.getMessages().getMessage(
									"Error"), JOptionPane.ERROR_MESSAGE);
			}
			// Copy the local file group over the global one.
			else if (this.choice == 1)
				FileGroupRegistry.save((FileGroup) fileGroups.get(0));
			// The local file group gets an own new ID.
			else if (this.choice == 2) {
				// The new group ID is given to all associated local groups
				// before the group is saved as a new global one.
				((FileGroup) fileGroups.get(0)).resetGroupID();
				// Only the first group gets a fresh ID; it is then copied to every other collected
				// group, so they all stay one group before the first is saved as a new global one.
				final long newGroupID = ((FileGroup) fileGroups.get(0))
						.getGroupID();

				for (Iterator iter = fileGroups.iterator(); iter.hasNext();)
					((FileGroup) iter.next()).setGroupID(newGroupID);
				// The first group is saved as the new global group, under the ID it received
				// above.
				FileGroupRegistry.save((FileGroup) fileGroups.get(0));
			}
			// Keep the local file groups local.
			else if (this.choice == 3) {
				// Every collected group is switched to its local copy, not just the first.
				for (Iterator iter = fileGroups.iterator(); iter.hasNext();)
					((FileGroup) iter.next()).useLocalCopy();
			}
		}
		// Option 2: File group does not exist.
		else {
			// Copy this file group to the global folder.
			if (this.choice == 2)
				FileGroupRegistry.save((FileGroup) fileGroups.get(0));
			// Keep the local file groups local.
			else if (this.choice == 3) {
				// Without a global match only choices 2 and 3 can be picked from the panel, so
				// choices 0 and 1 do nothing in this branch.
				for (Iterator iter = fileGroups.iterator(); iter.hasNext();)
					((FileGroup) iter.next()).useLocalCopy();
			}
		}
	}
}
