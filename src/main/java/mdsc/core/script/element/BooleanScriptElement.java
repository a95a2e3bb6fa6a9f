/*
 * Holds a yes/no switch as a string. setValue replaces null or non-string input with the default
 * "yes", the editor panel shows the value, writeBody writes it as "Name( value )", and parse reads
 * that form back through createInstance. parse also accepts a token wrapped in exclamation marks
 * and keeps it as read.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.widget.editor.BooleanEditorPanel;

public abstract class BooleanScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;

	public BooleanScriptElement(ScriptConfiguration x, Object s) {
		super(x);
		setValue(s);
	}
	
	/**
	 * You should not override this method.
	 */
	public final void setValue(Object t) {
		// A non-String value such as a Boolean falls back to the default, so the String cast in
		// writeBody holds.
		super.setValue(t == null || !(t instanceof String) ? getDefaultValue() : t);
	}
	
	public Object getDefaultValue() {
		return "yes";
	}

	/**
	 * You should not override this method.
	 */
	protected final JPanel createPanel() {
		BooleanEditorPanel p = new BooleanEditorPanel(this, isConfigurationMode());
		p.setToolTipText(getDescription());
		p.setValue(getValue(), true);
		return p;
	}

	protected final void writeBody(OutputStreamWriter w, int indent) throws IOException {
		w.write(getTypeName() + "( " + (String) getValue() + " )");
	}
	
	/**
	 * You should not override this method.
	 */
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, UnknownElementException {
		ScriptElement.expectChar(r, '(');
		String item = ScriptElement.readToken(r);
		ScriptElement.expectChar(r, ')');
		
		// "Yes" and "NO" pass and are set to lowercase below, "!x!" (longer than 2 with a mark at
		// each end) passes unchanged, and a null token or any other token throws.
		if (item == null || (!item.equalsIgnoreCase("yes") && !item.equalsIgnoreCase("no") && 
				!(item != null && item.length() > 2 && item.startsWith("!") && item.endsWith("!")))) {
			throw new UnknownElementException(item, "yes,no", r);
		} else {
			if (item.equalsIgnoreCase("yes")) {
				item = "yes";
			} else if (item.equalsIgnoreCase("no")) {
				item = "no";
			}
			return createInstance(config, item);
		}
	}

}
