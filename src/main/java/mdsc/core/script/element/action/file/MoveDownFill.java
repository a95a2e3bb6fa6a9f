package mdsc.core.script.element.action.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * MoveDownFill script element.
 */
public class MoveDownFill extends ScriptElement {

	/**
     * Serialization version.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * Constructor for a MoveDownFill script element.
     * 
     * @param conf ScriptConfiguration instance
     */
    private MoveDownFill(ScriptConfiguration conf) {
    	// This element takes no value; whatever is passed to createInstance is discarded.
    	super(conf);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		// The value is ignored, since MoveDownFill has no parameters.
		return create(configuration);
	}
	
	@Override
	public final String getTypeName() {
	    return "MoveDownFill";
	}

    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates a MoveDownFill script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A MoveDownFill instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration) {
    	
        return new MoveDownFill(configuration);
    }
    
    @Override
    protected final void writeBody(OutputStreamWriter out, int spaces) throws IOException {

    	// Always writes empty parentheses, matching the only form parse accepts.
    	out.write(getTypeName()+"()");
    }
    
    /**
     * Parse a MoveDownFill script fragment, which is expressed as follows:
     * <code>
     * MoveDownFill <br/>
     * ( <br/>
     * ) <br/>
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     *  'MoveDownFill' that contains the script fragment.
     * 
     * @return A MoveDownFill element.
     * @throws UnknownElementException if an unexpected token is read
     */
    @Override
    public final IScriptElement parse(ScriptFileReader inFile, 
    		ScriptConfiguration configuration) throws IOException, UnknownElementException {
    	
    	// Exactly "()" must follow; any argument makes expectChar fail.
    	expectChar(inFile, '(');
    	expectChar(inFile, ')');
    	return create(configuration);
    }
}
