package mdsc.core.script.element.bool.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.widget.editor.ZoneBetweenEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;

/**
 * Element written as FileLocation( location, min, max ). The location is one of
 * ScriptFileReader.fileLocationElements, so the element exists only from script version 4.2.8 on.
 */
public class FileLocation extends ScriptElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Routing the value through setValue applies the String[3] check during construction as well.
	 */
	private FileLocation(ScriptConfiguration configuration, Object value) {

		super(configuration);
		setValue(value);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration, value);
	}

	@Override
	public final String getTypeName() {

		return "FileLocation";
	}

	/**
	 * String[3]: 0 = location, 1 = min, 2 = max. Anything else, null included, is replaced by the
	 * default.
	 */
	@Override
	public final void setValue(Object value) {

		super.setValue((value == null || !(value instanceof String[]) || ((String[]) value).length != 3) ? getDefaultValue() : value);
	}

	/**
	 * The default location is the first entry of the file location list, with a range of 100 to
	 * 1000.
	 */
	@Override
	public final Object getDefaultValue() {

		IScriptElement location = (IScriptElement) ScriptFileReader.fileLocationElements(config).get(0);
		return new String[] { location.getTypeName(), "100", "1000" };
	}

	@Override
	protected final JPanel createPanel() {

		ZoneBetweenEditor editor = new ZoneBetweenEditor(this, isConfigurationMode(), ScriptFileReader.fileLocationElements(config));
		editor.setToolTipText(getDescription());
		String[] values = (String[]) getValue();
		// The editor shows the value as "location, min, max", the form accept splits back.
		editor.setValue(values[0] + ", " + values[1] + ", " + values[2], true);
		return editor;
	}

	@Override
	protected final void writeBody(OutputStreamWriter writer, int initialindent) throws IOException {

		String[] values = (String[]) getValue();
		// For example "FileLocation( BeginOfFile, 100, 1000 )", the form parse reads back.
		writer.write(getTypeName() + "( " + values[0] + ", " + values[1] + ", " + values[2] + " )");
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @param value The value.
	 * @return The new instance, or <code>null</code> if not supported for this version.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration, Object value) {

		// The version here must stay equal to the one in getRequiredVersion.
		return (configuration.getVersion().isAtLeast(new Version(4, 2, 8, -1)) ? new FileLocation(configuration, value) : null);
	}

	@Override
	public final Version getRequiredVersion() {

		return new Version(4, 2, 8, -1);
	}

	/**
	 * The location is read as a token, the bounds as values.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		expectChar(reader, '(');
		String location = readToken(reader);
		expectChar(reader, ',');
		String from = readValue(reader);
		expectChar(reader, ',');
		String to = readValue(reader);
		expectChar(reader, ')');
		return newInstance(configuration, new String[] { location, from, to });
	}

	/**
	 * Turns the editor's "location,min,max" into a String[] and passes it on.
	 */
	@Override
	public final void accept(Object source, Object value) {

		// A count other than three falls back to the default, as in setValue.
		String[] parts = ((String) value).split(",");
		super.accept(source, parts.length == 3 ? parts : getDefaultValue());
	}
};
