/*
 * An element with no value or editor of its own, named Empty_Element when it is written or shown.
 */
package mdsc.core.script.element;

import mdsc.core.script.ScriptConfiguration;

/**
 * Represents an <i>Empty</i> element
 */
public class BasicScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;

	public BasicScriptElement(ScriptConfiguration x) {
		super(x);
	}

	public String getTypeName() { return "Empty_Element"; }

}
