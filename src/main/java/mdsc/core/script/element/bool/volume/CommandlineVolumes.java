package mdsc.core.script.element.bool.volume;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * The CommandlineVolumes script element.
 *
 */
public class CommandlineVolumes extends ScriptElement {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor is private; this element takes no value, so create needs only the
	 * configuration.
	 */
	private CommandlineVolumes(ScriptConfiguration config) {
		super(config);
	}
	
	/**
	 * @see ScriptElement#createInstance(ScriptConfiguration, Object)
	 */
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value) {
		// The value argument is dropped because the element always writes and parses empty
		// parentheses.
		return CommandlineVolumes.create(config);
	}
	
	/**
	 * @see ScriptElement#getTypeName()
	 */
	@Override
	public final String getTypeName() {
		return "CommandlineVolumes";
	}

	/**
	 * @see ScriptElement#writeBody(OutputStreamWriter, int)
	 */
	@Override
	protected final void writeBody(OutputStreamWriter out, int indent) throws IOException {
		// Written as "CommandlineVolumes()" with nothing between the parentheses, which is exactly
		// what parse accepts.
		out.write(getTypeName() + "()");
	}

	/**
	 * Creates an instance of CommandlineVolumes.
	 * @param config The current ScriptConfiguration to use.
	 * @return IScriptElement
	 */
	public static IScriptElement create(ScriptConfiguration config) {
		return new CommandlineVolumes(config);
	}
	
	/**
	 * @see ScriptElement#parse(ScriptFileReader, ScriptConfiguration)
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException {
		// Both parentheses must follow directly; any argument between them fails the second
		// expectChar.
		expectChar(reader, '(');
		expectChar(reader, ')');
		// The result is a new element; the reader's position is now past the closing parenthesis.
		return create(config);
	}
}
