/*
 * Script setting that holds a debug level as an Integer. It is edited either as a number in a
 * spinner from 0 to 511 or bit by bit in nine checkboxes, one per kind of message. A change on
 * either side stores the value and updates the other side, with actioning raised so the event this
 * causes is ignored. The panel is built once and kept, parse reads the number, and writeBody
 * writes it as Debug( n ).
 */
package mdsc.core.script.element.setting;

import info.clearthought.layout.TableLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;

public class Debug extends ScriptElement implements ActionListener, ChangeListener {
    
	private static final long serialVersionUID = 1L;
	
	private transient JPanel panel = null;
    private transient JCheckBox[] boxes = null;
    private transient JSpinner spinner = null;
    /** Actionlistener can actionPerformed be called ? */
    private transient boolean actioning = false;

    /**
     * Constructor
     */
    private Debug(ScriptConfiguration config, Object value) {
    	super(config);
    	setValue(value);
    }
    
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return Debug.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "Debug";
	}

    @Override
    public final void setValue(Object value) {
        // Any value that is not an Integer, null included, is stored as 0.
        super.setValue(value != null && (value instanceof Integer) ? value : new Integer(0));
        if(this.panel != null) {
        	// The flag is raised before the spinner is set, so stateChanged ignores the event this
        	// causes.
        	actioning = true;
        	this.spinner.setValue(getValue());
            refreshCheckBoxes();
        	actioning = false;
        }
    }

	@Override
	public final Object getDefaultValue() {
		return new Integer(0);
	}

    @Override
    @SuppressWarnings("deprecation")
	protected final JPanel createPanel() {
        if(panel == null) {
            // The layout has one column and ten rows: row 0 holds the spinner line and rows 1 to 9
            // hold the checkboxes.
            panel = new JPanel(new TableLayout(new double[][] { {TableLayout.PREFERRED}, { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
            panel.setToolTipText(getDescription());
            
            JPanel upperPanel = new JPanel(new FlowLayout());
            upperPanel.setForeground(null);
            upperPanel.setBackground(null);
            
            // The range 0 to 511 matches the nine checkbox bits exactly, since 2^9 - 1 = 511.
            spinner = new JSpinner(new SpinnerNumberModel(0, 0, 511, 1));
            spinner.addChangeListener(this);
            spinner.setBackground(null);
            upperPanel.add(new JLabel(MDSC.getMessages().getMessage("Value") + ": "));
            upperPanel.add(spinner);
            panel.add(upperPanel, "0,0,L,C");
            

            // Checkboxes to view
            String [] labels = new String [] {
			    MDSC.getMessages().getMessage("Fatal error messages."),
			    MDSC.getMessages().getMessage("Warning messages."),
				MDSC.getMessages().getMessage("Basic information messages."),
				MDSC.getMessages().getMessage("Scripting information messages."),
				MDSC.getMessages().getMessage("Scripting high-detail information messages."),
				MDSC.getMessages().getMessage("Volume analysis information messages."),
				MDSC.getMessages().getMessage("Volume analysis high-detail information messages."),
				MDSC.getMessages().getMessage("Moving items information messages."),
				MDSC.getMessages().getMessage("Moving items high-detail information messages."),
			};
            boxes = new JCheckBox [labels.length];
            for(int i = 0; i < labels.length; i++) {
				// Checkbox i sits in row i + 1 and stands for bit i of the value, with bit 0 on
				// the first label.
				panel.add(boxes[i] = new JCheckBox(labels[i]), "0," + (i + 1) + ",L,C");
				boxes[i].addActionListener(this);
				boxes[i].setBackground(null);
            }
            
            // Calling setValue again now that the widgets exist makes them show the stored value.
            setValue(getValue());
        }
        return panel;
    }
    
    private void refreshCheckBoxes() {
    	if(panel != null) {
    		// parseLevel gives -1 for non-numeric text, and the value > 0 test then clears every
    		// box. For example, 5 is binary 101, which selects boxes 0 and 2.
    		int value = parseLevel(getValue().toString());
	    	for(int i = 0; i < boxes.length; i++) {
	    		boxes[i].setSelected(value > 0 && ((value >> i) & 1) == 1);
	    	}
            panel.revalidate();
    	}
    }

    @Override
    protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        out.write(getTypeName() + "( " + getValue().toString() + " )");
    }

    @Override
    public final IScriptElement parse(ScriptFileReader buffer, ScriptConfiguration config) throws IOException, UnknownElementException {
        ScriptElement.expectChar(buffer, '(');
        String value = ScriptElement.readValue(buffer);
        ScriptElement.expectChar(buffer, ')');

        int level = 0;
        // Spaces are removed first, so "1 2" reads as 12. Text that still fails to parse, or a
        // null value, is logged and leaves the level at 0.
        try { level = Integer.valueOf(value.replaceAll(" ", "")).intValue(); } catch(Exception exc) {
            MDSC.log();
        }

        return Debug.newInstance(config, new Integer(level));
    }
    
    public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
    	return new Debug(config, value);
    }

	@Override
	public void actionPerformed(ActionEvent event) {
		if(actioning == false) {
			actioning = true;
			int value;
			if(panel != null) {
				value = 0;
				// Builds the value from the highest box down, shifting left at each step, so box i
				// ends up at bit i. With boxes 0 and 2 checked, the value runs 0, 1, 10, 101,
				// giving 5.
				for(int i = boxes.length - 1; i >= 0; i--) {
					value = (value << 1) | (boxes[i].isSelected() ? 1 : 0);
				}
			} else {		
				value = ((Integer) getValue()).intValue();
			}
			// Uses super.setValue, which skips refreshing the boxes that just produced the value.
			// The spinner is then set while actioning is still true, so its change event is
			// ignored.
			super.setValue(new Integer(value));
			((SpinnerNumberModel) spinner.getModel()).setValue(new Integer(value));
			actioning = false;
		}
	}

	private static int parseLevel(String value) {
		try {
			return Integer.valueOf(value).intValue();
		} catch(Exception exc) {
			return -1;
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if(actioning == false) {
			actioning = true;
			// Stores the spinner's number and redraws the checkboxes from it.
			super.setValue(new Integer(((SpinnerNumberModel) spinner.getModel()).getNumber().intValue()));
			refreshCheckBoxes();
			actioning = false;
		}
	}
}
