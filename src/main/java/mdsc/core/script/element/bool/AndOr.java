package mdsc.core.script.element.bool;

import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.widget.editor.DropDownPanel;

/**
 * The connector between two conditions. Its value, "and" or "or", is also its keyword, so the
 * default writeBody writes it as is.
 *
 */
public class AndOr extends ScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; instances are made only through create.
	 */
	private AndOr(ScriptConfiguration config, Object value) {
		super(config);
		setValue(value);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
		return AndOr.create(config, value);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return (String)getValue();
	}

	/**
	 * Every or token ("or", "|", "||") is stored as "or", anything else, null included, as "and".
	 * @see ScriptElement#setValue(Object)
	 */
	@Override
	public final void setValue(Object value) {
		super.setValue((value instanceof String) && ScriptElement.isOrToken((String)value) ? "or" : "and");
	}

	/**
	 * @see ScriptElement#getDefaultValue()
	 */
	@Override
	public final Object getDefaultValue() {
		return "and";
	}
	
	/**
	 * Creates the editor panel for this element, a choice of "and" and "or".
	 * @return JPanel
	 */
	@Override
	protected final JPanel createPanel() {
		ArrayList options = new ArrayList();
		options.add(ScriptFileReader.createElement(config, "and", "and", "and-Description"));
		options.add(ScriptFileReader.createElement(config, "or", "or", "or-Description"));
		
		DropDownPanel editor = new DropDownPanel(this, isConfigurationMode(), options);
		editor.setValue(getValue(), true);
		editor.setToolTipText(getDescription());
		return editor;
	}

	/**
	 * Text typed into the editor is normalised like a parsed token before it is passed on.
	 * @param source Object
	 * @param value Object
	 */
	@Override
	public final void accept(Object source, Object value) {
		super.accept(source, (value instanceof String) && ScriptElement.isOrToken(((String)value).trim()) ? "or" : "and");
	}

	/**
	 * Creates an instance of AndOr.
	 * @param config The current ScriptConfiguration to use.
	 * @param value The connector token, e.g. "and", "&&", "or" or "|".
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config, Object value) {
		return new AndOr(config, value);
	}
}
