/*
 * Abstract base for elements whose value is one string, written as "Name( <string> )" through
 * writeString and read back with readString between '(' and ')'. setValue turns null or any
 * non-String into the "" from getDefaultValue. createPanel uses a single-line TextEditor unless a
 * subclass overrides isMultiLine.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TextEditor;

public abstract class TextScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;

	public TextScriptElement(ScriptConfiguration sc, Object value) {
		super(sc);
		setValue(value);
	}
	@Override
	public final void setValue(Object value) {
		super.setValue(value != null && value instanceof String ? value : getDefaultValue());
	}

	@Override
	public Object getDefaultValue() {
		return "";
	}
	
	public boolean isMultiLine() {
		return false;
	}

	@Override
	protected final JPanel createPanel() {
		TextEditor te = new TextEditor(this, isMultiLine(), -1);
		te.setValue(getValue(), true);
		te.setToolTipText(getDescription());
		return te;
	}

	@Override
	protected void writeBody(OutputStreamWriter w, int indent)
			throws IOException {
		String s = (String) getValue();
		w.write(getTypeName()+"( ");
		ScriptElement.writeString(w, s);
		w.write(" )");
	}
	
	@Override
	public IScriptElement parse(ScriptFileReader r, ScriptConfiguration config)
			throws IOException, UnknownElementException {
		ScriptElement.expectChar(r, '(');
		String val = ScriptElement.readString(r);
		ScriptElement.expectChar(r, ')');
		// When readString yields null, no instance is built; the error names "null".
		if (val == null) {
			throw new UnknownElementException("null", r);
		}
		return createInstance(config, val);
	}
}
