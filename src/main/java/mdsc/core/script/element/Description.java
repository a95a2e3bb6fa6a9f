/*
 * A multi-line text element named Description whose default is the localized "n/a" message; the
 * private constructor leaves create, which createInstance also calls, as the only way to build
 * one.
 */
package mdsc.core.script.element;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;

public class Description extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	private Description(ScriptConfiguration x, Object s) {
		super(x, s);
	}

	public final IScriptElement createInstance(ScriptConfiguration x, Object s) {
		return create(x, s);
	}

	public final String getTypeName() {
		return "Description";
	}

	public final Object getDefaultValue() {
		return MDSC.getMessages().getMessage("n/a");
	}

	public final boolean isMultiLine() {
		return true;
	}

	public static IScriptElement create(ScriptConfiguration x, Object o) {
		return new Description(x, o);
	}
}
