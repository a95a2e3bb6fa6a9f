package mdsc.core.script.element.bool.file;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.MagnitudeEditor;

/**
 * Range element for the fragment count of a file. Its value is a from/to String array holding the
 * minimum and maximum count.
 */
public class FragmentCountFB extends DoubleScriptElement {

	private static final long serialVersionUID = 1L;

	private FragmentCountFB(ScriptConfiguration configuration, Object value) {

		super(configuration, value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	/**
	 * The script keyword is "FragmentCount" without the FB suffix, while titles and descriptions
	 * use the class name as message key.
	 */
	@Override
	public final String getTypeName() {

		return "FragmentCount";
	}

	@Override
	public final String getTitle() {

		return MDSC.getMessages().getMessage("FragmentCountFB-Title");
	}

	@Override
	public final String getDescription() {

		return MDSC.getMessages().getMessage("FragmentCountFB-Description");
	}

	/**
	 * The minimum defaults to 10 and the maximum to 100.
	 */
	@Override
	public final Object getDefaultValue() {

		return new String[] { "10", "100" };
	}

	@Override
	protected final JPanel createPanel() {

		return super.createDoublePanel(new MagnitudeEditor(this, isConfigurationMode()), new MagnitudeEditor(this, isConfigurationMode()), "Between", "and", false);
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		return new FragmentCountFB(configuration, value);
	}

	/**
	 * Parses FragmentCount( from , to ) into a String array in that order.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String countfrom = readValue(reader);
		expectChar(reader, ',');
		String countto = readValue(reader);
		expectChar(reader, ')');
		return newInstance(configuration, new String[] { countfrom, countto });
	}
};
