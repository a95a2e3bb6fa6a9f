/*
 * Edits a volume's ordered rows of zones and settings. Each zone row binds one file group from the
 * shared list of groups, and settings rows carry volume action settings. The table uses the
 * element cell editor and renderer for panel-class columns, and a column of buttons adds a zone,
 * adds settings, or moves or removes the selected row. Each change is applied to the model and
 * reported to the owning ElementUpdater through scriptElementChanged, with 4 for an add, 6 for a
 * move and 5 for a remove. update then sets the button states and row heights, and
 * removeSelectionsFor drops the zone rows of one file group.
 */
package mdsc.ui;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.action.volume.FileSelect;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.core.script.element.setting.collection.VolumeActionSettings;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;
import mdsc.ui.table.FileGroupTableModel;

public final class ZonesPanel extends JPanel implements ActionListener, ListSelectionListener {
	private static final long serialVersionUID = 1L;
	
	private final ElementUpdater owner;
	private final ScriptConfiguration config;
	
	private final JTable table;
	private final FileGroupTableModel model;
	
	/**
	 * All file groups of the script, kept as given; each add reads this list again to find the
	 * groups that are not placed yet.
	 */
	private final ArrayList fileGroups;
	
	private JButton addButton = null;
	private JButton settingsButton = null;
	private JButton remove = null;
	private JButton moveUp = null;
	private JButton moveDown = null;

	public ZonesPanel(ElementUpdater pa, ScriptConfiguration config, ArrayList fileGroups, ArrayList l) {
		// Both lists are required: l holds the rows to show, and fileGroups holds the groups a new
		// zone may use.
		if(fileGroups == null || l == null)
			throw new IllegalArgumentException("File group/file action array list is NULL!");
		
		this.owner = pa;
		this.config = config;
		
		this.fileGroups = fileGroups;
		
		model = new FileGroupTableModel();
		
		model.addElements(l);
		// The volume hears its zones and settings rows, also those of an opened or imported script.
		for(Object o : l) ((IScriptElement) o).addListener(pa);
		
		table = new JTable(model);		
		table.setDefaultEditor(JPanel.class, new ElementCellEditor());
		table.setDefaultRenderer(JPanel.class, new ElementCellRenderer());
		table.setFillsViewportHeight(true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		
		JScrollPane p = new JScrollPane(table);
		p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		// Columns are the table filling the width, 5 gap, 50-pixel buttons and 5 gap; the add and
		// settings buttons get 60-pixel rows, the move and remove buttons get 42-pixel rows, and
		// the table spans all rows.
		this.setLayout(new TableLayout(new double[][] {{TableLayout.FILL, 5, 50, 5},{60,5,60,20,42,5,42,20,42,TableLayout.FILL}}));
		
		addButton = new JButton(ScriptFileReader.createToggleIcon("filegroup", false));
		settingsButton = new JButton(ScriptFileReader.createToggleIcon("script_setting", false));
		moveUp    = new JButton(ScriptFileReader.createIcon("up"));
		moveDown  = new JButton(ScriptFileReader.createIcon("down"));
		remove    = new JButton(ScriptFileReader.createIcon("remove"));
		
		addButton.addActionListener(this);
		settingsButton.addActionListener(this);
		moveUp.addActionListener(this);
		moveDown.addActionListener(this);
		remove.addActionListener(this);
		
		addButton.setToolTipText(MDSC.getMessages().getMessage("Add a new zone"));
		settingsButton.setToolTipText(MDSC.getMessages().getMessage("Add settings"));
		moveUp.setToolTipText(MDSC.getMessages().getMessage("Move the selected element up"));
		moveDown.setToolTipText(MDSC.getMessages().getMessage("Move the selected element down"));
		remove.setToolTipText(MDSC.getMessages().getMessage("Remove the selected element"));
		
		this.add(addButton, "2,0");
		this.add(settingsButton, "2,2");
		this.add(moveUp, "2,4");
		this.add(moveDown, "2,6");
		this.add(remove, "2,8");
		
		this.add(p, "0,0,0,9");
		
		this.update();
	}
	
	public final void valueChanged(ListSelectionEvent e) {
		if(!e.getValueIsAdjusting()) {
			this.update();
		}
	}
	
	private void update() {
		int index = table.getSelectedRow();
		
		// Same rules as the volume panel: -1 disables all three buttons, and the last row cannot
		// move down.
		moveUp.setEnabled(index > 0);
		moveDown.setEnabled(index >= 0 && index < (model.getRowCount()-1));
		remove.setEnabled(index >= 0);
		
		// Column 0 is set back to 50 pixels wide on every update.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		
		// Row heights are recomputed after every selection change and every action.
		MDSC.updateRowHeights(table, model, true);
	}

	public final void actionPerformed(ActionEvent e) {
		int index = table.getSelectedRow();
		
		if(e.getSource() == addButton) {
			ArrayList list = new ArrayList();
			
			// Copies the groups, so removing the placed ones below leaves the shared list
			// untouched.
			for(Iterator j = this.fileGroups.iterator(); j.hasNext();) {
				list.add(j.next());
			}
			
			// Only file groups that are not placed yet can be chosen.
			for(Iterator j = model.getElements().iterator(); j.hasNext();) {
				IScriptElement e2;
				
				if((e2 = (IScriptElement) j.next()) instanceof FileSelect) {
					// remove(Object) drops the first equal group, so each placed zone takes its
					// group out of the choices.
					list.remove(((FileSelect)e2).getFileGroup());
				}
			}
			
			if(list.size() == 0) {
				JOptionPane.showMessageDialog(MDSC.getMainWindow(),
						  					    MDSC.getMessages().getMessage("All file groups have been placed."),
						  					    MDSC.getMessages().getMessage("Information"),					  
						  					    JOptionPane.INFORMATION_MESSAGE);
				
				return;
			}
			
			final JComboBox box = new JComboBox(list.toArray());
			
	    	if(JOptionPane.showConfirmDialog(MDSC.getMainWindow(),				  
	    								   box,
	    								   MDSC.getMessages().getMessage("Choose a file group"),					  
	    								   JOptionPane.OK_CANCEL_OPTION,
					  					   JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && box.getSelectedItem() != null) {
	    		// A zone is added only on OK with a chosen group, and the new row goes at the end
	    		// of the table.
	    		FileSelect select = new FileSelect(config, (FileGroup) box.getSelectedItem(), null);
	    		
	    		model.addElement(select);
	    		select.addListener(owner);
				
				owner.scriptElementChanged(select, 4);
	    	}
		}
		else if(e.getSource() == settingsButton) {
			// This branch does no check, so each click appends another settings row.
			VolumeActionSettings settings = new VolumeActionSettings(config, 0, null);
			
			model.addElement(settings);
			settings.addListener(owner);
			
			owner.scriptElementChanged(settings, 4);
		}
		else if(e.getSource() == moveUp && index > 0) {
			model.moveUp(index);
			
			table.getSelectionModel().setSelectionInterval(index - 1, index - 1);
			// Starts editing column 1 of the moved row at its new index.
			table.editCellAt(index - 1, 1);

			owner.scriptElementChanged(model.getElementAt(index - 1), 6);
		}
		else if(e.getSource() == moveDown && index < model.getRowCount()-1) {
			model.moveDown(index);
			
			table.getSelectionModel().setSelectionInterval(index + 1, index + 1);
			table.editCellAt(index + 1, 1);
			
			// The owner is told with the element at its new position.
			owner.scriptElementChanged(model.getElementAt(index + 1), 6);
		}
		else if(e.getSource() == remove && index >= 0) {
			IScriptElement e2 = model.getElementAt(index);
			
			if(JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
					  MDSC.getMessages().getMessage("Remove the element '%s'?").replace("%s", e2.getTitle()),
					  MDSC.getMessages().getMessage("Confirm removal"),					  
					  JOptionPane.OK_CANCEL_OPTION,
					  JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
				
				// The element is read again at the same index before it is removed.
				e2 = model.getElementAt(index);
				
				model.removeAt(index);
				
				owner.scriptElementChanged(e2, 5);
				
				if(model.getRowCount() > 0) {
					// The index stays the same unless it pointed at the last row: removing index 2
					// of 3 leaves 2 rows and selects index 1.
					index = Math.max(0, Math.min(index, model.getRowCount()-1));
					
					table.getSelectionModel().setSelectionInterval(index, index);
					table.editCellAt(index, 1);
				}
				
				update();
			}
		}
		
		// Adding a row changes no selection, so the buttons are brought up to date here too.
		update();
	}

	public final void removeSelectionsFor(FileGroup fg) {
		for(int i=0; i<model.getRowCount(); i++) {
			if(model.getElementAt(i) instanceof FileSelect && ((FileSelect)model.getElementAt(i)).getFileGroup() == fg) {
				// i-- makes the loop check the same index again, which now holds the next row:
				// with matching rows at 0 and 1, both are removed at index 0.
				model.removeAt(i--);
			}
		}
	}
}
