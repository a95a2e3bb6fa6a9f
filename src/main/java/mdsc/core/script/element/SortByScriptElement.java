/*
 * Abstract base for sort elements whose value is a String[3]: a sort order name and two optional
 * SkipBlock values. parse expects '(', delegates to the static parseParameters and expects ')'. It
 * then builds the subclass instance through createInstance and switches it to edit mode when a
 * SkipBlock was read. writeBody writes "Name( Order )", or "Name( Order SkipBlock( a, b ) )" when
 * the second item is set. SkipBlock is accepted while parsing and offered in the SkipBlockEditor
 * only when the configuration version is at least newSinceVersion.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;
import mdsc.widget.editor.SkipBlockEditor;

public abstract class SortByScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;
	/**
	 * Lowest script version from which SkipBlock is parsed and offered in the editor.
	 */
	private static final Version newSinceVersion = new Version(4, 3, 0, -1);
	
	public SortByScriptElement(ScriptConfiguration sc, Object value) {
		super(sc);
		setValue(value);
	}
	/**
	 * The value object will be a String[3] {
	 * <br />(mandatory) the command name of the SortOrder
	 * <br />(optional) first SkipBlock parameter
	 * <br />(optional) second SkipBlock parameter
	 * }
	 */
	@Override
	public final void setValue(Object value) {
		// Null, non-String[] values and arrays of any length other than 3 fall back to the
		// default.
		super.setValue(value != null && value instanceof String[] && ((String[])value).length == 3 ? value : getDefaultValue());
	}

	@Override
	public final Object getDefaultValue() {
		String[] cs = new String[3];
		// Only the order name is set; the two SkipBlock items stay null, so writeBody writes no
		// SkipBlock.
		cs[0] = ((IScriptElement) ScriptFileReader.sortOrderElements(this.config).get(0)).getTypeName();
		return cs;
	}

	@Override
	protected final JPanel createPanel() {
		String[] value = (String[]) getValue();
		SkipBlockEditor te = new SkipBlockEditor(this, this.currentMode,
				this.config, this.config.getVersion().isAtLeast(newSinceVersion));
		te.setValue(value, true);
		te.setToolTipText(getDescription());
		return te;
	}

	@Override
	protected final void writeBody(OutputStreamWriter w, int indent)
			throws IOException {
		String[] value = (String[])getValue();
		w.write(getTypeName()+"( "+value[0]);
		// value[2] is written together with value[1]; parseParameters sets both or throws.
		if (value.length > 1 && value[1] != null) {
			w.write(" SkipBlock( "+value[1]+", "+value[2]+" )");
		}
		w.write(" )");
	}

	@Override
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
		
		ScriptElement.expectChar(r, '(');
		String[] value = parseParameters(r, config);
		ScriptElement.expectChar(r, ')');
		IScriptElement se = createInstance(config, value);
		// A SkipBlock switches the element to edit mode
		if (value[1] != null) {
			se.setEditMode();
		}
		return se;
	}
	public static String [] parseParameters(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
			IScriptElement[] ses = (IScriptElement[]) ScriptFileReader.sortOrderElements(config).toArray(new IScriptElement[0]);
			
		
			String[] vals = new String[3];
			// Tokens are read until ')' or ',' or end of input; each token must be a sort order
			// name or SkipBlock.
			String tok = ScriptElement.readToken(r);
			while (tok != null && !tok.equals(")") && !tok.equals(",")) {
				if (MDSC.indexOfName(ses, tok) >= 0) {
					// A name that indexOfName finds must also equal that element's type name,
					// ignoring case, or it is reported as unknown.
					if (!ses[MDSC.indexOfName(ses, tok)].getTypeName().equalsIgnoreCase(tok)) {
						throw new UnknownElementException(tok, MDSC.joinTypeNames(ses)+",)"+(config.getVersion().isAtLeast(newSinceVersion) ? "SkipBlock" : ""), r);
					}
					// A second order name, as in "( A B )", is rejected.
					if (vals[0] != null) {
						throw new ValidationException(MDSC.getMessages().getMessage("Too many parameters")+": "+tok);
					}
					vals[0] = tok;
					tok = ScriptElement.readToken(r);
				} else if (config.getVersion().isAtLeast(newSinceVersion) && tok.equalsIgnoreCase("SkipBlock")) {
					ScriptElement.expectChar(r, '(');
					vals[1] = ScriptElement.readValue(r);
					ScriptElement.expectChar(r, ',');
					vals[2] = ScriptElement.readValue(r);
					ScriptElement.expectChar(r, ')');
					
					if (vals[1] == null || vals[2] == null) {
						throw new UnknownElementException(tok, MDSC.joinTypeNames(ses)+",)"+(config.getVersion().isAtLeast(newSinceVersion) ? "SkipBlock" : ""), r);
					}
					
					tok = ScriptElement.readToken(r);
				} else {
					throw new UnknownElementException(tok, MDSC.joinTypeNames(ses)+",)"+(config.getVersion().isAtLeast(newSinceVersion) ? "SkipBlock" : ""), r);
				}
			}
			// The stopping token is ")" or ",", so pushing back its single character leaves it for
			// the caller's expectChar.
			if (tok != null) {
				r.unread(tok.toCharArray()[0]);
			}
			
			// A SkipBlock with no order name, as in "( SkipBlock( 1, 2 ) )", fails here.
			if (vals[0] == null) {
				throw new UnknownElementException(tok, MDSC.joinTypeNames(ses), r);
			}
		return vals;
	}
}
