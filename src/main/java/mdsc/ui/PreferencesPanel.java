/*
 * Modal preferences form that loads its fields from Configuration and writes all of them back,
 * then saves, only when the user presses OK. editPreferences is the sole entry point. It builds a
 * fresh panel, shows it and returns whether the settings were stored. The form covers language,
 * preferred script version, view level, two flags and an embedded FileActionPanel for the default
 * file action names.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.Messages;
import mdsc.core.Configuration;
import mdsc.core.script.Version;
import mdsc.core.script.element.ViewElement;
import mdsc.io.ScriptFiles;

public final class PreferencesPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final JComboBox languageBox;
	private final JComboBox versionBox;
	private final JComboBox viewLevelBox;
	private final JCheckBox flipZoneBox;
	private final JCheckBox multipleVolumesBox;
	private final FileActionPanel fileActionPanel;

	private PreferencesPanel() {
		this.languageBox = new JComboBox();
		this.versionBox = new JComboBox();
		this.viewLevelBox = new JComboBox();
		this.flipZoneBox = new JCheckBox();
		this.multipleVolumesBox = new JCheckBox();
		double border = 5;
		// Two columns, one for labels and one for controls, over six preferred-size rows, each
		// preceded by a 5-pixel gap.
		double size[][] = {{border, TableLayout.PREFERRED, border, TableLayout.PREFERRED },
							{border, TableLayout.PREFERRED, border, TableLayout.PREFERRED, 
							border, TableLayout.PREFERRED, border, TableLayout.PREFERRED,
							border, TableLayout.PREFERRED, border, TableLayout.PREFERRED }};
		TableLayout layout = new TableLayout(size);
		setLayout(layout);
		String selectedLanguage = Configuration.getLanguage();
		Messages[] languages = ScriptFiles.loadLanguages();
		if (languages != null && languages.length > 0) {
			for (Messages g : languages) {
				languageBox.addItem(g);
				// Languages are matched by file name. When none matches, the first language added
				// stays selected.
				if (g.getFileName().equals(selectedLanguage)) {
					languageBox.setSelectedItem(g);
				}
			}
		}
		add(new JLabel(MDSC.getMessages().getMessage("Language")), "1,1");
		add(languageBox, "3,1,L,C");
		Version selectedVersion = Configuration.getPreferredVersion();
		for( Version v : Version.getAllVersions() ) {
			versionBox.addItem( v );
			if( v.equals( selectedVersion ) ) {
				versionBox.setSelectedItem( v );
			}
		}
		add( new JLabel( MDSC.getMessages().getMessage( "MyDefrag version" ) ), "1,3" );
		add( versionBox, "3,3,L,C" );
		// The view level is stored as an index into ViewElement.viewLevelNames. The box lists the
		// translated names in the same order, so the box index and the stored level line up.
		int selectedViewLevel = Configuration.getPreferredViewLevel();
		for( String v : ViewElement.viewLevelNames ) {
			viewLevelBox.addItem( MDSC.getMessages().getMessage( v ) );
		}
		viewLevelBox.setSelectedIndex( selectedViewLevel );
		add( new JLabel( MDSC.getMessages().getMessage( "View" ) ), "1,5" );
		add( viewLevelBox, "3,5,L,C" );
		add( new JLabel( MDSC.getMessages().getMessage( "Flip zone placement view" ) ), "1,7" );
		flipZoneBox.setSelected( Configuration.isZonePlacementFlip() );
		add( flipZoneBox, "3,7,L,C" );
		add( new JLabel( MDSC.getMessages().getMessage( "Allow multiple volumes" ) ), "1,9" );
		multipleVolumesBox.setSelected( Configuration.isAllowMultipleVolumeSelects() );
		add( multipleVolumesBox, "3,9,L,C" );
		ArrayList names = Configuration.getFileActionNames();
		// No script is passed, so edits to the names raise no script notices and removal asks for
		// no confirmation. Changes go straight into the list Configuration returned, unless that
		// list was null.
		this.fileActionPanel = new FileActionPanel( names, null );
		add( new JLabel( MDSC.getMessages().getMessage( "File action names" ) ), "1,11" );
		add( fileActionPanel, "3,11" );
	}
	
	public static boolean editPreferences() {
		PreferencesPanel prefPanel = new PreferencesPanel();
		if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(), prefPanel, MDSC.getMessages().getMessage("Edit preferences"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.YES_OPTION) {
			Configuration.setLanguage(((Messages) prefPanel.languageBox.getSelectedItem()).getFileName());
			Configuration.setPreferredVersion((Version) prefPanel.versionBox.getSelectedItem());
			Configuration.setPreferredViewLevel( prefPanel.viewLevelBox.getSelectedIndex() );
			Configuration.setZonePlacementFlip( prefPanel.flipZoneBox.isSelected() );
			Configuration.setAllowMultipleVolumeSelects( prefPanel.multipleVolumesBox.isSelected() );
			// Hands back the panel's list, which is the same object it was given unless
			// Configuration returned null.
			Configuration.setFileActionNames( prefPanel.fileActionPanel.getFileActionNames() );
			Configuration.save();
			return true;
		}
		return false;
	}

}
