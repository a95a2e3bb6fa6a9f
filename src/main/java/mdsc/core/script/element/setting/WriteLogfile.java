package mdsc.core.script.element.setting;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TextEditor;

/**
 * Script element: WriteLogfile
 * 
 */
public class WriteLogfile extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

	// private constructor
	private WriteLogfile(ScriptConfiguration c, Object value) {
		super(c, value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	@Override
	public final String getTypeName() {
		return "WriteLogfile";
	}

	// @value The default value of this element
	@Override
	public final Object getDefaultValue() {
		// Element 0 is the log file name and element 1 the text to insert, matching the two
		// editors in createPanel.
		return new String[] { "MyDefrag.log", "LogBefore" };
	}

	// Creates the panel for the GUI-mode
	@Override
	protected final JPanel createPanel() {
		TextEditor text1 = new TextEditor(this, false, 25);
		return super.createDoublePanel(text1, new TextEditor(this, true, -1), "Name of the logfile",
				"Text to insert", true);
	}

	// Write the script text
	@Override
	protected final void writeBody(OutputStreamWriter writer, int indent) throws IOException {
		// Both strings go through writeString, separated by a comma and a CRLF, so the second
		// parameter starts on its own line.
		writer.write(getTypeName() + "( ");
		ScriptElement.writeString(writer, ((String[]) getValue())[0]);
		writer.write(',');
		writer.write("\r\n");
		ScriptElement.writeString(writer, ((String[]) getValue())[1]);
		writer.write(" )");
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new WriteLogfile(c, value);
	}

	// parses the two string parameters of this element
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration c)
			throws IOException, UnknownElementException {
		// This accepts exactly '(' string ',' string ')'. The closing parenthesis is consumed
		// before the null check, and a null from either read throws rather than falling back to
		// the default.
		ScriptElement.expectChar(reader, '(');
		String string1 = ScriptElement.readString(reader);
		ScriptElement.expectChar(reader, ',');
		String string2 = ScriptElement.readString(reader);
		ScriptElement.expectChar(reader, ')');
		if (string1 != null && string2 != null)
			return createInstance(c, new String[] { string1, string2 });
		throw new UnknownElementException("null", reader);
	}

}
