/*
 * Script element for a pause, holding its amount as a String that is edited through a
 * TimeRangePanel and written as Pause( value ). parse reads the single value between the
 * parentheses and hands it to create, whose constructor routes it through setValue, so a null or
 * non-String value turns into the default "5".
 */
package mdsc.core.script.element.setting;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TimeRangePanel;

public class Pause extends ScriptElement{
    private static final long serialVersionUID = 1L;

    private Pause(ScriptConfiguration config, Object value)
    {
        super(config);
        // Calls the overridden setValue so that construction applies the same null and type check
        // as later edits.
        setValue(value);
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
        return "Pause";
    }
    @Override
    public final void setValue(Object value)
    {
        // Only String values are kept; setValue(7) with an Integer stores "5", not "7".
        super.setValue((value == null || !(value instanceof String)) ? "5" : value);
    }
    @Override
    public final Object getDefaultValue()
    {
        return "5";
    }

    @Override
    protected final JPanel createPanel()
    {
        TimeRangePanel panel = new TimeRangePanel(this, isConfigurationMode(), true, "");
        panel.setToolTipText(getDescription());
        panel.setDefaultValue("5");
        panel.setValue(getValue(), true);
        return panel;
    }

    @Override
    protected final void writeBody(OutputStreamWriter writer, int recursionLevel) throws IOException
    {
        // Writes the stored text unchanged, so a value of "12" comes out as Pause( 12 ), the same
        // shape parse reads.
        writer.write(getTypeName() + "( " + getValue().toString() + " )");
    }



    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new Pause(config, value);
    }

    @Override
    public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException
    {
        // The script form is Pause( value ), with exactly one value between the parentheses.
        expectChar(reader, '(');
        String seconds = readValue(reader);
        expectChar(reader, ')');

        return create(config, seconds);
    }
}
