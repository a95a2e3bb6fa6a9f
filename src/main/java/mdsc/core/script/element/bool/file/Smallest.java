/*
 * Defines a script element that holds one size value as a String. It is edited with a
 * MagnitudeEditor and written as its type name followed by the value in spaced parentheses. Every
 * path that creates an instance ends in setValue, so the stored value is always a String.
 */
package mdsc.core.script.element.bool.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.MagnitudeEditor;

public class Smallest extends ScriptElement {

	private static final long serialVersionUID = 1L;

	private Smallest(ScriptConfiguration configuration, Object value) {

		super(configuration);
		setValue(value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "Smallest";
	}

	@Override
	public final void setValue(Object value) {

		// Null and any non-String value fall back to "5", which matches getDefaultValue. For
		// example, a Long 7 becomes "5", while the String "7" is stored unchanged.
		super.setValue((value != null) && (value instanceof String) ? value : "5");
	}

	@Override
	public final Object getDefaultValue() {

		return "5";
	}

	@Override
	protected final JPanel createPanel() {

		MagnitudeEditor editor = new MagnitudeEditor(this, isConfigurationMode());
		// Setting the maximum size to null resets it, so the editor's computed maximum is used
		// instead of a fixed one.
		editor.setMaximumSize(null);
		editor.setToolTipText(getDescription());
		// The editor starts from the stored value, which setValue has already made a String.
		editor.setValue(getValue(), true);
		return editor;
	}

	@Override
	protected final void writeBody(OutputStreamWriter writer, int initialindent) throws IOException {

		// The cast relies on setValue storing only Strings. A stored "7" is written as "Smallest(
		// 7 )".
		writer.write(getTypeName() + "( " + (String) getValue() + " )");
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new Smallest(configuration, value);
	}

	/**
	 * The single argument is read with readValue and then validated again by setValue.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String value = readValue(reader);
		expectChar(reader, ')');
		return newInstance(configuration, value);
	}
};
