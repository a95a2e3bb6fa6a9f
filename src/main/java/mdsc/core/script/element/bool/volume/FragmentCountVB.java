package mdsc.core.script.element.bool.volume;

import java.io.IOException;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.MagnitudeEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.DoubleScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The FragmentCountVB script element.
 *
 */
public class FragmentCountVB extends DoubleScriptElement {
	private static final long serialVersionUID = 1L;
	
	private FragmentCountVB(ScriptConfiguration config, Object defaultValue) {
		super(config, defaultValue);
	}
	
	/**
	 * @see DoubleScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object defaultValue) {
		return FragmentCountVB.create(config, defaultValue);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		// The script keyword is "FragmentCount" without the VB suffix, while titles and
		// descriptions use the class name as message key.
		return "FragmentCount";
	}
	
	/**
	 * @see ScriptElement#getTitle()
	 */
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage("FragmentCountVB-Title");
	}

	/**
	 * @see ScriptElement#getDescription()
	 */
	@Override
	public final String getDescription() {
		return MDSC.getMessages().getMessage("FragmentCountVB-Description");
	}

	/**
	 * @see ScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		// A two-element range of minimum and maximum, here 10 to 100; parse builds the same
		// two-element shape.
		return new String[] {"10", "100"};
	}
	
	/**
	 * Creates the editor panel for this element.
	 * @return JPanel
	 */
	@Override
	protected final JPanel createPanel() {
		// Both editors are bound to this element, one for the lower and one for the upper bound of
		// the range.
		return super.createDoublePanel(new MagnitudeEditor(this, isConfigurationMode()), new MagnitudeEditor(this, isConfigurationMode()), "Between", "and", false);
	}

	/**
	 * Creates an instance of FragmentCountVB.
	 * @param config The current ScriptConfiguration to use.
	 * @param defaultValue The default value.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object defaultValue) {
		return new FragmentCountVB(config, defaultValue);
	}

	/**
	 * @see DoubleScriptElement#parse(ScriptFileReader, ScriptConfiguration)
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException {
		// Expects exactly "(min, max)"; a missing comma or parenthesis stops parsing in
		// expectChar.
		expectChar(reader, '(');
		String op1 = readValue(reader);
		expectChar(reader, ',');
		String op2 = readValue(reader);
		expectChar(reader, ')');
		
		// The bounds are passed as read, with no check that the first is not above the second.
		return create(config, new String[]{op1,op2});
	}
}
