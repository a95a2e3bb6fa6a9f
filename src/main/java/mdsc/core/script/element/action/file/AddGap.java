package mdsc.core.script.element.action.file;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.GapScriptElement;
import mdsc.core.script.element.IScriptElement;

/**
 * AddGap script element.
 */
public class AddGap extends GapScriptElement {

	/**
     * Serialization version.
     */
    private static final long  serialVersionUID = 1L;

	/**
     * Constructor for a AddGap script element.
     * 
     * @param value element's value
     * @param conf ScriptConfiguration instance
     */
    private AddGap(ScriptConfiguration conf, Object value) {
    	// Value handling is left entirely to GapScriptElement; this class only fixes the name and
    	// the factory.
    	super(conf, value);
    }

    //#######################
    // Object implementation
    //#######################
	
	@Override
	public final IScriptElement createInstance(
			ScriptConfiguration configuration, Object value) {
		
		// Delegates to the static factory so prototype-based and direct creation build the same
		// kind of element.
		return create(configuration, value);
	}

	@Override
	public final String getTypeName() {
	    // This name is used as the script keyword, so changing it breaks reading and writing
	    // existing scripts.
	    return "AddGap";
	}

    //#####################
    // Auxiliary functions
    //#####################

    /**
     * Creates an AddGap script element.
     * 
     * @param configuration A ScriptConfiguration instance.
     * 
     * @return A AddGap instance.
     */
    public static IScriptElement create(ScriptConfiguration configuration, Object value) {
    	
        return new AddGap(configuration, value);
    }
}
