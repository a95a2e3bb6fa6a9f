/*
 * Script setting that holds two strings, an original message and the message to show instead. It
 * is edited in a double panel and read and written as Message( original, new ). In every method,
 * index 0 of the String[] value is the original and index 1 is the new text.
 */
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

public class Message extends DoubleScriptElement {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private Message(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return Message.newInstance(config, value);
    }

    @Override
    public final String getTypeName() {
        return "Message";
    }

	@Override
	public final Object getDefaultValue() {
		// Both strings default to empty.
		return new String[] {
			"",
			""
		};
	}

    @Override
    protected final JPanel createPanel() {
        TextEditor input = new TextEditor(this, true, -1);
        TextEditor output = new TextEditor(this, true, -1);
        return super.createDoublePanel(input, output, "Original message", "New message", true);
    }

    @Override
    protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        out.write(getTypeName() + "( ");
        ScriptElement.writeString(out, ((String[]) getValue())[0]);
        out.write(',');
        out.write("\r\n");
        // Indents the second string by indent plus the width of "Message( " (7 + 2 = 9), so it
        // lines up under the first. With indent 4, the call asks for 13.
        ScriptElement.writeIndent(out, (indent + getTypeName().length() + 2));
        ScriptElement.writeString(out, ((String[]) getValue())[1]);
        out.write(" )");
    }

    @Override
    public final IScriptElement parse(ScriptFileReader buffer, ScriptConfiguration config) throws IOException, UnknownElementException {
        ScriptElement.expectChar(buffer, '(');
        String old = ScriptElement.readString(buffer);
        ScriptElement.expectChar(buffer, ',');
        String newmsg = ScriptElement.readString(buffer);
        ScriptElement.expectChar(buffer, ')');

        // Builds the value pair in the order read, original first, with no check on either string.
        return Message.newInstance(config, new String[] { old, newmsg });
    }

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new Message(config, value);
	}
}
