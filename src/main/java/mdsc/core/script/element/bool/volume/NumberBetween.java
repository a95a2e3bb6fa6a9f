package mdsc.core.script.element.bool.volume;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.RangeBetweenEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The NumberBetween script element.
 *
 */
public class NumberBetween extends ScriptElement {
	private static final long serialVersionUID = 1L;

	/**
	 * The value goes through setValue, so a malformed argument is replaced by the default here
	 * too.
	 */
	private NumberBetween(ScriptConfiguration config, Object v) {
		super(config);
		
		setValue(v);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
		return NumberBetween.create(config, value);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "NumberBetween";
	}
	
	/**
	 * String[3] 0 = variable type, 1 = min, 2 = max.
	 * @see ScriptElement#setValue(Object)
	 */
	@Override
	public final void setValue(Object value) {
		// Anything other than a String array of exactly three entries, including null, is replaced
		// by the default, so getValue is always three strings.
		super.setValue((value == null || !(value instanceof String[]) || ((String[])value).length != 3) ? getDefaultValue() : value);
	}

	/**
	 * @see ScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		// The default variable is the first entry of the gap-and-files list, so that list must not
		// be empty.
		IScriptElement gapOrFiles = (IScriptElement)ScriptFileReader.gapAndFilesVariableElements(config).get(0);
		
		// Example default: the first variable's name with a range of 100 to 1000.
		return new String[] {gapOrFiles.getTypeName(), "100", "1000"};
	}
	
	/**
	 * Creates the editor panel for this element.
	 * @return JPanel
	 */
	@Override
	protected final JPanel createPanel() {
		RangeBetweenEditor editor = new RangeBetweenEditor(this, isConfigurationMode(), ScriptFileReader.gapAndFilesVariableElements(config));
		editor.setToolTipText(getDescription());
		
		String[] values = (String[])getValue();
		
		// The editor shows the value as "type, min, max", the form accept splits back.
		editor.setValue((values[0] + ", " +
						values[1] + ", " +
						values[2]), true);
		return editor;
	}
	
	/**
	 * @see ScriptElement#writeBody(OutputStreamWriter, int)
	 */
	@Override
	protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
		String[] values = (String[])getValue();
		// Writes, for example, "NumberBetween( Gap, 100, 1000 )"; parse reads this form
		// back.
		out.write(getTypeName() + "( " + values[0] + ", " + values[1] +
								  ", " + values[2] + " )");
	}

	/**
	 * Creates an instance of NumberBetween.
	 * @param config The current ScriptConfiguration to use.
	 * @param v The initial value.
	 * @return IScriptElement, or null if the configuration's version does not support this element
	 */
	public static IScriptElement create(ScriptConfiguration config, Object v) {
		// Returns null for targets below 4.2.8, so callers must handle a null element.
		if (config.getVersion().isAtLeast(new Version(4, 2, 8, -1)))
			return new NumberBetween(config, v);
		return null;
	}
	
	/**
	 * @see ScriptElement#parse(ScriptFileReader, ScriptConfiguration)
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException {
		expectChar(reader, '(');
		// The first argument is read as a token naming the variable, the other two as values.
		String op1 = readToken(reader);
		expectChar(reader, ',');
		String op2 = readValue(reader);
		expectChar(reader, ',');
		String op3 = readValue(reader);
		expectChar(reader, ')');

		return create(config, new String[]{op1,op2,op3});
	}
	
	/**
	 * @see ScriptElement#getRequiredVersion()
	 */
	@Override
	public final Version getRequiredVersion() {
		// Must stay equal to the version tested in create.
		return new Version(4, 2, 8, -1);
	}
	
	/**
	 * Transforms the "xxx, yyy, zzz" value to a String[] and passes it on.
	 * @param source Object
	 * @param value Object
	 */
	@Override
	public final void accept(Object source, Object value) {
		// Splitting on commas keeps surrounding spaces, so " 100" reaches setValue as is; a count
		// other than three falls back to the default.
		super.accept(source, ((String)value).split(","));
	}

}
