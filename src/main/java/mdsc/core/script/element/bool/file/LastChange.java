/*
 * Defines a script element that holds a pair of time bounds. They are edited through two
 * TimeRangePanel editors and parsed from two comma-separated raw arguments in parentheses. The
 * pair is kept as a two-element String array, with the from bound at index 0 and the to bound at
 * index 1.
 */
package mdsc.core.script.element.bool.file;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TimeRangePanel;

public class LastChange extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

	private LastChange(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "LastChange";
	}

	@Override
	protected final JPanel createPanel() {

		// The first panel, with flag false, edits the minimum. The second, with flag true, edits
		// the maximum, following the from/to order of the value array.
		return super.createDoublePanel(new TimeRangePanel(this, isConfigurationMode(), false, "Minimum time"), new TimeRangePanel(this, isConfigurationMode(), true, "Maximum time"), "", "", false);
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new LastChange(configuration, value);
	}

	@Override
	public final Object getDefaultValue() {

		// By default the from slot is "2 days ago" and the to slot is empty.
		return new String[] { "2 days ago", "" };
	}

	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String timefrom = readRaw(reader);
		expectChar(reader, ',');
		String timeto = readRaw(reader);
		expectChar(reader, ')');
		// The bounds go into the array in the order they were read, from first and then to, as in
		// getDefaultValue.
		return newInstance(configuration, new String[] { timefrom, timeto });
	}
};
