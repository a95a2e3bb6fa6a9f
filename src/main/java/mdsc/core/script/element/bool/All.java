package mdsc.core.script.element.bool;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The All script element.
 *
 */
public class All extends ScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private so every instance goes through create; this element carries no
	 * value.
	 */
	private All(ScriptConfiguration config) {
		super(config);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
		// The value argument is ignored, since All holds no value of its own.
		return All.create(config);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// Written and read as the bare keyword, without parentheses.
		return "All";
	}

	/**
	 * Creates an instance of All.
	 * @param config The current ScriptConfiguration to use.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config) {
		return new All(config);
	}
}
