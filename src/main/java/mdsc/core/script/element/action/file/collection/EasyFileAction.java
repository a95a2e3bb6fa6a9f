/*
 * Maps a script element list onto five on/off groups, then rebuilds a list from those groups. The
 * constructor fills each group with a default element, scans the input to set flags and replace
 * defaults, and throws FormatException for any non-comment element it cannot place. createPanel
 * builds checkboxes from the flags; actionPerformed copies every box change back into the flags
 * and calls refreshBoxStates, which enables only the combinations the rules allow. createPanel
 * must run before actionPerformed or refreshBoxStates, since it creates the boxes, movePanel and
 * combo box they read. getElements regenerates the element list from the flags alone.
 */
package mdsc.core.script.element.action.file.collection;

import info.clearthought.layout.TableLayout;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.SortByScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.action.file.AddGap;
import mdsc.core.script.element.action.file.Defragment;
import mdsc.core.script.element.action.file.FastFill;
import mdsc.core.script.element.action.file.ForcedFill;
import mdsc.core.script.element.action.file.MoveToEndOfDisk;
import mdsc.core.script.element.action.file.MoveUpToZone;
import mdsc.core.script.element.action.file.SortByCreationDate;
import mdsc.core.script.element.action.file.SortByImportSequence;
import mdsc.core.script.element.action.file.SortByLastAccess;
import mdsc.core.script.element.action.file.SortByLastChange;
import mdsc.core.script.element.action.file.SortByName;
import mdsc.core.script.element.action.file.SortByNewestDate;
import mdsc.core.script.element.action.file.SortBySize;
import mdsc.exception.FormatException;

/**
 * Checkbox view over a fixed set of file actions. Each index of selectedOptions is one group, and
 * getElements emits the groups in this order: 0 defragment, 1 move to zone, 2 sort, 3 move to end of
 * disk, 4 add gap.
 */
public class EasyFileAction
extends ScriptElement implements ActionListener, IViewableElement
{
	private static final long serialVersionUID = 1L;
	/**
	 * Serialized state of the five groups; the Swing fields are transient and rebuilt by
	 * createPanel.
	 */
	private boolean[] selectedOptions;
    private transient JCheckBox[] boxes;
    
    private IScriptElement defragmentElement;

    private transient JPanel movePanel;
    private transient JCheckBox shufflingBox;
    /**
     * Only matters when group 1 is on: it decides whether FastFill gets the WithShuffling
     * argument.
     */
    private boolean shufflingOption;
    private transient JCheckBox forceBox;
    /**
     * Only matters when group 1 is on: it decides whether a ForcedFill is emitted.
     */
    private boolean forceOption;
    
    private transient JComboBox sortElements;
    private IScriptElement sortByElement;

    private IScriptElement moveToEndElement;

    private IScriptElement addGapElement;

    public EasyFileAction(final ScriptConfiguration config, final ArrayList elements)
    throws FormatException
    {
        super(config);
        this.selectedOptions = new boolean[5];
        
        // Defaults give each group an element to show even when the input lacks one. The code
        // allows MoveToEndOfDisk.create to return null, in which case group 3 gets no checkbox.
        this.defragmentElement = Defragment.create(this.config, null);   
        this.sortByElement = SortByName.create(this.config, null);
        this.moveToEndElement = MoveToEndOfDisk.create(this.config);
        this.addGapElement = AddGap.create(this.config, null);
        
        this.defragmentElement.addListener(this);
        this.sortByElement.addListener(this);
        if (this.moveToEndElement != null)
            this.moveToEndElement.addListener(this);
        this.addGapElement.addListener(this);
        
        Iterator it = elements.iterator();

        IScriptElement element;
        // The first matching branch wins. A sort element and a MoveToEndOfDisk exclude each other:
        // whichever comes second fails its guard and reaches the comment check, which throws. A
        // second AddGap does the same, while a second Defragment or sort element replaces the
        // first.
        while (it.hasNext())
        {
            element = (IScriptElement) it.next();
            element.addListener(this);
            if (element instanceof Defragment)
            {
                this.defragmentElement = element;
                this.selectedOptions[0] = true;
            }
            else if (element instanceof MoveUpToZone)
            {
                // MoveUpToZone, FastFill and ForcedFill all set group 1. getElements regenerates
                // them from the two flags rather than keeping the parsed elements.
                this.selectedOptions[1] = true;
            }
            else if (element instanceof FastFill)
            {
                this.selectedOptions[1] = true;
                if (((FastFill) element).isWithShuffling())
                    this.shufflingOption = true;   
            }
            else if (element instanceof ForcedFill)
            {
                this.selectedOptions[1] = true;
                this.forceOption = true;
            }
            else if (element instanceof SortByScriptElement && !this.selectedOptions[3])
            {
                this.sortByElement = element;
                this.selectedOptions[2] = true;
            }
            else if (element instanceof MoveToEndOfDisk && !this.selectedOptions[2])
            {
                // Only the flag is kept; getElements creates a fresh MoveToEndOfDisk rather than
                // using this element.
                this.selectedOptions[3] = true;
            }
            else if (element instanceof AddGap && !this.selectedOptions[4])
            {               
                this.addGapElement = element;
                this.selectedOptions[4] = true;
            }
            else if (!ScriptElement.isComment(element.getTypeName()))              
                throw new FormatException();
        }
    }
 
    @Override
    public final String getTitle()
    {
        return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[0]);
    }
    
    @Override
    public final ArrayList getElements()
    {
        // Groups are emitted in fixed order whatever the input order was. Example: groups 0 and 1
        // on, a normal defragment, shuffling on and force off give [fast Defragment, copy of the
        // stored Defragment, MoveUpToZone, FastFill WithShuffling].
        ArrayList ret = new ArrayList();
        
        try
        {
            if (this.selectedOptions[0])
            {
                IScriptElement e;
                // A normal defragment is preceded by an extra fast one, so this group yields two
                // elements; otherwise only the stored element's copy is added.
                if (((Defragment) this.defragmentElement).isNormal())
                {
                    e = Defragment.create(this.config, null);
                    if (e != null)
                        if (e instanceof Defragment)
                        {
                            ((Defragment) e).setFast();
                            ret.add(e);
                        }
                }
                MDSC.addIfNotNull(ret, MDSC.copyElement(this.defragmentElement));            
            }
            if (this.selectedOptions[1])
            { 
                // addIfNotNull skips any create call that returns null, so the group can yield
                // fewer elements.
                MDSC.addIfNotNull(ret, MoveUpToZone.create(this.config));
                MDSC.addIfNotNull(ret, FastFill.create(this.config, 
                                                       this.shufflingOption ? 
                                                           "WithShuffling" 
                                                           : null));
                if (this.forceOption)
                    MDSC.addIfNotNull(ret, ForcedFill.create(this.config));
            }
            if (this.selectedOptions[2])
                MDSC.addIfNotNull(ret, MDSC.copyElement(
                        this.sortByElement));
            if (this.selectedOptions[3])
                MDSC.addIfNotNull(ret, MoveToEndOfDisk.create(this.config));
            if (this.selectedOptions[4])
                MDSC.addIfNotNull(ret, MDSC.copyElement(this.addGapElement));
        }
        catch (Exception e)
        {
            // On an exception a dialog is shown and the elements gathered so far are returned.
            JOptionPane.showMessageDialog(MDSC.getMainWindow(),
                "Unexpected error while copying!\n" + e.getMessage(), "Error", 
                JOptionPane.ERROR_MESSAGE);            
        }
        return ret;
    }

    @Override
    protected final JPanel createPanel()
    {
        // The column widths are preferred, a 10 px gap, then
        // preferred. Rows 1 and 3 are 20 px spacers between the defragment, move and sort rows.
        JPanel P = new JPanel(new TableLayout(
            new double[][]{{TableLayout.PREFERRED, 10, TableLayout.PREFERRED},
                           {TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 20, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
        
        // One slot per group; a slot stays null when its group has no element.
        boxes = new JCheckBox[this.selectedOptions.length];

        if (this.defragmentElement != null)
        {
            this.boxes[0] = 
                new JCheckBox(this.defragmentElement.getTitle());
            P.add(this.boxes[0], "0,0");
            P.add(this.defragmentElement.getConfigurationPanel(), "2,0");
            this.boxes[0].setToolTipText(this.defragmentElement.getDescription());
        }
        
        this.boxes[1] = new JCheckBox(MDSC.getMessages().getMessage("Move files to zone"));
        P.add(this.boxes[1], "0,2");

        this.shufflingBox = new JCheckBox(MDSC.getMessages().getMessage("WithShuffling-Title"));
        this.shufflingBox.setToolTipText(MDSC.getMessages().getMessage("WithShuffling-Description"));
        this.shufflingBox.setSelected(this.shufflingOption);
        this.shufflingBox.addActionListener(this);

        // ForcedFill.create is called only to read a title and a description; the created elements
        // are not kept.
        this.forceBox = new JCheckBox(ForcedFill.create(
                this.config).getTitle());
        this.forceBox.setToolTipText(ForcedFill.create(
                this.config).getDescription());
        this.forceBox.setSelected(this.forceOption);
        this.forceBox.addActionListener(this);
        
        this.movePanel = new JPanel(new GridLayout(2,1));
        this.movePanel.add(this.shufflingBox);
        this.movePanel.add(this.forceBox);
                
        P.add(this.movePanel, "2,2");
        
        //sort by
        if (this.sortByElement != null)
        {
            this.boxes[2] = new JCheckBox(MDSC.getMessages().getMessage("Sort files"));
            P.add(this.boxes[2], "0,4");
            P.add(this.defragmentElement.getConfigurationPanel(), "2,0");
    
            //sort elements combobox --------------------------------------------------
            this.sortElements = new JComboBox();
            this.sortElements.addItem(SortByName.create(this.config, null));
            this.sortElements.addItem(SortByCreationDate.create(this.config, null));
            this.sortElements.addItem(SortByImportSequence.create(this.config, null));
            this.sortElements.addItem(SortByLastAccess.create(this.config, null));
            this.sortElements.addItem(SortByLastChange.create(this.config, null));
            this.sortElements.addItem(SortByNewestDate.create(this.config, null));
            this.sortElements.addItem(SortBySize.create(this.config, null));
            P.add(this.sortElements, "2,4");
            // Picks the entry whose type name equals the stored one, ignoring case; any mismatch
            // resets to index 0, so with no match the box ends on the first entry. For a stored
            // SortBySize, indices 0 to 5 reset to 0, then index 6 matches and the loop stops.
            for (int i=0; i<this.sortElements.getItemCount(); i++)
            {
                if (((IScriptElement) this.sortElements.getItemAt(i))
                        .getTypeName()
                        .equalsIgnoreCase(this.sortByElement.getTypeName()))
                {
                    this.sortElements.setSelectedIndex(i);
                    break;
                }
                else
                    this.sortElements.setSelectedIndex(0);
            }
            // Added after the selection loop because setSelectedIndex on a JComboBox fires
            // ActionEvents; registering first would replace sortByElement with whatever the loop
            // passes over.
            this.sortElements.addActionListener(this);
        }
        
        if (this.moveToEndElement != null)
        {
            this.boxes[3] = new JCheckBox(this.moveToEndElement.getTitle());
            // The cell spans columns 0 to 2, since this group has no configuration panel beside
            // it.
            P.add(this.boxes[3], "0,5,2,5");
        }
        
        if (this.addGapElement != null)
        {
            this.boxes[4] = new JCheckBox(this.addGapElement.getTitle());
            P.add(this.boxes[4], "0,6");
            P.add(this.addGapElement.getConfigurationPanel(), "2,6");
        }
        
        // setSelected on a JCheckBox does not fire ActionEvents, so registering the listener first
        // does not feed back into selectedOptions. A group without an element has no box.
        for (int i=0; i<this.selectedOptions.length; i++)
        {
            if (this.boxes[i] == null)
                continue;
            this.boxes[i].addActionListener(this);
            this.boxes[i].setSelected(this.selectedOptions[i]);
        }   

        // Applies the enabling rules to the initial flags before the panel is shown.
        refreshBoxStates();
        
        return P;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // Each source sets exactly one field; any other source is only logged. The box states are
        // refreshed after every event.
        if (e.getSource() == this.boxes[0])
        {
            this.selectedOptions[0] = this.boxes[0].isSelected();
        }
        else if (e.getSource() == this.boxes[1])
        {
            this.selectedOptions[1] = this.boxes[1].isSelected();
        }
        else if (e.getSource() == this.boxes[2])
        {
            this.selectedOptions[2] = this.boxes[2].isSelected();
        }
        else if (e.getSource() == this.boxes[3])
        {
            this.selectedOptions[3] = this.boxes[3].isSelected();
        }
        else if (e.getSource() == this.boxes[4])
        {
            this.selectedOptions[4] = this.boxes[4].isSelected();
        }
        else if (e.getSource() == this.shufflingBox)
        {
            this.shufflingOption = this.shufflingBox.isSelected();
        }
        else if (e.getSource() == this.forceBox)
        {
            this.forceOption = this.forceBox.isSelected();
        }
        else if (e.getSource() == this.sortElements)
        {
            // The combo entry itself becomes sortByElement; getElements copies it before emitting.
            this.sortByElement = (IScriptElement) this.sortElements.getSelectedItem();
        }
        else
        {
            MDSC.log();
        }
        refreshBoxStates();
    }
    
    /**
     * Defragment and move-to-zone stay enabled while ticked or while neither sort nor move-to-end
     * is ticked; sort and move-to-end stay enabled while ticked or while every other of groups 0
     * to 3 is off. Group 4 is never disabled. Example: ticking sort disables boxes 0, 1 and 3.
     * Disabling a box leaves its flag unchanged.
     */
    private void refreshBoxStates()
    {
        boolean b;
        //0
        b = this.selectedOptions[0] 
            || (!this.selectedOptions[2] && !this.selectedOptions[3]);        
        this.boxes[0].setEnabled(b);
        MDSC.setEnabledRecursive(
                this.defragmentElement.getConfigurationPanel(), b);
        
        //1
        b = this.selectedOptions[1] 
            || (!this.selectedOptions[2] && !this.selectedOptions[3]);        
        this.boxes[1].setEnabled(b);
        MDSC.setEnabledRecursive(this.movePanel, b);
        
        //2
        b = this.selectedOptions[2] 
            || (!this.selectedOptions[0] && !this.selectedOptions[1] && !this.selectedOptions[3]);
        this.boxes[2].setEnabled(b);
        this.sortElements.setEnabled(b);
        
        //3
        b = this.selectedOptions[3] 
            || (!this.selectedOptions[0] && !this.selectedOptions[1] && !this.selectedOptions[2]);
        if (this.boxes[3] != null)
            this.boxes[3].setEnabled(b);
    }
    
    @Override
    public final IScriptElement convert(final ScriptConfiguration config)
    {
        return null;
    }
    
    @Override
    public final String getTypeName()
    {
        return null;
    }
}
