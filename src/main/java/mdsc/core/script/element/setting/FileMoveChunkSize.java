/*
 * Script setting that holds a chunk size as unquoted text, edited in a FixedEditor and read and
 * written as FileMoveChunkSize( value ). Every value goes through the final setValue, including
 * the one from the constructor and so the one from parse. An empty or missing value therefore
 * never survives.
 */
package mdsc.core.script.element.setting;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.FixedEditor;

public class FileMoveChunkSize extends ScriptElement {

	private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    private FileMoveChunkSize(ScriptConfiguration config, Object value) {
    	super(config);
    	setValue(value);
    }

    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
        return FileMoveChunkSize.newInstance(config, value);
    }

	@Override
	public final String getTypeName() {
		return "FileMoveChunkSize";
	}

	@Override
	public final void setValue(Object value) {
        // A null value, a non-String value or an empty string all become "1073741824", the same
        // text getDefaultValue returns. Any other text is kept unchecked, so a non-number is
        // stored as it is.
        super.setValue((value != null && (value instanceof String) && ((String) value).length() != 0) ? value : "1073741824");
	}

	@Override
	public final Object getDefaultValue() {
		return "1073741824";
	}

	@Override
	protected final JPanel createPanel() {
        FixedEditor panel = new FixedEditor(this, isConfigurationMode());
        panel.setValue(getValue(), true);
        panel.setToolTipText(getDescription());
        return panel;
	}

	@Override
	protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
        // The value is written without quotes, exactly as stored.
        out.write(getTypeName() + "( " + ((String) getValue()) + " )");
	}

    @Override
    public final IScriptElement parse(ScriptFileReader buffer, ScriptConfiguration config) throws IOException, UnknownElementException {
		ScriptElement.expectChar(buffer, '(');
        String value = ScriptElement.readValue(buffer);
        ScriptElement.expectChar(buffer, ')');

        // An empty value read here is not rejected; setValue replaces it with the default.
        return FileMoveChunkSize.newInstance(config, value);
	}

	public static IScriptElement newInstance(ScriptConfiguration config, Object value) {
		return new FileMoveChunkSize(config, value);
	}
}
