package mdsc.core.script.element.action.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.DefragmentModeEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * Defragment script element.
 */
public class Defragment extends ScriptElement {

	/**
     * Serialization version.
     */
    private static final long  serialVersionUID = 1L;

	/**
	 * Index 0 is the plain mode (empty argument), 1 is "Fast" and 2 is the "ChunkSize" keyword;
	 * parse, setValue and isNormal all index this array.
	 */
	public static final String[] parameters = { "", "Fast", "ChunkSize" };
	
	/**
     * Constructor for a Defragment script element.
     * 
     * @param value element's value
     * @param conf ScriptConfiguration instance
     */
    private Defragment(ScriptConfiguration conf, Object value) {
    	super(conf);
    	// Goes through the overridden setValue, so a null or non-String value becomes "Fast" and
    	// spaces are stripped.
    	setValue(value);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(
			ScriptConfiguration configuration, Object value) {
		
		return create(configuration, value);
	}
	
	@Override
	public final String getTypeName() {
	    return "Defragment";
	}
	
	@Override
	public final Object getDefaultValue() {
		
		// The default is the fast mode, not the plain mode at index 0.
		return parameters[1];
	}
	
	public final boolean isNormal() {
		// The plain mode is stored as the empty string, so only an empty value counts as normal.
		return getValue().toString().equals(parameters[0]);
	}
	
	public final void setFast() {
		setValue(parameters[1]);
	}

	@Override
	public final void setValue(Object value) {
		
		// Spaces are removed so that "ChunkSize( 64 )" and "ChunkSize(64)" store the same value,
		// for example "ChunkSize(64)"; anything not a String falls back to "Fast".
		super.setValue(
				(value==null) || !(value instanceof String) ? 
				parameters[1] : ((String)value).replaceAll(" ", ""));
	}
	
	@Override
	protected final JPanel createPanel() {
		DefragmentModeEditor contents = new DefragmentModeEditor(this, currentMode);
		
		contents.setToolTipText(getDescription());
		// The editor is filled after it is built, so it starts from the current value rather than
		// its own default.
		contents.setValue(getValue(), true);
		return contents;
	}
	
    @Override
    protected final void writeBody(OutputStreamWriter out, int spaces) throws IOException {

    	// An empty value writes "Defragment(  )", which parse reads back as the plain mode.
    	out.write(getTypeName()+"( "+getValue()+" )");
    }
    
    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates a Defragment script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A Defragment instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new Defragment(configuration, value);
    }
    
    /**
     * Parse a Defragment script fragment, which is expressed as follows:
     * <code>
     * Defragment <br/>
     * ( <br/>
     *   [Fast | ChunkSize(___) ]
     * ) 
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     *  'Defragment' that contains the script fragment
     * 
     * @return A Defragment element.
     * @throws UnknownElementException if an unexpected token is read
     */
    @Override
    public final IScriptElement parse(ScriptFileReader inFile, 
    		ScriptConfiguration configuration) throws IOException, UnknownElementException {
    	
    	String chunkSize;
    	String str;
    	
    	expectChar(inFile, '(');
		// A null token skips every branch and reaches the exception with a null token.
		if ((str = readToken(inFile)) != null) {
	    	if (str.equals(")"))
	    		return create(configuration, "");
	    	// "Fast" is matched ignoring case but stored in its canonical spelling, while
	    	// "ChunkSize" below must match case exactly.
	    	if (str.equalsIgnoreCase(parameters[1])) {
		    	expectChar(inFile, ')');
		    	return create(configuration, parameters[1]);
	    	}
	    	if (str.equals(parameters[2])) {
		    	expectChar(inFile, '(');
		    	// The chunk size is kept as raw text and not checked here; the value becomes, for
		    	// example, "ChunkSize(64)".
		    	chunkSize = readValue(inFile);
		    	expectChar(inFile, ')');
		    	// The first closing parenthesis ends ChunkSize and the second ends Defragment.
		    	expectChar(inFile, ')');
		    	return create(configuration, parameters[2]+"("+chunkSize+")");
	    	}
		}
		// The expected-token list names the three accepted forms: a closing parenthesis, Fast or
		// ChunkSize.
		throw new UnknownElementException(str, "),"+parameters[1]+","+parameters[2], inFile);
    }
}
