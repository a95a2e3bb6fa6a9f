package mdsc.core.script.element.bool.file;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.TimeRangePanel;

/**
 * Time-range element for the creation time. Its value is a two-element String array holding the
 * from and to times.
 */
public class CreationDate extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

	private CreationDate(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "CreationDate";
	}

	/**
	 * The minimum defaults to "2 days ago". The empty second entry leaves the maximum unset.
	 */
	@Override
	public final Object getDefaultValue() {

		return new String[] { "2 days ago", "" };
	}

	@Override
	protected final JPanel createPanel() {

		// The second panel is the maximum bound, set by the true flag. The empty labels rely on
		// the panel titles instead.
		return super.createDoublePanel(new TimeRangePanel(this, isConfigurationMode(), false, "Minimum time"), new TimeRangePanel(this, isConfigurationMode(), true, "Maximum time"), "", "", false);
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new CreationDate(configuration, value);
	}

	/**
	 * Parses CreationDate( from , to ) into a String array in that order, which is the layout the
	 * editor and default use.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String timefrom = readRaw(reader);
		expectChar(reader, ',');
		String timeto = readRaw(reader);
		expectChar(reader, ')');
		return newInstance(configuration, new String[] { timefrom, timeto });
	}
};
