package mdsc.core.script.element.bool.file;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.FixedEditor;

/**
 * Range element whose value is a from/to String array holding the minimum and maximum average
 * fragment size.
 */
public class AverageFragmentSize extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

	private AverageFragmentSize(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "AverageFragmentSize";
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	/**
	 * The range defaults to 10KB to 1000KB, the bounds carrying their unit as for volume Size.
	 */
	@Override
	public final Object getDefaultValue() {

		return new String[] { "10KB", "1000KB" };
	}

	/**
	 * Uses two fixed editors for the minimum and maximum. The final true is passed to
	 * createDoublePanel, while the time elements pass false.
	 */
	@Override
	protected final JPanel createPanel() {

		return super.createDoublePanel(new FixedEditor(this, isConfigurationMode()), new FixedEditor(this, isConfigurationMode()), "Minimum fragment size", "Maximum fragment size", true);
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new AverageFragmentSize(configuration, value);
	}

	/**
	 * The bounds are read with readValue, whereas the time elements use readRaw. The array order
	 * is from, then to.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String fragmentsizefrom = readValue(reader);
		expectChar(reader, ',');
		String fragmentsizeto = readValue(reader);
		expectChar(reader, ')');
		return newInstance(configuration, new String[] { fragmentsizefrom, fragmentsizeto });
	}
};
