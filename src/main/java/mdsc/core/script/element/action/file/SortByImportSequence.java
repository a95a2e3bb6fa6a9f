package mdsc.core.script.element.action.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.SortByScriptElement;

/**
 * SortByImportSequence script element
 */
public class SortByImportSequence extends SortByScriptElement {

	/**
     * Serialization version.
     */
	private static final long serialVersionUID = 1L;
	
    /**
     * Constructor for a SortByImportSequence script element.
     * 
     * @param value element's value
     * @param conf ScriptConfiguration instance
     */
    private SortByImportSequence(ScriptConfiguration conf, Object value) {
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
	    return "SortByImportSequence";
	}

    //#####################
    // Auxiliary functions
    //#####################
	
    /**
     * Creates a SortByImportSequence script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A SortByImportSequence instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new SortByImportSequence(configuration, value);
    }
}
