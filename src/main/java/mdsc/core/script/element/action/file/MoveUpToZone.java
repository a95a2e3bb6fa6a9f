package mdsc.core.script.element.action.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * MoveUpToZone script element.
 */
public class MoveUpToZone extends ScriptElement {

	/**
     * Serialization version.
     */
	private static final long serialVersionUID = 1L;

	/**
     * Constructor for a MoveUpToZone script element.
     * 
     * @param conf ScriptConfiguration instance
     */
    private MoveUpToZone(ScriptConfiguration conf) {
    	// Only reached through create, after the version check.
    	super(conf);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		// May return null when the configured version is below the required one.
		return create(configuration);
	}
	
	@Override
	public final String getTypeName() {
	    return "MoveUpToZone";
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
     * Creates a MoveUpToZone script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A MoveUpToZone instance, or null if the configuration
     *  version does not support it.
     */
    public static IScriptElement create(ScriptConfiguration configuration) {
    	
    	// Must use the same version as getRequiredVersion; callers have to handle the null
    	// returned for older versions.
    	if (configuration.getVersion().isAtLeast(new Version(4, 3, 0, -1)))
    		return new MoveUpToZone(configuration);
    	else
    		return null;
    }
    
    /**
     * Parse a MoveUpToZone script fragment, which is expressed as follows:
     * <code>
     * MoveUpToZone <br/>
     * ( <br/>
     * ) <br/>
     * </code>
     * 
     * @param configuration A ScriptConfiguration instance.
     * @param inFile A ScriptFileReader instance pointing after 
     *  'MoveUpToZone' that contains the script fragment.
     * 
     * @return A MoveUpToZone element, or null if the configuration
     *  version does not support it.
     * @throws UnknownElementException if an unexpected token is read
     */
    @Override
    public final IScriptElement parse(ScriptFileReader inFile, 
    		ScriptConfiguration configuration) throws IOException, UnknownElementException {
    	
    	expectChar(inFile, '(');
    	expectChar(inFile, ')');
    	// Both parentheses are consumed before the version check, so an unsupported element is
    	// still read past but yields null.
    	return create(configuration);
    }
    
    /**
     * Get the minimum version required by this script element.
     */
    @Override
    public final Version getRequiredVersion() {
    	
    	// Keep this in step with the check in create.
    	return new Version(4, 3, 0, -1);
    }
}
