package mdsc.core.script.element.bool.volume;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.FixedEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The FragmentSize script element.
 *
 */
public class FragmentSize extends DoubleScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private FragmentSize(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see DoubleScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		return FragmentSize.create(config, defaultValue);
	}
	
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "FragmentSize";
	}

	/**
	 * @see ScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		// Default range is 10 to 100, with no unit, unlike Size's KB values.
		return new String[] {"10", "100"};
	}
	
	/**
	 * Creates the editor panel for this element.
	 * @return JPanel
	 */
	@Override
	protected final JPanel createPanel() {
		// Two fixed editors, one for each bound, are laid out as "Between ... and ...".
		return super.createDoublePanel(new FixedEditor(this, isConfigurationMode()), new FixedEditor(this, isConfigurationMode()), "Between", "and", false);
	}

	/**
	 * Creates an instance of FragmentSize.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		return new FragmentSize(config, defaultValue);
	}

	/**
	 * @see DoubleScriptElement#parse(ScriptFileReader, ScriptConfiguration)
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException {
		// Expects exactly "(min, max)"; any other punctuation stops parsing in expectChar.
		expectChar(reader, '(');
		String op1 = readValue(reader);
		expectChar(reader, ',');
		String op2 = readValue(reader);
		expectChar(reader, ')');
		
		// The two bounds are kept as strings in read order, lower first.
		return create(config, new String[]{op1,op2});
	}
}
