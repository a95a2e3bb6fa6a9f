package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;

/**
 * A one-line comment: "#" followed by the rest of the line.
 */
public class ShortComment extends TextScriptElement {

	private static final long serialVersionUID = 1L;

	public ShortComment(ScriptConfiguration sc, Object value) {
		super(sc, value);
	}
	@Override
	public final IScriptElement createInstance(ScriptConfiguration sc, Object value) {
		return new ShortComment(sc, value);
	}
	@Override
	public final String getTypeName() {
		return "#";
	}
	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage("ShortComment-Title");
	}
	@Override
	public final String getDescription() {
		return MDSC.getMessages().getMessage("ShortComment-Description");
	}
	@Override
	public final void writeBody(OutputStreamWriter w, int indent)
			throws IOException {
		// The value is written unescaped and ends the line, so a value holding a line break would
		// be read back as more than one element.
		w.write(getTypeName()+" "+(String)getValue()+"\r\n");
	}
	@Override
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		// Reads to the end of the line or to end of input; the newline is consumed but not kept.
		// The reader hands every line end, "\r\n" included, over as one '\n'.
		while ((c = r.read()) != '\n') {
			if (c == -1)
				break;
			
			sb.append((char)c);
		}
		return newInstance(config, sb.toString());
	}

	public static IScriptElement newInstance(ScriptConfiguration sc,
			Object value) {
		return new ShortComment(sc, value);
	}
}
