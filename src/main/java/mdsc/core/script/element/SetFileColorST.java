/*
 * Models a SetFileColor script element whose value is a two-item Object array: the file matcher
 * elements, then three colour strings. parse reads the matchers and then three comma-separated
 * values closed by ')', and builds a new instance through newInstance. writeBody writes the same
 * shape back, so a written element parses again. setValue replaces any value that is not a
 * two-item array with getDefaultValue. createPanel edits the value in an ElementStateEditor
 * limited to the same ScriptFileReader.setFileColorElements list that parse accepts.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;
import mdsc.widget.editor.ElementStateEditor;

public class SetFileColorST extends ScriptElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Private, so instances come only from newInstance or createInstance; setValue here applies
	 * the same fallback to the default as every later assignment.
	 */
	private SetFileColorST(ScriptConfiguration sc, Object value) {
		super(sc);
		setValue(value);
	}
	@Override
	public final IScriptElement createInstance(ScriptConfiguration sc, Object value) {
		return newInstance(sc, value);
	}
	@Override
	public final String getTypeName() {
		return "SetFileColor";
	}
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage(
				"SetFileColorST-Title");
	}
	@Override
	public final String getDescription() {
		return MDSC.getMessages().getMessage(
				"SetFileColorST-Description");
	}
	/**
	 * The value object will be an object[] element consisting of:
	 * <ol>
	 * <li>IScriptElement[]: the file matchers</li>
	 * <li>String[3]: the red, green and blue values</li>
	 * </ol>
	 */
	@Override
	public final void setValue(Object value) {
		// Null, a non-array or an array of any length other than 2 is replaced by the default; the
		// types of the two items are not checked here.
		super.setValue(value != null && value instanceof Object[] && ((Object[])value).length == 2 ? value : getDefaultValue());
	}

	@Override
	public final Object getDefaultValue() {
		// The default holds a single matcher, the first entry of setFileColorElements, and the
		// colour 255, 255, 255.
		return new Object[] {
				new IScriptElement [] { (IScriptElement) ScriptFileReader.setFileColorElements(config, currentMode).get(0) },
				new String[] { "255", "255", "255" }
		};
	}
	@Override
	protected final JPanel createPanel() {
		ElementStateEditor ese = new ElementStateEditor(this, this, isConfigurationMode(), null, ScriptFileReader.setFileColorElements(this.config, this.currentMode));
		ese.setToolTipText(getDescription());
		ese.setValue(getValue(), true);
		return ese;
	}

	@Override
	protected final void writeBody(OutputStreamWriter w, int indent)
			throws IOException {
		Object[] value = (Object[])getValue();
		w.write(getTypeName()+"( ");
		// 12 is the length of "SetFileColor" and 2 that of "( ", so later matchers line up under
		// the first; at indent 2 they start in column 16.
		ScriptElement.writeAlignedElements(w, indent+12+2, (IScriptElement[])value[0]);
		w.write(",\r\n");
		// The colour goes on its own line at the same column as the matchers.
		ScriptElement.writeIndent(w, indent+12+2);
		String [] cs = (String[])value[1];
		w.write(cs[0]+", "+cs[1]+", "+cs[2]+" )");
	}
	
	public static IScriptElement newInstance(ScriptConfiguration sc,
			Object value) {
		return new SetFileColorST(sc, value);
	}
	@Override
	public final IScriptElement parse(ScriptFileReader r,
			ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
		// The "(" and "," passed here delimit the matcher list; the following code expects the
		// reader to be positioned at the red value.
		IScriptElement[] se = (IScriptElement[]) ScriptElement.parseElements(config, r, ScriptFileReader.setFileColorElements(config, currentMode), true, "(", ",").toArray(new IScriptElement[0]);
		String[] cs = new String[3];
		cs[0] = ScriptElement.readValue(r);
		ScriptElement.expectChar(r, ',');
		cs[1] = ScriptElement.readValue(r);
		ScriptElement.expectChar(r, ',');
		cs[2] = ScriptElement.readValue(r);
		// Values are kept as read strings, in the same order writeBody writes them.
		ScriptElement.expectChar(r, ')');
		
		return newInstance(config, new Object [] { se, cs });
	}
}
