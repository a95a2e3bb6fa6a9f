package mdsc.core.script.element.action.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * ForcedFill script element.
 */
public class ForcedFill extends ScriptElement {

	/**
     * Serialization version.
     */
	private static final long serialVersionUID = 1L;
	
    /**
     * Constructor for a ForcedFill script element.
     * 
     * @param conf ScriptConfiguration instance
     */
    private ForcedFill(ScriptConfiguration conf) {
    	// This element takes no value; whatever is passed to createInstance is discarded.
    	super(conf);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		// The value is ignored, since ForcedFill has no parameters.
		return create(configuration);
	}
	
	@Override
	public final String getTypeName() {
	    return "ForcedFill";
	}

    @Override
    protected final void writeBody(OutputStreamWriter out, int spaces) throws IOException {

    	// Always writes empty parentheses, matching the only form parse accepts.
    	out.write(getTypeName()+"()");
    }
    
    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates a ForcedFill script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A ForcedFill instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration) {
    	
        return new ForcedFill(configuration);
    }
    
    /**
     * Parse a ForcedFill script fragment, which is expressed as follows:
     * <code>
     * ForcedFill <br/>
     * ( <br/>
     * ) <br/>
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     *  'ForcedFill' that contains the script fragment.
     * 
     * @return A ForcedFill element.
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
