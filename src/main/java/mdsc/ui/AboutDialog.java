package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;

public final class AboutDialog extends JPanel {
	
	private static final long	serialVersionUID	= 1L;
	
	private AboutDialog() {
		int distance = 5;
		double[][] size = { { distance, TableLayout.PREFERRED, distance*2, TableLayout.PREFERRED, TableLayout.FILL }, 
				{ distance, TableLayout.PREFERRED, distance*4, TableLayout.PREFERRED, distance, TableLayout.PREFERRED,
				distance, TableLayout.PREFERRED, distance, TableLayout.PREFERRED, distance*4, TableLayout.PREFERRED } };
		TableLayout layout = new TableLayout( size );
		this.setLayout( layout );
		JLabel label = new JLabel( "MyDefrag Script Creator" );
		label.setFont( label.getFont().deriveFont( Font.BOLD ) );
		add( label, "1,1,4,1" );
		add( new JLabel( MDSC.getMessages().getMessage( "Version" ) ), "1,3" );
		add( new JLabel( "0.2.5 Beta" ), "3,3" );
		// GregorianCalendar months are zero-based, hence the minus one: a stored month of 3
		// becomes index 2, which is March.
		GregorianCalendar date = new GregorianCalendar( MDSC.buildDate[0], MDSC.buildDate[1]-1, MDSC.buildDate[2] );
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
		add( new JLabel( MDSC.getMessages().getMessage( "Build" ) ), "1,5" );
		add( new JLabel( format.format( date.getTime() ) ), "3,5" );
		// The expiry date is the build date moved on a year.
		date.add( GregorianCalendar.MONTH, 12 );
		add( new JLabel( MDSC.getMessages().getMessage( "Expiry date" ) ), "1,7" );
		add( new JLabel( format.format( date.getTime() ) ), "3,7" );
		add( new JLabel( MDSC.getMessages().getMessage( "Home" ) ), "1,9" );
		// The HTML only draws the link; opening it is left to LinkClickListener.
		label = new JLabel( "<html><body><a href=\"http://www.mdsc.example/mdsc\">www.mdsc.example/mdsc</a></body></html>" );
		label.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		label.addMouseListener( new LinkClickListener() );
		add( label, "3,9" );
		add( new JLabel( "Copyright (c) 2013 Alex Sample" ), "1,11,4,11" );
	}
	
	public static void showDialog() {
		JOptionPane.showMessageDialog( MDSC.getMainWindow(), new AboutDialog(), MDSC.getMessages().getMessage( "About" ),
				JOptionPane.INFORMATION_MESSAGE );
	}
	
	/**
	 * Opens the home link in the desktop browser; without one a click does nothing.
	 */
	private static final class LinkClickListener extends MouseAdapter {
		@Override
		public void mouseClicked( MouseEvent e ) {
			if( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
				try {
					Desktop.getDesktop().browse( new URI( "http://www.mdsc.example/mdsc" ) );
				} catch( Exception ex ) {
				}
			}
		}
	}
}
