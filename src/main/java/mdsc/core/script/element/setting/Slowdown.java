/*
 * Script setting for a slowdown amount stored as a String, edited with a SliderEditor ranging from
 * MIN_VALUE to MAX_VALUE, and written and parsed as Slowdown( value ). The slider is created once
 * and kept in a transient field, and setValue pushes each new value into it so that the panel and
 * the stored value stay in step.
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
import mdsc.widget.editor.SliderEditor;

public class Slowdown extends ScriptElement{
    private static final long serialVersionUID = 1L;

    private Slowdown(ScriptConfiguration config, Object value)
    {
        super(config);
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
        return "Slowdown";
    }
    @Override
    public final Object getDefaultValue()
    {
        // The default is the maximum, "100", the same value that replaces null or non-String input
        // in setValue.
        return String.valueOf(MAX_VALUE);
    }

    @Override
    public final void setValue(Object value)
    {
        super.setValue((value == null || !(value instanceof String)) ? String.valueOf(MAX_VALUE) : value);
        // The slider is null until createPanel runs; the constructor calls setValue before any
        // panel exists, so this check is needed.
        if (sliderElement != null) sliderElement.setValue(getValue(), true);
    }

    // used to save reference to the panel

    private transient SliderEditor sliderElement = null;

    private static final transient Integer MIN_VALUE = 1;
    private static final transient Integer MAX_VALUE = 100;

    @Override
    protected final JPanel createPanel()
    {
        // The slider is built only once; later calls return the same component.
        if (sliderElement == null)
        {
            sliderElement = new SliderEditor(this, isConfigurationMode(), MIN_VALUE, MAX_VALUE, "%n %");
            sliderElement.setToolTipText(getDescription());
            sliderElement.setDefaultValue(String.valueOf(MAX_VALUE));
            sliderElement.setValue(getValue(), true);
        }
        return sliderElement;
    }

    @Override
    protected final void writeBody(OutputStreamWriter writer, int recursionLevel) throws IOException
    {
        // The cast relies on setValue storing only Strings.
        writer.write(getTypeName() + "( " + (String)getValue() + " )");
    }



    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new Slowdown(config, value);
    }

    @Override
    public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException
    {
        expectChar(reader, '(');
        String times = readValue(reader);
        expectChar(reader, ')');

        return create(config, times);
    }

}
