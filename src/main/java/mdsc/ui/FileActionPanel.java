/*
 * Editor for an ordered list of file action names: a list view beside add, edit, remove, move-up
 * and move-down buttons. The list passed in is kept and changed in place. A DefaultListModel
 * mirrors it entry for entry, so every action changes both at the same index. When a script is
 * given, each change is reported to it with the affected index and a change code, and the script
 * is marked as changed. updateButtons keeps the buttons' enabled states in step with the
 * selection.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.MDSC;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptFileReader;

public final class FileActionPanel extends JPanel implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * This is the same list object the caller passed, or a new empty one when null was passed.
	 * getFileActionNames returns it, so the caller sees every edit.
	 */
	private final ArrayList fileActionNames;
	
	/**
	 * May be null. In that case no change notices go out and removal needs no confirmation.
	 */
	private final Script script;
	
	private transient JList fileList = null;
	
	private transient JButton addButton = null,
							  editButton = null,
							  removeButton = null,
							  moveUpButton = null,
							  moveDownButton = null;
	
	
	public FileActionPanel( ArrayList fileActionNames, Script script ) {
		this.fileActionNames = (fileActionNames == null) ? new ArrayList() : fileActionNames;
		this.script = script;
		DefaultListModel model = new DefaultListModel();
		for( String name : (ArrayList<String>) this.fileActionNames ) {
			model.addElement( name );
		}
		this.fileList = new JList( model );
		fileList.addListSelectionListener( this );
		this.addButton = new JButton( ScriptFileReader.createIcon( "add" ) );
		this.editButton = new JButton( ScriptFileReader.createIcon( "edit" ) );
		this.removeButton = new JButton( ScriptFileReader.createIcon( "remove" ) );
		this.moveUpButton = new JButton( ScriptFileReader.createIcon( "up" ) );
		this.moveDownButton = new JButton( ScriptFileReader.createIcon( "down" ) );
		addButton.addActionListener( this );
		editButton.addActionListener( this );
		removeButton.addActionListener( this );
		moveUpButton.addActionListener( this );
		moveDownButton.addActionListener( this );
		addButton.setToolTipText( MDSC.getMessages().getMessage( "Add a new file action name" ) );
		editButton.setToolTipText( MDSC.getMessages().getMessage( "Edit the selected file action name" ) );
		removeButton.setToolTipText( MDSC.getMessages().getMessage( "Remove the selected file action name" ) );
		moveUpButton.setToolTipText( MDSC.getMessages().getMessage( "Move the selected element up" ) );
		moveDownButton.setToolTipText( MDSC.getMessages().getMessage( "Move the selected element down" ) );
		// Columns are a 150-pixel list followed by three 45-pixel button columns spaced 5, 5 and
		// 10 pixels apart. Rows are two 45-pixel button rows 10 pixels apart. The list spans
		// column 0 across all three rows.
		double s = 10, b = 45, size[][] = { { 150, 5, b, 5, b, s, b },
										    { b, s, b } };
		TableLayout layout = new TableLayout( size );
		setLayout( layout );
		add( new JScrollPane( fileList ), "0,0,0,2" );
		add( addButton, "2,0" );
		add( editButton, "4,0" );
		add( removeButton, "6,0" );
		add( moveUpButton, "2,2" );
		add( moveDownButton, "4,2" );
		updateButtons();
	}
	
	public final ArrayList getFileActionNames() {
		return this.fileActionNames;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The selection from before the action, used to reselect a row afterwards.
		int selectedIndex = this.fileList.getSelectedIndex();
		if( e.getSource() == addButton ) {
			JTextField field = new JTextField();
			if( JOptionPane.showConfirmDialog( MDSC.getMainWindow(), field, MDSC.getMessages().getMessage( "New file action name" ),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION ) {
				// Empty input is ignored. Duplicates are checked without regard to case, so "Fast"
				// is refused when "fast" already exists.
				if ( field.getText().length() > 0 ) {
					if( contains( field.getText() ) ) {
						JOptionPane.showMessageDialog( MDSC.getMainWindow(), MDSC.getMessages().getMessage( "The name is already present." ),
								MDSC.getMessages().getMessage( "Error" ), JOptionPane.ERROR_MESSAGE );
					}else {
						getFileActionNames().add( field.getText() );
						DefaultListModel model = (DefaultListModel) fileList.getModel();
						model.addElement( field.getText() );
						notifyScript( -1, 0 );
					}
					// The entry count changed, so the move-down state of the selected row can
					// change too.
					updateButtons();
				}
			}
		}else if( e.getSource() == editButton ) {
			int index = fileList.getSelectedIndex();
			if( index >= 0 ) {
				JTextField field = new JTextField( (String) fileList.getSelectedValue() );
				if( JOptionPane.showConfirmDialog( MDSC.getMainWindow(), field, MDSC.getMessages().getMessage( "Edit the file action name" ),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION ) {
					if ( field.getText().length() > 0 ) {
						// The entry itself is no duplicate, so its name may stay or change only its
						// case.
						if( contains( field.getText() ) && !field.getText().equalsIgnoreCase( (String) fileActionNames.get( index ) ) ) {
							JOptionPane.showMessageDialog( MDSC.getMainWindow(), MDSC.getMessages().getMessage( "The name is already present." ),
									MDSC.getMessages().getMessage( "Error" ), JOptionPane.ERROR_MESSAGE );
						}else {
							getFileActionNames().set( index, field.getText() );
							DefaultListModel model = (DefaultListModel) fileList.getModel();
							model.setElementAt( field.getText(), index );
							notifyScript( index, 2 );
						}
						// Selects the edited row again.
						fileList.setSelectedIndex( selectedIndex );
					}
				}
			}
		}else if( e.getSource() == removeButton ) {
			int index = fileList.getSelectedIndex();
			// At least one name must remain, so a one-entry list refuses removal before the
			// selection is even checked.
			if( fileList.getModel().getSize() == 1 ) {
				JOptionPane.showMessageDialog( MDSC.getMainWindow(), MDSC.getMessages().getMessage( "Cannot remove the last element!" ),
						MDSC.getMessages().getMessage( "Error" ), JOptionPane.ERROR_MESSAGE );
			}else if( index >= 0 ) {
				// With no script the name is removed without asking; with a script the user must
				// confirm first.
				boolean remove = script == null;
				if( !remove ) {
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append( MDSC.getMessages().getMessage( "Do you want to remove the file action name \"%s\"?" ).replace( "%s", (String) fileList.getSelectedValue() ) ).append( "\n\n" );
					sBuilder.append( MDSC.getMessages().getMessage( "All file actions with this name in this script will be removed!" ) );
					remove = JOptionPane.showConfirmDialog( MDSC.getMainWindow(), sBuilder.toString(),
							MDSC.getMessages().getMessage( "Confirm removal" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE ) == JOptionPane.YES_OPTION;
				}
				if( remove ) {
					getFileActionNames().remove( index );
					DefaultListModel model = (DefaultListModel) fileList.getModel();
					model.removeElementAt( index );
					notifyScript( index, 1 );
					// Keeps the same row selected, or the new last row when the last row was
					// removed: removing row 2 of 3 selects row 1.
					fileList.setSelectedIndex( Math.min( selectedIndex, fileList.getModel().getSize()-1 ) );
				}
			}
		}else if( e.getSource() == moveUpButton ) {
			int index1 = fileList.getSelectedIndex();
			if( index1 > 0 ) {
				DefaultListModel model = (DefaultListModel) fileList.getModel();
				// Moves the row above its neighbour in both the model and the list. For example,
				// selected row 2 moves to row 1 and the selection follows it. The reported index
				// is the row's old position.
				model.insertElementAt( model.remove( index1 ), index1-1 );
				fileActionNames.add( index1-1, fileActionNames.remove( index1 ) );
				notifyScript( index1, 3 );
				fileList.setSelectedIndex( selectedIndex-1 );
			}
		}else if( e.getSource() == moveDownButton ) {
			int index1 = fileList.getSelectedIndex();
			DefaultListModel model = (DefaultListModel) fileList.getModel();
			// The button is enabled only when a row before the last is selected (see
			// updateButtons), so index1 is valid here.
			if( index1 < model.getSize() - 1 ) {
				model.insertElementAt( model.remove( index1 ), index1+1 );
				fileActionNames.add( index1+1, fileActionNames.remove( index1 ) );
				notifyScript( index1, 4 );
				fileList.setSelectedIndex( selectedIndex+1 );
			}
		}
	}
	
	/**
	 * Codes passed by the handlers are 0 for add with index -1, 1 for remove, 2 for rename, 3 for
	 * move up and 4 for move down. Each of the others carries the row's index before the change.
	 * Does nothing when the panel has no script.
	 */
	private void notifyScript( int index, int actionType ) {
		if( script != null ) {
			script.fileActionNamesChanged( index, actionType );
			script.setHasChanged( true );
		}
	}
	
	/**
	 * Case-insensitive linear search over the names.
	 */
	private boolean contains( String item ) {
		for( Iterator iterator = fileActionNames.iterator(); iterator.hasNext(); ) {
			if( ((String) iterator.next()).equalsIgnoreCase( item ) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Edit and both moves need a selection; move up also needs a row above it and move down a row
	 * below it. Runs on every selection change through valueChanged, and after an add.
	 */
	private void updateButtons() {
		editButton.setEnabled( fileList.getSelectedIndex() >= 0 );
		removeButton.setEnabled( fileList.getModel().getSize() > 0 && fileList.getSelectedIndex() >= 0 );
		moveUpButton.setEnabled( fileList.getSelectedIndex() > 0 );
		moveDownButton.setEnabled( fileList.getSelectedIndex() >= 0 && fileList.getSelectedIndex() < fileList.getModel().getSize()-1 );
	}
	
	
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		updateButtons();
	}
}
