/*
 * Lists FileInfo entries and shows the selected entry's title, description and version in a
 * read-only column on the right. Selection changes reach valueChanged, which fills or clears the
 * three fields. The constructor selects the first entry when there is one, so the fields are
 * filled from the start. getSelectedFileInfo returns the entry that is currently selected, or null
 * when none is.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.MDSC;
import mdsc.core.script.FileInfo;

public final class FileInfoPanel extends JPanel implements ListSelectionListener {
	private static final long serialVersionUID = 8223810294307833385L;
	
	private final JList list;
	
	private final JTextArea titleArea = new JTextArea();
	private final JTextArea descriptionArea = new JTextArea();
	private final JLabel versionLabel = new JLabel();
	
	public FileInfoPanel(ArrayList list) {
		// Every element must be a FileInfo, because toArray into a FileInfo array fails on any
		// other type.
		this.list = new JList((FileInfo[]) list.toArray(new FileInfo[0]));
		
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.addListSelectionListener(this);
		
		this.setLayout(new BorderLayout());
		
		// One column 256 pixels wide; the rows are label, 60-pixel title, 20 gap, label, 100-pixel
		// description, 20 gap, label, version, then filler.
		JPanel panel = new JPanel(new TableLayout(new double[][] {{256},{TableLayout.PREFERRED, 60, 20, TableLayout.PREFERRED, 100, 20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL}}));
		
		titleArea.setEditable(false);
		titleArea.setWrapStyleWord(true);
		titleArea.setLineWrap(true);
		// Takes a plain panel's background so that the read-only text area looks like a label.
		titleArea.setBackground(new JPanel().getBackground());
		titleArea.setOpaque(true);
		
		descriptionArea.setEditable(false);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setLineWrap(true);
		descriptionArea.setOpaque(true);
		descriptionArea.setBackground(new JPanel().getBackground());
		
		JScrollPane p = new JScrollPane(descriptionArea);
		p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		p.setBorder(null);
		
		panel.add(new JLabel(MDSC.getMessages().getMessage("Title") + ":"), "0,0,L,T");
		panel.add(titleArea, "0,1");
		panel.add(new JLabel(MDSC.getMessages().getMessage("Description") + ":"), "0,3,L,T");
		panel.add(p, "0,4");
		panel.add(new JLabel(MDSC.getMessages().getMessage("Version") + ":"), "0,6,L,T");
		panel.add(versionLabel, "0,7,L,T");
		
		this.add(new JScrollPane(this.list), BorderLayout.CENTER);
		this.add(panel, BorderLayout.EAST);
		this.setMinimumSize(new Dimension(500,300));
		this.setPreferredSize(new Dimension(500,300));
		
		// Here list is the constructor argument, not the JList field; selecting index 0 fires
		// valueChanged, which fills the fields.
		if(list.size() > 0)
			this.list.setSelectedIndex(0);
	}

	public final void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while a selection is still changing, so the fields are set
		// once per finished change.
		if(!e.getValueIsAdjusting()) {
			// Index -1 means nothing is selected, and then all three fields are emptied.
			if(list.getSelectedIndex() == -1) {
				this.titleArea.setText("");
				this.descriptionArea.setText("");
				this.versionLabel.setText("");
			}
			else {
				this.titleArea.setText(((FileInfo)list.getSelectedValue()).getTitle());
				this.descriptionArea.setText(((FileInfo)list.getSelectedValue()).getDescription());
				this.versionLabel.setText(((FileInfo)list.getSelectedValue()).getVersion().toString());
			}
		}
	}
	
	public final FileInfo getSelectedFileInfo() {
		if(list.getSelectedIndex() == -1)
			return null;
		else
			return (FileInfo) list.getSelectedValue();
	}
}
