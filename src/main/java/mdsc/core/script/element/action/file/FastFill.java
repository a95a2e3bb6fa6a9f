package mdsc.core.script.element.action.file;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * FastFill script element.
 */
public class FastFill extends ScriptElement implements ActionListener {

	/**
     * Serialization version.
     */
	private static final long serialVersionUID = 1L;

	/**
	 * Transient because the checkbox exists only while the panel is shown; it is rebuilt by
	 * createPanel and not serialized.
	 */
	private transient JCheckBox checkBox = null;
	
    /**
     * Constructor for a FastFill script element.
     * 
     * @param value element's value
     * @param conf ScriptConfiguration instance
     */
    private FastFill(ScriptConfiguration conf, Object value) {
    	super(conf);
    	// Goes through the overridden setValue, so a null or non-String value is stored as the
    	// empty string.
    	setValue(value);
    }
    
    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		return create(configuration, value);
	}

	@Override
	public final String getTypeName() {
	    return "FastFill";
	}

	@Override
	public final void setValue(Object value) {
		
		// The value is either "" for no shuffling or "WithShuffling"; any other String is stored
		// as given.
		super.setValue(
				(value==null) || !(value instanceof String) ? 
				"" : value);
	}
	
	@Override
	protected final JPanel createPanel() {
		JPanel contents = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		contents.setToolTipText(getDescription());
		// A null background lets the panel take on its parent's background.
		contents.setBackground(null);

		checkBox = new JCheckBox(MDSC.getMessages().getMessage("WithShuffling-Title"));
		checkBox.setToolTipText(MDSC.getMessages().getMessage("WithShuffling-Description"));
		checkBox.setBackground(null);
		contents.add(checkBox);
		// Any non-empty value ticks the box, even one other than "WithShuffling", which
		// isWithShuffling would reject.
		if (((String)getValue()).length() > 0)
			checkBox.setSelected(true);
		// The listener is added after the initial setSelected, so filling the box from the value
		// does not report a change.
		checkBox.addActionListener(this);
		return contents;
	}
	
    @Override
    protected final void writeBody(OutputStreamWriter out, int spaces) throws IOException {

    	// An empty value writes "FastFill(  )", which parse reads back as no shuffling.
    	out.write(getTypeName()+"( "+getValue()+" )");
    }
    
    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates a FastFill script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A FastFill instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new FastFill(configuration, value);
    }
    
    /**
     * Parse a FastFill script fragment, which is expressed as follows:
     * <code>
     * FastFill <br/>
     * ( <br/>
     *   [WithShuffling] <br/>
     * ) <br/>
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     *  'FastFill' that contains the script fragment.
     * 
     * @return A FastFill element.
     * @throws UnknownElementException if an unexpected token is read
     */
    @Override
    public final IScriptElement parse(ScriptFileReader inFile, 
    		ScriptConfiguration configuration) throws IOException, UnknownElementException {

    	String str;
    	
    	expectChar(inFile, '(');
    	// A null token, at the end of the file, matches no branch and reaches the exception.
    	if (")".equals(str = readToken(inFile)))
    		return create(configuration, "");
    	// Matched ignoring case but stored in its canonical spelling, so writeBody always emits
    	// "WithShuffling".
    	if ("WithShuffling".equalsIgnoreCase(str)) {
	    	expectChar(inFile, ')');
	    	return create(configuration, "WithShuffling");
    	}
		throw new UnknownElementException(str, "),WithShuffling", inFile);
    }

	@Override
	public void actionPerformed(ActionEvent evt) {
		
		// Uses the checkbox only from the panel built by createPanel; called before that, checkBox
		// is null.
		accept(
				checkBox, checkBox.isSelected() ? 
						"WithShuffling" : "");
	}

	public final boolean isWithShuffling() {
		// Compared ignoring case because setValue accepts any String as given.
		return getValue().toString().equalsIgnoreCase("WithShuffling");
	}
}
