/*
 * Script setting that holds a run-time limit as text such as "1 hour", edited in a TimeRangePanel
 * and read and written as MaxRunTime( text ). The number and its unit are kept together as one
 * string, so the text parse reads is what writeBody writes back.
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

public class MaxRunTime extends ScriptElement {
    
	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private MaxRunTime(ScriptConfiguration config, Object value) {
    	super(config);
    	setValue(value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return MaxRunTime.newInstance(config, value);
    }
 
	@Override
	public final String getTypeName() {
		return "MaxRunTime";
	}
	
	@Override
	public final void setValue(Object value) {
		// Only null and non-String values fall back to "1 hour". Unlike FileMoveChunkSize, an
		// empty string is kept as it is.
		super.setValue(value != null && value instanceof String ? value : "1 hour");
	}

	@Override
	public final Object getDefaultValue() {
		return "1 hour";
	}

	@Override
	protected final JPanel createPanel() {
        TimeRangePanel panel = new TimeRangePanel(this, isConfigurationMode(), true, "");
        panel.setToolTipText(getDescription());
        // The panel is given the same default the element uses before it receives the current
        // value.
        panel.setDefaultValue("1 hour");
        panel.setValue(getValue(), true);
        return panel;
	}

	@Override
	protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        // The value is written without quotes, for example MaxRunTime( 1 hour ).
        out.write(getTypeName() + "( " + ((String) getValue()) + " )");
	}

	@Override
	public final IScriptElement parse(ScriptFileReader buffer, ScriptConfiguration config) throws IOException, UnknownElementException {
		ScriptElement.expectChar(buffer, '(');
        // Read with readRaw rather than readValue, so the time unit stays part of the text.
        String value = ScriptElement.readRaw(buffer);
        ScriptElement.expectChar(buffer, ')');

        return MaxRunTime.newInstance(config, value);
	}

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new MaxRunTime(config, value);
	}
}
