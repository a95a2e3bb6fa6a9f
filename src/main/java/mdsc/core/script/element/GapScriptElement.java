/*
 * Holds a gap as a String[3] of {amount, rounding step, "DoNotVacate" or null}, with {"0", "0.01 *
 * VolumeUsed", null} as default. setValue replaces any other shape with the default, the
 * size-or-position editor edits the value, writeBody writes it, and parse reads the written form
 * back. Subclasses can turn off ZoneEnd rounding through allowsZoneEnd and change what the editor
 * offers through isFixed.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.SizeOrPositionEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;

public abstract class GapScriptElement extends ScriptElement {
	private static final long serialVersionUID = 1;

	public GapScriptElement(ScriptConfiguration x, Object s) {
		super(x);
		setValue(s);
	}
	
	public Object getDefaultValue() {
		return new String[] { "0", "0.01 * VolumeUsed", null };
	}

	protected boolean allowsZoneEnd() { return true; }
	
	protected boolean isFixed() { return false; }
	
	public final void setValue(Object t) {
		super.setValue(t == null || !(t instanceof String[]) || ((String[])t).length != 3 ? getDefaultValue() : t);
	}
	
	public final JPanel createPanel() {
		SizeOrPositionEditor p = new SizeOrPositionEditor(this, currentMode, ScriptFileReader.volumeVariableElements(this.config), 
				!isFixed(), allowsZoneEnd());
		p.setToolTipText(getDescription());
		p.setDefaultValue(getDefaultValue());
		p.setValue(getValue(), true);
		return p;
	}

	protected final void writeBody(OutputStreamWriter w, int indent) throws IOException {
		String[] s = (String[]) getValue();
		w.write(getTypeName() + "( ");
		if (s[1] != null) {
			// For example, {"5","10",null} with zone end allowed writes "Name( RoundUp( ZoneEnd +
			// 5, 10 ) )", and {"","10",null} "Name( RoundUp( ZoneEnd, 10 ) )". A null step writes
			// "Name( 5 )".
			w.write("RoundUp( " + (allowsZoneEnd() ? "ZoneEnd" + (s[0].length() > 0 ? " + " : "") : "") + s[0] + ", " + s[1] + " )");
		} else {
			w.write(s[0]);
		}
		if (s[2] != null) {
			w.write(", " + s[2]);
		}
		w.write(" )");
	}

	public IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, UnknownElementException {
		ScriptElement.expectChar(r, '(');
		String sp1 = ScriptElement.readValue(r);
		String dir = ScriptElement.readToken(r);
		String[] sp2 = new String[3];
		// After the value only "," (followed by DoNotVacate) or ")" may follow; any other token,
		// or a null one, throws.
		if (dir != null && (dir.equals(",") || dir.equals(")"))) {
			if (dir.equals(",")) {
				dir = ScriptElement.readToken(r);
				if (!"DoNotVacate".equalsIgnoreCase(dir)) {
					throw new UnknownElementException(dir, "DoNotVacate", r);
				} else {
					sp2[2] = "DoNotVacate";
					ScriptElement.expectChar(r, ')');
				}
			}
			
			final String[] result = new String[2];
			// Spaces and newlines are stripped only for the RoundUp check and split; a value
			// without rounding keeps sp1 as read.
			final String c2 = sp1.replaceAll(" ", "").replaceAll("\n", ""); 
			if (c2.toUpperCase().startsWith("ROUND")) {
				// Takes the text between the first "(" and the last character, so
				// "RoundUp(ZoneEnd+5,10)" gives "ZoneEnd+5,10".
				final String b2 = c2.substring(c2.indexOf("(")+1, c2.length()-1);
				String[] sp = b2.split(",");
				if (sp.length != 2) {
					// A nested comma, as in "RoundUp(Max(a,b),10)", splits into more than two
					// parts, so the whole raw value becomes the amount with no step.
					result[0] = sp1;
				} else {
					result[0] = sp[0];
					result[1] = sp[1];
					int s = 0;
					// Removes ZoneEnd with one adjoining "+": "ZoneEnd" alone gives "",
					// "ZoneEnd+5" gives "5" (the first 8 characters are dropped), and "5+ZoneEnd"
					// gives "5".
					if (allowsZoneEnd() && (s = result[0].toUpperCase().indexOf("ZoneEnd".toUpperCase())) >= 0) {
						if (result[0].length() == 7) {
							result[0] = "";
						} else if (s == 0) {
							result[0] = result[0].substring(8, result[0].length());
						} else if (result[0].charAt(s-1) == '+') {
							result[0] = result[0].substring(0, s-1) + result[0].substring(s+7, result[0].length());
						} else if (result[0].length() > s+7 && result[0].charAt(s+7) == '+') {
							result[0] = result[0].substring(0, s) + result[0].substring(s+7+1, result[0].length());
						}
					}
				}
			} else {
				result[0] = sp1;
			}
			sp2[0] = result[0];
			if (result[1] != null) sp2[1] = result[1];
			return createInstance(config, sp2);
		} else {
			throw new UnknownElementException(dir, ",)", r);
		}
	}
}
