/*
 * Script setting that holds two strings, a logfile name and a text, edited together in a double
 * panel. It is read and written as AppendLogfile( name, text ). Objects are made only through the
 * static newInstance, which createInstance also calls.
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

public class AppendLogfile extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

    private AppendLogfile(ScriptConfiguration config, Object value) {
    	super(config, value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return AppendLogfile.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "AppendLogfile";
	}
	
	@Override
	public final Object getDefaultValue() {
		// In the default value pair, index 0 is the logfile name and index 1 is the text, the same
		// order writeBody and parse use.
		return new String[] { "MyDefrag.log", "LogBefore" };
	}

    @Override
    protected final JPanel createPanel() {
        TextEditor name = new TextEditor(this, false, 25);
        TextEditor text = new TextEditor(this, true, -1);
        return super.createDoublePanel(name, text, "Name of the logfile", "Text to insert", true);
    }

    @Override
    protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        out.write(getTypeName() + "( ");
        // The value is cast to String[], so it must hold at least two strings with the name first.
        ScriptElement.writeString(out, ((String[])getValue())[0]);
        out.write(", ");
        // The text is written on a new line, with no indent written before it.
        out.write("\r\n");
        ScriptElement.writeString(out, ((String[])getValue())[1]);
        out.write(" )");
    }

    @Override
    public final IScriptElement parse(ScriptFileReader buffer, ScriptConfiguration config) throws IOException, UnknownElementException {
        ScriptElement.expectChar(buffer, '(');
        String name = ScriptElement.readString(buffer);
        ScriptElement.expectChar(buffer, ',');
        String text = ScriptElement.readString(buffer);
        ScriptElement.expectChar(buffer, ')');

        // Both strings must have been read. If either is null, no element is built and an
        // UnknownElementException carrying "null" is thrown instead.
        if(name != null && text != null) {
            return AppendLogfile.newInstance(config, new String[] { name, text });
        } else {
        	throw new UnknownElementException("null", buffer);
        }
    }
    
    public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
    	return new AppendLogfile(config, value);
    }
}
