/*
 * Edits a file condition as a table of rows, each a FileSelectionEntry that wraps one file,
 * folder, file group or special element with an include or exclude flag. The constructor calls
 * rebuildFileSelections, which parses a script element list into those rows or throws
 * FormatException when the list has another shape; getElements turns fileSelections back into such
 * a list. createPanel builds the table and buttons, and actionPerformed adds, moves and removes
 * rows through the table model while firing change events. The Swing fields stay null until
 * createPanel runs.
 */
package mdsc.core.script.element.bool.file.collection;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.bool.All;
import mdsc.core.script.element.bool.AndOr;
import mdsc.core.script.element.bool.Not;
import mdsc.core.script.element.bool.file.Directory;
import mdsc.core.script.element.bool.file.DirectoryName;
import mdsc.core.script.element.bool.file.FileName;
import mdsc.core.script.element.bool.file.ImportListFromBootOptimize;
import mdsc.core.script.element.bool.file.ImportListFromProgramHints;
import mdsc.exception.FormatException;
import mdsc.ui.ElementPanel;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;
import mdsc.ui.table.ElementTableModel;

/**
 * View level viewLevelNames[0]: a flat table of include and exclude rows. getElements turns the rows
 * back into "a or b and not(c or d)", and rebuildFileSelections accepts only lists of that shape.
 */
public class EasyFileSelection extends ScriptElement implements ActionListener, ListSelectionListener, IViewableElement{
    private static final long serialVersionUID = 1;
    
    /**
     * Each entry pairs an element with an exclude flag; getElements keeps the order of the include
     * rows and of the exclude rows.
     */
    private ArrayList fileSelections = new ArrayList();      // Current file selection
    
    // Swing components
    private transient JTable table = null;
    /**
     * Swing fields are transient, so after deserialization they are null again until createPanel
     * rebuilds them; update and actionPerformed use table, model and the buttons, so they need
     * createPanel to have run.
     */
    private transient ElementTableModel model = null;
    private transient JButton moveUp = null, moveDown = null, remove = null;
    
    /**
     * Dialog content for the Special buttons; it is built on the first such click and reused after
     * that.
     */
    private transient ElementPanel specialElementsSelector = null;
    
    /**
     * Throws FormatException when the list does not fit the include/exclude shape, for example two
     * file names joined by 'and'.
     */
    public EasyFileSelection(ScriptConfiguration config, ArrayList elements)throws FormatException{
        super(config);
        rebuildFileSelections(elements);
    }
    
    @Override
    public final String getTitle() {
        return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[0]);
    }
    
    /**
     * Splits the element list into include and exclude entries.
     * Elements are Directory, FileGroup, ImportListFromBootOptimize, ImportListFromProgramHints, FileName, DirectoryName or Not,
     * joined by 'and' / 'or'.
     */
    private void rebuildFileSelections(ArrayList elements)throws FormatException{
        fileSelections = new ArrayList();
        configurationPanel = null;
        
        // First check if ALL was selected - don't parse in that case
        if (elements == null || elements.size() ==0 || (elements.size() == 1 && ((IScriptElement)elements.get(0)).getTypeName().equals(All.create(config).getTypeName())))
            return;
        
        // first stays true until a pass accepts its first entry, or records whether the last
        // connector was 'or', and exclude marks the second pass; a leaf is accepted only when
        // first or after 'or', and a Not only when first or after 'and'.
        boolean first = true; boolean or = false; boolean exclude = false;
        // Add the inclusions, then the exclusions
        ArrayList notSelection = new ArrayList();
        // Pass 0 reads the given list and moves the contents of each accepted Not into
        // notSelection, and pass 1 reads those contents as exclude rows. Example: [file a, or,
        // folder b, and, Not(c or d)] gives include rows a and b in pass 0, then exclude rows c
        // and d in pass 1.
        for (int n=0; n<2; n++){
            ArrayList refList;
            if (n == 0)
                refList = elements == null ? new ArrayList() : elements;
            else
                refList = notSelection;
            
            if (n == 1){
                // first is reset so the first excluded element needs no connector before it; or
                // keeps whatever value pass 0 left.
                exclude = true; first = true;
            }
            
            for (IScriptElement element : (ArrayList<IScriptElement>) refList){
                // The listener is added before the comment check, so comments and connectors also
                // get this object as a listener.
                element.addListener(this);
                // Skip comments
                if (ScriptElement.isComment(element.getTypeName()))
                    continue;
                if (element.getTypeName().equals("and")){
                    or = false;
                } else if (element.getTypeName().equals("or")){
                    or = true;
                } else if (element instanceof Directory && (first || or)){
                    // Only a Directory whose value is 'yes', ignoring case, fits this view; any
                    // other value rejects the whole list.
                    if (! element.getValue().toString().equalsIgnoreCase("yes"))
                        throw new FormatException();
                    
                    fileSelections.add(new FileSelectionEntry(element, exclude, null));
                    first = false;
                } else if (element instanceof ImportListFromBootOptimize && (first || or)){
                    fileSelections.add(new FileSelectionEntry(element, exclude, null));
                    first = false;
                } else if (element instanceof ImportListFromProgramHints && (first || or)){
                    fileSelections.add(new FileSelectionEntry(element, exclude, null));
                    first = false;
                } else if (element instanceof FileName && (first || or)){
                    // The third argument is the same key the matching buttons pass to
                    // createToggleIcon; special elements get null.
                    fileSelections.add(new FileSelectionEntry(element, exclude, "file"));
                    first = false;
                } else if (element instanceof DirectoryName && (first || or)){
                    fileSelections.add(new FileSelectionEntry(element, exclude, "folder"));
                    first = false;
                } else if (element instanceof FileGroup && (first || or)){
                    fileSelections.add(new FileSelectionEntry(element, exclude, "filegroup"));
                    first = false;
                } else if (element instanceof Not && (first || !or) && !exclude){
                    // Only the Not's inner list is kept; getElements creates a new Not when it
                    // writes the list back.
                    notSelection.addAll( ((Not)element).getElementList() );
                    first = false;
                } else{
                    // Anything else, such as a leaf after 'and' or a Not after 'or', fails the
                    // parse.
                    throw new FormatException();
                }
            }
        }
    }
    
    @Override
    public final ArrayList getElements() {
        // New connector and Not elements are created on each call; rows are split by isRemove, and
        // each element is followed by 'or'.
        ArrayList includeList = new ArrayList();
        ArrayList excludeList = new ArrayList();
        
        for (IScriptElement element : (ArrayList<IScriptElement>) fileSelections)
            // Not?
            if (((FileSelectionEntry)element).isRemove()){
                excludeList.add(((FileSelectionEntry)element).getElement());
                excludeList.add(AndOr.create(config, "or"));
            }
            else{
                includeList.add(((FileSelectionEntry)element).getElement());
                includeList.add(AndOr.create(config, "or"));
            }
        
        // Remove trailing 'or'
        if (! includeList.isEmpty())
            includeList.remove(includeList.size()-1);
        // Example: include rows a, b and exclude rows c, d give [a, or, b, and, Not(c, or, d)];
        // with no include rows the result is just [Not(c, or, d)].
        if (! excludeList.isEmpty()){
            excludeList.remove(excludeList.size()-1);
            
            // Add not( <excludelist> )
            if (! includeList.isEmpty())
                includeList.add(AndOr.create(config, "and"));
            includeList.add(Not.create(config, excludeList.toArray(new IScriptElement[0]), 0));
        }
        
        // Nothing selected, just add 'all' in
        if (includeList.size() == 0)
            includeList.add(All.create(config));
        // With no rows this is [All], which rebuildFileSelections accepts without parsing and
        // turns back into an empty row list.
        return includeList;
    }
    
    
    @Override
    protected final JPanel createPanel(){
        JPanel panel = new JPanel();
        // Column 0 fills the width and holds the table across all eleven rows; columns 2 and 4 are
        // 52 pixels wide for the include and exclude buttons, with 5-pixel gaps, and the 15-pixel
        // gaps set the move and remove buttons apart.
        panel.setLayout(new TableLayout(new double[][]
                                                     {{TableLayout.FILL, 5,   52,   5,   52},   // X
                                                      {52,               5,   52,   5,   52,  5,  52,   15, 52,   15, 52}}));                // Y
        
        model = new ElementTableModel();
        model.addElements(fileSelections);
        table = new JTable(model);
        table.setDefaultEditor(JPanel.class, new ElementCellEditor());
        table.setDefaultRenderer(JPanel.class, new ElementCellRenderer());
        table.setFillsViewportHeight(true);
        // The handlers treat the selected row as the single row to move, remove or reselect, and
        // in this mode setSelectionInterval selects only its second index.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change calls valueChanged, which runs update to set the button states.
        table.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The constraint spans column 0 from row 0 through row 10.
        panel.add(scrollPane, "0,0,0,10");
        
        JButton includeFile = new JButton(ScriptFileReader.createToggleIcon("file", false));
        JButton excludeFile = new JButton(ScriptFileReader.createToggleIcon("file", true));
        JButton includeDirectory = new JButton(ScriptFileReader.createToggleIcon("folder", false));
        JButton excludeDirectory = new JButton(ScriptFileReader.createToggleIcon("folder", true));
        JButton includeFileGroup = new JButton(ScriptFileReader.createToggleIcon("filegroup", false));
        JButton excludeFileGroup = new JButton(ScriptFileReader.createToggleIcon("filegroup", true));
        JButton includeSpecial = new JButton(ScriptFileReader.createToggleIcon("misc", false));
        JButton excludeSpecial = new JButton(ScriptFileReader.createToggleIcon("misc", true));
        moveUp = new JButton(ScriptFileReader.createIcon("up"));
        moveDown = new JButton(ScriptFileReader.createIcon("down"));
        remove = new JButton(ScriptFileReader.createIcon("remove"));
        
        // actionPerformed dispatches on the endings File, Directory, FileGroup and Special and on
        // the 'include' prefix, so any new command must follow this naming.
        includeFile.setActionCommand("includeFile");
        excludeFile.setActionCommand("excludeFile");
        includeDirectory.setActionCommand("includeDirectory");
        excludeDirectory.setActionCommand("excludeDirectory");
        includeFileGroup.setActionCommand("includeFileGroup");
        excludeFileGroup.setActionCommand("excludeFileGroup");
        includeSpecial.setActionCommand("includeSpecial");
        excludeSpecial.setActionCommand("excludeSpecial");
        
        // moveUp, moveDown and remove are matched by event source, not by these commands, so they
        // must stay in their fields.
        moveUp.setActionCommand("moveUp");
        moveDown.setActionCommand("moveDown");
        remove.setActionCommand("remove");
        
        includeFile.setToolTipText(MDSC.getMessages().getMessage("Include files"));
        excludeFile.setToolTipText(MDSC.getMessages().getMessage("Exclude files"));
        
        includeDirectory.setToolTipText(MDSC.getMessages().getMessage("Include directories"));
        excludeDirectory.setToolTipText(MDSC.getMessages().getMessage("Exclude directories"));
        
        includeFileGroup.setToolTipText(MDSC.getMessages().getMessage("Include elements from another file group"));
        excludeFileGroup.setToolTipText(MDSC.getMessages().getMessage("Exclude elements from another file group"));
        
        includeSpecial.setToolTipText(MDSC.getMessages().getMessage("Include special elements"));
        excludeSpecial.setToolTipText(MDSC.getMessages().getMessage("Exclude special elements"));
        
        moveUp.setToolTipText(MDSC.getMessages().getMessage("Move the selected element up"));
        moveDown.setToolTipText(MDSC.getMessages().getMessage("Move the selected element down"));
        remove.setToolTipText(MDSC.getMessages().getMessage("Remove the selected element"));
        
        includeFile.addActionListener(this);
        excludeFile.addActionListener(this);
        includeDirectory.addActionListener(this);
        excludeDirectory.addActionListener(this);
        includeFileGroup.addActionListener(this);
        excludeFileGroup.addActionListener(this);
        includeSpecial.addActionListener(this);
        excludeSpecial.addActionListener(this);
        moveUp.addActionListener(this);
        moveDown.addActionListener(this);
        remove.addActionListener(this);
        
        panel.add(includeFile, "2,0");
        panel.add(excludeFile, "4,0");
        
        panel.add(includeDirectory, "2,2");
        panel.add(excludeDirectory, "4,2");
        
        panel.add(includeFileGroup, "2,4");
        panel.add(excludeFileGroup, "4,4");
        
        panel.add(includeSpecial, "2,6");
        panel.add(excludeSpecial, "4,6");
        
        panel.add(moveUp, "2,8");
        panel.add(moveDown, "4,8");
        
        panel.add(remove, "4,10");
        
        // update needs the buttons, table and model assigned above, so it runs last.
        update();
        return panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent event){
        try {
            // row is read before any change and used afterwards to reselect and reopen the editor;
            // it is -1 when nothing is selected.
            int row = table.getSelectedRow();
            // This test stands alone: for a file command the else-if chain below is still checked,
            // but none of its endings and none of the move or remove buttons match.
            if (event.getActionCommand().endsWith("File")){
                IScriptElement element = FileName.newInstance(config,null);
                element.addListener(this);
                if (event.getActionCommand().startsWith("include"))
                    model.addElement(new FileSelectionEntry(element, false, "file"));
                else
                    model.addElement(new FileSelectionEntry(element, true, "file"));
                
                // Only the second index counts in single selection mode, so this selects the
                // previously selected row again and opens its editor.
                table.getSelectionModel().setSelectionInterval(0, row);
                table.editCellAt(row, 0);
                // Every add branch sends change code 4 with the new element.
                fireScriptElementChanged(element, 4);
            }
            if (event.getActionCommand().endsWith("Directory")){
                IScriptElement element = DirectoryName.newInstance(config,null);
                element.addListener(this);
                if (event.getActionCommand().startsWith("include"))
                    model.addElement(new FileSelectionEntry(element, false, "folder"));
                else
                    model.addElement(new FileSelectionEntry(element, true, "folder"));
                
                table.getSelectionModel().setSelectionInterval(0, row);
                table.editCellAt(row, 0);
                fireScriptElementChanged(element, 4);
            }else if (event.getActionCommand().endsWith("FileGroup")){
                // A null result adds nothing.
                FileGroup element = MDSC.askNewFileGroup(config);
                if (element != null){
                    // Cycle check: groupContainsItself is cleared, change code 7 is sent, and if it comes
                    // back set the group would contain itself. The thrown message reaches the user
                    // through the catch below.
                    MDSC.groupContainsItself = false;
                    scriptElementChanged(element, 7);
                    if (MDSC.groupContainsItself)
                        throw new IllegalArgumentException(MDSC.getMessages().getMessage("A file group cannot contain itself!"));
                    else
                        element.addListener(this);
                    
                    // The exclude flag is the negation of the include prefix, the same rule the
                    // other branches express with if/else.
                    model.addElement(new FileSelectionEntry(element, ! event.getActionCommand().startsWith("include"), "filegroup"));
                    
                    table.getSelectionModel().setSelectionInterval(0, row);
                    table.editCellAt(row, 0);
                    
                    fireScriptElementChanged(element, 4);
                }
            }else if (event.getActionCommand().endsWith("Special")){
                // The choices are the special kinds rebuildFileSelections accepts; the Directory
                // is created with 'yes', the only value that parse allows.
                if (specialElementsSelector == null){
                    ArrayList items = new ArrayList();
                    items.add(Directory.newInstance(config, "yes"));
                    items.add(ImportListFromBootOptimize.newInstance(config));
                    MDSC.addIfNotNull(items, ImportListFromProgramHints.newInstance(config, null));
                    specialElementsSelector = new ElementPanel(items);
                }
                
                if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
                        specialElementsSelector,
                        MDSC.getMessages().getMessage("Choose a statement"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION){
                    if (specialElementsSelector.getSelectedElement() == null)
                        return;
                    else{
                        // A copy is taken so each added row gets its own element rather than the
                        // one kept in the reused selector.
                        IScriptElement element;
                        try{
                            // Deep copy
                            element = MDSC.copyElement(specialElementsSelector.getSelectedElement());
                            // Above method may have failed
                        } catch (Exception e){
                            // If the copy fails, nothing is added and the method returns here.
                            System.out.println("Unexpected error in EasyFileSelection.actionPerformed(): '" + e.getMessage() + "', deep copy of '" + specialElementsSelector.getSelectedElement() + "' failed");
                            return;
                        }
                        element.addListener(this);
                        
                        if (event.getActionCommand().startsWith("include"))
                            model.addElement(new FileSelectionEntry(element, false, null));
                        else
                            model.addElement(new FileSelectionEntry(element, true, null));
                        table.getSelectionModel().setSelectionInterval(0, row);
                        table.editCellAt(row, 0);
                        fireScriptElementChanged(element, 4);
                    }
                }
            }else if (event.getActionCommand().equals("excludeSpecial")){
            }
            else if (event.getSource() == moveUp){
                // The button is enabled only for rows above 0, so row - 1 is a valid index here.
                model.moveUp(table.getSelectedRow());
                table.getSelectionModel().setSelectionInterval(0, row - 1);
                table.editCellAt(row - 1, 0);
                fireScriptElementChanged(model.getElementAt(table.getSelectedRow()), 6);
                
            }else if (event.getSource() == moveDown){
                // Enabled only when a row below exists, so row + 1 stays inside the table.
                model.moveDown(table.getSelectedRow());
                table.getSelectionModel().setSelectionInterval(0, row + 1);
                table.editCellAt(row + 1, 0);
                fireScriptElementChanged(model.getElementAt(table.getSelectedRow()), 6);
                
            }else if (event.getSource() == remove){
                if (row != -1){
                    if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(),
                            MDSC.getMessages().getMessage("Remove '%s'?").replaceAll("%s", ((FileSelectionEntry)model.getElementAt(row)).getElement().getTitle()),
                            MDSC.getMessages().getMessage("Confirm removal"),
                            JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION){
                        
                        // The element is read before removal so the change event can still carry
                        // it.
                        IScriptElement element = model.getElementAt(table.getSelectedRow());
                        model.removeAt(table.getSelectedRow());
                        table.getSelectionModel().setSelectionInterval(0, row - 1);
                        table.editCellAt(row - 1, 0);
                        fireScriptElementChanged(element, 5);
                    }
                }else{
                    JOptionPane.showMessageDialog(MDSC.getMainWindow(), "No element selected", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e){
            // Any failure above, including the file group cycle message, ends up here as an error
            // dialog, and update still runs afterwards.
            JOptionPane.showMessageDialog(MDSC.getMainWindow(), e.getMessage(), MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
        }
        
        update();
    }
    
    private void update() {
        // moveUp needs a row above the selection, moveDown a row below it, and remove any
        // selection; with nothing selected getSelectedRow is -1 and all three are disabled.
        moveUp.setEnabled(table.getSelectedRow() > 0);
        moveDown.setEnabled(table.getSelectedRow() >= 0 && table.getSelectedRow() < model.getRowCount() -1);
        remove.setEnabled(table.getSelectedRow() >= 0);
        
        // Each row height follows the preferred height of its element's configuration panel; rows
        // that already have that height are left alone, since setRowHeight makes the table lay out
        // and repaint again.
        for (int i=0; i<model.getRowCount(); i++){
            if ((int)model.getElementAt(i).getConfigurationPanel().getPreferredSize().getHeight() != table.getRowHeight(i))
                table.setRowHeight(i, (int)model.getElementAt(i).getConfigurationPanel().getPreferredSize().getHeight());
        }
    }
    
    @Override
    public void valueChanged(ListSelectionEvent event){
        update();
    }
    
    @Override
    public final IScriptElement convert(ScriptConfiguration config){
        return null;
    }
    
    @Override
    public final String getTypeName(){
        // Returns null instead of a type name; rebuildFileSelections compares only the type names
        // of the elements it reads.
        return null;
    }
    
    @Override
    public final ArrayList getChildren() {
        // Children come from the rows before the table is touched, so the result is the same with
        // or without a panel.
        ArrayList children = new ArrayList();
        for (IScriptElement element : (ArrayList<IScriptElement>) fileSelections)
            children.addAll(element.getChildren());
        // Before createPanel has run there is no table to refresh.
        if (table == null)
            return children;
        // fireTableDataChanged makes the JTable drop its selection, so the selected row is saved
        // first and restored afterwards.
        int row = table.getSelectedRow();
        model.fireTableDataChanged();
        if (row >= 0){
            table.getSelectionModel().setSelectionInterval(0,row);
            table.editCellAt(row, 0);
        }
        
        return children;
    }
    
    @Override
    public final ArrayList getItems() {
        // Items are concatenated in the order of fileSelections.
        ArrayList children = new ArrayList();
        for (IScriptElement element : (ArrayList<IScriptElement>) fileSelections)
            children.addAll(element.getItems());
        return children;
    }
}
