/*
 * Asks the user to tick any number of the script's file action names in a modal OK/Cancel box and
 * reports which positions were ticked. chooseElements builds the panel and shows it. On OK it
 * walks the check boxes in order and collects the index of each ticked one.
 */
package mdsc.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import mdsc.MDSC;
import mdsc.core.script.Script;

public final class ChoiceDialog extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final JToggleButton[] buttons;
	
	/**
	 * Adds one check box per file action name, in list order, so a box's index is also the file
	 * action's index in the script's configuration.
	 */
	private ChoiceDialog( Script s, String item ) {
		ArrayList elementNames = s.getConfiguration().getFileActionNames();
		this.buttons = new JCheckBox[ elementNames.size() ];
		JPanel panel = new JPanel( new GridLayout( 0, 1 ) );
		ButtonGroup group = new ButtonGroup();
		for( int i = 0; i < buttons.length; i++ ) {
			buttons[ i ] = new JCheckBox( (String) elementNames.get( i ) );
			panel.add( buttons[ i ] );
		}
		setLayout( new BorderLayout() );
		// The prompt here, and the title in chooseElements, are message keys that are translated
		// before display.
		add( new JLabel( MDSC.getMessages().getMessage( item ) ), BorderLayout.NORTH );
		add( panel, BorderLayout.CENTER );
	}
	
	/**
	 * Returns null when the user cancels or closes the box, and an empty array when OK is pressed
	 * with nothing ticked. Indices come out ascending: ticking the first and third boxes gives {0,
	 * 2}.
	 */
	public static Integer[] chooseElements( Script s, String text, String title ) {
		ChoiceDialog panel = new ChoiceDialog( s, text );
		int selection = JOptionPane.showConfirmDialog( MDSC.getMainWindow(), panel, MDSC.getMessages().getMessage( title ),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
		if( selection == JOptionPane.YES_OPTION ) {
			ArrayList selectedIndices = new ArrayList();
			for( int i = 0; i < panel.buttons.length; i++ ) {
				if( panel.buttons[ i ].isSelected() ) {
					selectedIndices.add( Integer.valueOf( i ) );
				}
			}
			return (Integer[]) selectedIndices.toArray( new Integer[0] );
		}
		return null;
	}

}
