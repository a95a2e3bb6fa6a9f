/*
 * Runs the edit dialog for a FileSelect's action list. It converts each FileAction into a copy and
 * shows one tab per copy, titled by the name at the same index. On OK it installs the copies and
 * calls fireChanged(0); on Cancel the originals stay. A failure while copying shows an error and
 * returns before the labels are refreshed. Every other outcome, including OK, Cancel and errors
 * during editing, ends with refreshActionsPanel.
 */
package mdsc.core.script.element.action.volume;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import mdsc.MDSC;
import mdsc.core.script.element.action.file.collection.FileAction;

final class FileSelectEditListener
implements ActionListener
{
	private FileSelect fileSelect = null;
	
	FileSelectEditListener(FileSelect fileSelect)
	{
		this.fileSelect = fileSelect;
	}
	
	/**
	 * Creates a copy of the FileAction list and provides a TabbedPane edit with the
	 * config panels.  If it is closed successfully, it stores the modified copy.
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			JTabbedPane panel;
			// Edits go to converted copies, so a cancelled dialog leaves fileSelect.fileActions
			// untouched.
			ArrayList actions = new ArrayList(fileSelect.fileActions.size());

			// backup
			try
			{
				Iterator iterator = fileSelect.fileActions.iterator();
				while(iterator.hasNext())
					actions.add(((FileAction)iterator.next()).convert(fileSelect.getConfiguration()));
			}
			catch(Exception exception)
			{
				JOptionPane.showMessageDialog(
					MDSC.getMainWindow(),
					"Unexpected error while copying!\n" + exception.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
				// Leaving here skips the label refresh at the end of the method.
				return;
			}
			
			// configuration
			panel = new JTabbedPane();
			panel.setPreferredSize(new Dimension(750, 600));
			
			// The tab title is read from the name list by the action's index, so there must be at
			// least as many names as actions.
			for(int index = 0; index < actions.size(); index++)
				panel.addTab(
					(String)fileSelect.getConfiguration().getFileActionNames().get(index),
					((FileAction)actions.get(index)).getConfigurationPanel());
			
			// edit
			if(
				JOptionPane.showConfirmDialog(
					MDSC.getMainWindow(),
					panel,
					MDSC.getMessages().getMessage("Edit the file action(s)"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION
				)
			{
				for(int index = 0; index < actions.size(); index++)
					fileSelect.fileActions.set(index, actions.get(index));
				// The copied list itself becomes the field, so FileSelect now holds the edited
				// objects.
				fileSelect.fileActions = actions;
				fileSelect.fireChanged(0);
			}
		
		}
		// unexpected error
		catch(Exception exception)
		{
			JOptionPane.showMessageDialog(
				MDSC.getMainWindow(),
				"Unexpected error while editing!\n" + exception,
				"Error", JOptionPane.ERROR_MESSAGE);
		}

		// update the labels
		fileSelect.refreshActionsPanel();
	}
}
