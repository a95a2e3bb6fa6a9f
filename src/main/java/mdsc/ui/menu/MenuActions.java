/*
 * Handles clicks on the menu by comparing the event's action command with the localized labels
 * below, then acting on the shared application state held by MDSC. New, Open, Import, Close and
 * Exit first call confirmUnsavedChanges, which may save the current script or stop the action.
 * Save and Save as clear the script's changed flag only when saving reports success. An exception
 * thrown by any branch is shown in an error dialog. The main frame's view and state are refreshed
 * after every click that does not return early.
 */
package mdsc.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import mdsc.MDSC;
import mdsc.io.ScriptFiles;
import mdsc.ui.AboutDialog;
import mdsc.ui.ChoiceDialog;
import mdsc.ui.PreferencesPanel;
import mdsc.core.Configuration;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptConfiguration;

/**
 * This class is called when a menu item is clicked.
 */
public final class MenuActions implements ActionListener {
	/**
	 * Each label is looked up once, when the class is loaded, so the menu items must use these
	 * same strings as their action commands for the equals checks in actionPerformed to match.
	 */
	public static final String newText = MDSC.getMessages().getMessage("New");
	public static final String openText = MDSC.getMessages().getMessage("Open");
	public static final String saveText = MDSC.getMessages().getMessage("Save");
	public static final String saveAsText = MDSC.getMessages().getMessage("Save as");
	public static final String importText = MDSC.getMessages().getMessage("Import");
	public static final String exportText = MDSC.getMessages().getMessage("Export");
	public static final String closeText = MDSC.getMessages().getMessage("Close");
	public static final String validateText = MDSC.getMessages().getMessage("Validate");
	public static final String exitText = MDSC.getMessages().getMessage("Exit");

	public static final String fileGroupsText = MDSC.getMessages()
			.getMessage("File groups");
	public static final String preferencesText = MDSC.getMessages()
			.getMessage("Preferences");
	public static final String resetSettingsText = MDSC.getMessages()
			.getMessage("Reset settings");
	public static final String aboutText = MDSC.getMessages().getMessage("About");

	/**
	 * Processes the clicking in the menu.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Only one branch of this equals chain runs per click; a command that matches no label
		// reaches the final else.
		try {
			// New
			if (e.getActionCommand().equals(newText)) {
				// A new script gets a configuration for the preferred version, and only after the
				// old script has been saved or its changes dropped.
				if (confirmUnsavedChanges())
					MDSC.setScript(new Script(new ScriptConfiguration(
							Configuration.getPreferredVersion())));
			}
			// Open
			else if (e.getActionCommand().equals(openText)) {
				// This return leaves the method before the refresh at its end, so a cancelled Open
				// repaints nothing.
				if (!confirmUnsavedChanges())
					return;

				final Script tmpScript = ScriptFiles.openScript();
				// The current script is replaced only if a file was read and its global file
				// groups were resolved; otherwise the old script stays open.
				if (tmpScript != null && MDSC.resolveGlobalGroups(tmpScript))
					MDSC.setScript(tmpScript);
			}
			// Save
			else if (e.getActionCommand().equals(saveText)) {
				// With no script loaded, Save does nothing; a failed save leaves the changed flag
				// set, so a later New or Exit will still ask.
				if (MDSC.getScript() != null)
					if (ScriptFiles.saveScript(MDSC.getScript()))
						MDSC.getScript().setHasChanged(false);
			}
			// Save as
			else if (e.getActionCommand().equals(saveAsText)) {
				if (MDSC.getScript() != null)
					if (ScriptFiles.saveScriptAs(MDSC.getScript()))
						MDSC.getScript().setHasChanged(false);
			}
			// Import
			else if (e.getActionCommand().equals(importText)) {
				// As with Open, cancelling returns before the chooser opens and before the final
				// refresh.
				if (!confirmUnsavedChanges())
					return;
				final JFileChooser fc = new JFileChooser(Configuration
						.getMyDefragPath());

				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				fc.setDialogTitle(MDSC.getMessages().getMessage(
						"Import a MyDefrag script"));
				fc.setDialogType(JFileChooser.OPEN_DIALOG);

				if (fc.showOpenDialog(MDSC.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
					MDSC.log();
					final Script tmpScript = ScriptFiles.importScript(fc
							.getSelectedFile());
					// A null result leaves the current script in place and shows no success
					// message.
					if (tmpScript != null) {
						MDSC.setScript(tmpScript);
						JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages()
								.getMessage("Script successfully imported."),
								MDSC.getMessages().getMessage(
										"Operation completed successfully"),
								JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			// Export
			else if (e.getActionCommand().equals(exportText)) {
				if (MDSC.getScript() == null)
					return;
				// With zero or one file action the dialog is skipped and selectedActions stays
				// {0}, so only the first action is exported; with three actions the user picks,
				// and cancelling or picking none returns.
				final ArrayList fileActionNames = MDSC.getScript()
						.getConfiguration().getFileActionNames();
				Integer[] selectedActions = { 0 };
				if (fileActionNames.size() > 1) {
					selectedActions = ChoiceDialog.chooseElements(MDSC
							.getScript(), "Which actions shall be exportet?",
							"Export");
					if (selectedActions == null || selectedActions.length == 0)
						return;
				}

				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				fc.setDialogTitle(MDSC.getMessages()
						.getMessage("Export to a MyDefrag script"));
				fc.setDialogType(JFileChooser.SAVE_DIALOG);

				if (fc.showSaveDialog(MDSC.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
					MDSC.log();
					if (ScriptFiles.exportScripts(MDSC.getScript(), fc
							.getSelectedFile(), selectedActions))
						JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages()
								.getMessage("Script successfully exported."),
								MDSC.getMessages().getMessage(
										"Operation completed successfully"),
								JOptionPane.INFORMATION_MESSAGE);
				}
			}
			// Close
			else if (e.getActionCommand().equals(closeText)) {
				// The window is emptied only after the unsaved-changes check passes.
				if (confirmUnsavedChanges())
					MDSC.setScript(null);
			}
			// Validate
			else if (e.getActionCommand().equals(validateText)) {
				if (MDSC.getScript() == null)
					return;
				// Each file action is exported and parsed back; null means every one was read.
				final String error = ScriptFiles.validateScript(MDSC.getScript());
				if (error == null)
					JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages()
							.getMessage("The script is valid."),
							MDSC.getMessages().getMessage(
									"Operation completed successfully"),
							JOptionPane.INFORMATION_MESSAGE);
				else
					JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages()
							.getMessage("The script is not valid")
							+ ":\n\n" + error, MDSC.getMessages().getMessage("Error"),
							JOptionPane.ERROR_MESSAGE);
			}
			// Exit
			else if (e.getActionCommand().equals(exitText)) {
				// Disposing the main frame happens only after the unsaved-changes check passes.
				if (confirmUnsavedChanges())
					MDSC.getMainWindow().dispose();
			}
			// Groups
			else if (e.getActionCommand().equals(fileGroupsText)) {
				// The modified flag is true only while the group manager runs, also if it throws.
				MDSC.setModified(true);
				try {
					MDSC.manageFileGroups();
				} finally {
					MDSC.setModified(false);
				}
			}
			// Preferences
			else if (e.getActionCommand().equals(preferencesText)) {
				PreferencesPanel.editPreferences();
			}
			// Reset settings
			else if (e.getActionCommand().equals(resetSettingsText)) {
				if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
						.getMessage("Reset all settings to their defaults?"),
						resetSettingsText, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					Configuration.reset();
			}
			// About
			else if (e.getActionCommand().equals(aboutText)) {
				AboutDialog.showDialog();
			} else {
				MDSC.log();
			}
		} catch (final Exception e2) {
			// The exception's own message is the dialog text under a localized title; control then
			// falls through to the refresh.
			JOptionPane.showMessageDialog(MDSC.getMainWindow(), e2.getMessage(), MDSC
					.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
		}

		// Refresh runs after the try block whatever branch ran, but only when a main frame exists.
		if (MDSC.getMainWindow() != null) {
			MDSC.getMainWindow().updateTitle();
			MDSC.getMainWindow().updateMenuState();
		}
	}

	/**
	 * This function checks if the script has been modified. If the script
	 * hasn't be modified, the user is not asked. Otherwise the user may answer
	 * yes or no, or may abort the action.
	 * 
	 * @return True if the save was successful or the user doesn't intend to
	 *         save the changes. False if the save wasn't successful or the user
	 *         aborted.
	 */
	public static boolean confirmUnsavedChanges() {
		// With no script or no changes, true is returned at once and no dialog is shown.
		if (MDSC.getScript() == null || !MDSC.getScript().hasChanged())
			return true;
		else {
			// A Yes answer returns the outcome of the save itself, so a failed save stops the
			// caller's action just as Cancel does.
			switch (JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages()
					.getMessage("The script has been modified. Save the changes?"),
					MDSC.getMessages().getMessage("Unsaved changes"),
					JOptionPane.YES_NO_CANCEL_OPTION)) {
			case JOptionPane.YES_OPTION:
				return ScriptFiles.saveScript(MDSC.getScript());
			case JOptionPane.NO_OPTION:
				return true;
			case JOptionPane.CANCEL_OPTION:
				return false;
			default:
				// Closing the dialog without an answer lands here and counts as a cancel.
				return false;
			}
		}
	}
}
