package mdsc.core.script.element.action.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.SortByScriptElement;

/**
 * SortByLastChange script element
 */
public class SortByLastChange extends SortByScriptElement {

	/**
     * Serialization version.
     */
	private static final long serialVersionUID = 1L;
	
    /**
     * Constructor for a SortByLastChange script element.
     * @param conf ScriptConfiguration instance
     * 
     * @param value element's value
     */
    private SortByLastChange(ScriptConfiguration conf, Object value) {
    	// Parsing, writing and editing come from SortByScriptElement; this class only fixes the
    	// name and the factory.
    	super(conf, value);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {
		
		// Delegates to the static factory so prototype-based and direct creation build the same
		// kind of element.
		return create(configuration, value);
	}

	@Override
	public final String getTypeName() {
	    // This name is the script keyword and also what a sort-order list reports, so renaming it
	    // breaks existing scripts.
	    return "SortByLastChange";
	}

    //#####################
    // Auxiliary functions
    //#####################
    
    /**
     * Creates a SortByLastChange script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A SortByLastChange instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new SortByLastChange(configuration, value);
    }
}
