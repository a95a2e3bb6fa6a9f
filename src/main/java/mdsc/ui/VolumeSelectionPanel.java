/*
 * Edits an ordered list of volume elements. It has a single-selection table on the left, add, move
 * and remove buttons, and a content area that shows the selected element's configuration panel.
 * Selection changes and button actions go through valueChanged and actionPerformed. These update
 * the model and tell the owning ElementUpdater through scriptElementChanged, passing 4 after an
 * add, 6 after a move and 5 after a remove. updateContentArea keeps the button states and the
 * content area in step with the selected row.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.ElementUpdater;
import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.VolumeSelect;
import mdsc.core.script.element.bool.volume.collection.VolumeSelection;
import mdsc.ui.table.VolumeTableModel;

public final class VolumeSelectionPanel extends JPanel implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Receives every change notice and is added as a listener to each volume created here.
	 */
	private final ElementUpdater owner;
	private final ScriptConfiguration config;
	
	private JTable table = null;
	private VolumeTableModel model = null;
	
	private JButton addButton = null;
	private JButton remove = null;
	private JButton moveUp = null;
	private JButton moveDown = null;
	
	private JPanel content = null;
	
	public VolumeSelectionPanel(ElementUpdater owner, ScriptConfiguration config, ArrayList volumeSelections) {
		this.owner = owner;
		this.config = config;
		
		// The list may be empty but not null; an empty list gives an empty table in which only the
		// add button is enabled.
		if(volumeSelections == null)
			throw new IllegalArgumentException("Volume selections array list is NULL!");
		
		model = new VolumeTableModel();
		
		model.addElements(volumeSelections);
		
		table = new JTable(model);
		table.setFillsViewportHeight(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		
		JScrollPane p = new JScrollPane(table);
		p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		addButton = new JButton(ScriptFileReader.createIcon("add"));
		moveUp    = new JButton(ScriptFileReader.createIcon("up"));
		moveDown  = new JButton(ScriptFileReader.createIcon("down"));
		remove    = new JButton(ScriptFileReader.createIcon("remove"));
		
		addButton.addActionListener(this);
		moveUp.addActionListener(this);
		moveDown.addActionListener(this);
		remove.addActionListener(this);
		
		addButton.setToolTipText(MDSC.getMessages().getMessage("Add a new volume"));
		moveUp.setToolTipText(MDSC.getMessages().getMessage("Move the selected element up"));
		moveDown.setToolTipText(MDSC.getMessages().getMessage("Move the selected element down"));
		remove.setToolTipText(MDSC.getMessages().getMessage("Remove the selected element"));
		
		// A single volume outside the extended mode is shown without the list and its buttons.
		if(Configuration.isAllowMultipleVolumeSelects() || model.getRowCount() != 1) {
			// Columns are the 180-pixel table, 5 gap, 42-pixel buttons, 10 gap, a 2-pixel
			// separator, 10 gap, then the content area filling the rest; the buttons sit on rows
			// 0, 2, 4 and 6, and the table spans all rows.
			this.setLayout(new TableLayout(new double[][] {{180, 5, 42, 10, 2, 10,TableLayout.FILL},{42,20,42,5,42,20,42,TableLayout.FILL}}));
		
			this.add(addButton, "2,0");
			this.add(moveUp, "2,2");
			this.add(moveDown, "2,4");
			this.add(remove, "2,6");
			
			this.add(p, "0,0,0,7");
	
			JPanel b = new JPanel(new GridLayout());
			// A one-pixel light grey left border draws the vertical separator line.
			b.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.LIGHT_GRAY));
			
			this.add(b, "4,0,4,7");
			
			content = new JPanel(new GridLayout(1,1));
			this.add(content, "6,0,6,7");
		}
		else {
			// The buttons are still created and enabled or disabled by updateContentArea, but they
			// are never added, so only the content area shows.
			this.setLayout(new GridLayout(1,1));

			content = new JPanel(new GridLayout(1,1));
			this.add(content);
		}
		
		// Selects the first row so its panel appears at once; with no rows there is nothing to
		// show, and the buttons are set for the empty list.
		if(model.getRowCount() > 0)
			table.getSelectionModel().setSelectionInterval(0, 0);
		else
			updateContentArea();
	}
	
	public final void valueChanged(ListSelectionEvent e) {
		if(!e.getValueIsAdjusting()) {
			this.updateContentArea();
		}
	}
	
	private void updateContentArea() {
		// getSelectedRow returns -1 when no row is selected, which disables all three row buttons.
		int index = table.getSelectedRow();
		
		moveUp.setEnabled(index > 0);
		// Move down needs a row below the selected one: with 3 rows, index 2 disables it.
		moveDown.setEnabled(index >= 0 && index < (model.getRowCount()-1));
		remove.setEnabled(index >= 0);
		
		// content is a one-cell grid, so the old panel is removed before the new one is added;
		// revalidate and repaint then show the changed children.
		content.removeAll();
		
		if(index >= 0) {
			content.add(model.getElementAt(table.getSelectedRow()).getConfigurationPanel());
		}
		
		content.revalidate();
		content.repaint();
	}
	
	public final void actionPerformed(ActionEvent e) {
		int index = table.getSelectedRow();
		
		if(e.getSource() == addButton){
			VolumeSelect volumeSelect = new VolumeSelect(config, new VolumeSelection(config, 0, null, true), new ArrayList(), new ArrayList());
			// Numbers the new volume after the current row count: with two rows, the title ends in
			// 3.
			volumeSelect.setTitle(MDSC.getMessages().getMessage("Volume") + " " + (model.getRowCount() + 1) + "");
			
			model.addElement(volumeSelect);
			
			volumeSelect.addListener(owner);
			
			owner.scriptElementChanged(volumeSelect, 4);
			
			// Restores the previous selection, since adding a row may clear it; the buttons follow
			// the new row count.
			if(index >= 0)
				table.getSelectionModel().setSelectionInterval(index, index);
			updateContentArea();
		}
		else if(e.getSource() == moveUp && index > 0) {			
			// After the swap the moved element sits at index - 1, so row 2 goes to row 1;
			// selecting it fires valueChanged, which refreshes the buttons and the content.
			model.moveUp(index);
			
			owner.scriptElementChanged(model.getElementAt(index - 1), 6);
			
			table.getSelectionModel().setSelectionInterval(index - 1, index - 1);
		}
		else if(e.getSource() == moveDown && index < model.getRowCount()-1) {
			model.moveDown(index);
			
			owner.scriptElementChanged(model.getElementAt(index + 1), 6);
			
			table.getSelectionModel().setSelectionInterval(index + 1, index + 1);
		}
		else if(e.getSource() == remove && index >= 0) {
			IScriptElement e2 = model.getElementAt(index);
			
			// The element's title replaces %s in the translated message.
			if(JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
					  MDSC.getMessages().getMessage("Remove the volume \"%s\"?").replace("%s", e2.getTitle()),
					  MDSC.getMessages().getMessage("Confirm removal"),					  
					  JOptionPane.OK_CANCEL_OPTION,
					  JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
				
				e2 = model.getElementAt(index);

				model.removeAt(index);
				
				// The owner is told with the removed element, which is no longer in the model.
				owner.scriptElementChanged(e2, 5);
			}
		}
	}
}
