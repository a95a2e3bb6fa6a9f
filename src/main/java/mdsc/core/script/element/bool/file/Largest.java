/*
 * Defines a script element that holds one size value as a String. It is edited through a
 * MagnitudeEditor and written as its type name with the value in spaced parentheses. The
 * constructor, createInstance and parse all end in setValue, so every instance holds a String.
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

public class Largest extends ScriptElement {

	private static final long serialVersionUID = 1L;

	private Largest(ScriptConfiguration configuration, Object value) {

		super(configuration);
		setValue(value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "Largest";
	}

	@Override
	public final void setValue(Object value) {

		// Anything that is not a String, including null, is replaced by "5", the same value
		// getDefaultValue returns. For example, an Integer 12 is stored as "5", while the String
		// "12" is kept.
		super.setValue((value != null) && (value instanceof String) ? value : "5");
	}

	@Override
	public final Object getDefaultValue() {

		return "5";
	}

	@Override
	protected final JPanel createPanel() {

		MagnitudeEditor editor = new MagnitudeEditor(this, isConfigurationMode());
		// Passing null resets the maximum size, so the editor's maximum is computed again instead
		// of held at a fixed size.
		editor.setMaximumSize(null);
		editor.setToolTipText(getDescription());
		// The editor is filled from the stored value, which setValue has already forced to a
		// String.
		editor.setValue(getValue(), true);
		return editor;
	}

	@Override
	protected final void writeBody(OutputStreamWriter writer, int initialindent) throws IOException {

		// setValue stores only Strings, so this cast holds. For example, a stored "12" is written
		// as "Largest( 12 )".
		writer.write(getTypeName() + "( " + (String) getValue() + " )");
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new Largest(configuration, value);
	}

	/**
	 * The single argument is read with readValue, and that value is validated again by setValue.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String value = readValue(reader);
		expectChar(reader, ')');
		return newInstance(configuration, value);
	}
};
