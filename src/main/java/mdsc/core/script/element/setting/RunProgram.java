/*
 * Script element that runs a program with parameters, held as a two-item String array of path and
 * a ';'-joined parameter string. It is edited in two text fields, written as RunProgram(path, p1,
 * p2, ...) and parsed back from that form by joining the comma-separated strings with ';'.
 * writeBody and parse are inverses as long as no single parameter contains ';'.
 */
package mdsc.core.script.element.setting;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TextEditor;

public class RunProgram extends DoubleScriptElement{
    private static final long serialVersionUID = 1L;

    private RunProgram(ScriptConfiguration config, Object value)
    {
        super(config, value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value)
    {
        return create(config, value);
    }
    @Override
    public final String getTypeName()
    {
        return "RunProgram";
    }
    @Override
    public final Object getDefaultValue()
    {
        // Both parts start empty, which writeBody writes as the path alone with no parameters.
        return new String[]{"", ""};
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final JPanel createPanel()
    {
        TextEditor path = new TextEditor(this, false, 30);
        TextEditor params = new TextEditor(this, false, -1);
        return super.createDoublePanel(path, params, "Program path", "Parameters, separated with ';'", true);
    }

    @Override
    protected final void writeBody(OutputStreamWriter writer, int recursionLevel) throws IOException
    {
        writer.write(getTypeName()+'(');
        // Path goes first; the parameters follow it, each preceded by ", ".
        writeString(writer, ((String[]) getValue())[0]);
        // A parameter that contains ';' is split in two here, so ';' cannot appear inside a single
        // parameter. An empty parameter string writes no parameter at all.
        String[] params = ((String[]) getValue())[1].isEmpty() ? new String[0] : ((String[]) getValue())[1].split(";");
        for (String param : params)
        {
            writer.write(", ");
            writeString(writer, param);
        }
        writer.write(')');
    }



    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new RunProgram(config, value);
    }

    @Override
    public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException
    {
        expectChar(reader, '(');
        String program = readString(reader), params = "";
        String operator;
        // Each ',' token is followed by one parameter string; the loop stops at the first other
        // token, which must be ')'. For example, RunProgram("a.exe", "x", "y") yields the
        // parameter string "x;y".
        while (",".equals(operator = readToken(reader)))
        {
            // Joining with ';' mirrors the split in writeBody; the first parameter gets no leading
            // separator.
            params += (params.length() == 0 ? "" : ";") + readString(reader);
        }
        if (!")".equals(operator)) throw new UnknownElementException(operator, ",,)", reader);

        return create(config, new String[]{program, params});
    }

}
