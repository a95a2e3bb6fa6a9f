/*
 * Defines a script element that carries no value. It is written as its type name followed by empty
 * parentheses, and parse reads back exactly that form. createInstance ignores the value it is
 * handed and calls the one-argument newInstance.
 */
package mdsc.core.script.element.bool.file;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;

public class ImportListFromBootOptimize extends ScriptElement {

	private static final long serialVersionUID = 1L;

	private ImportListFromBootOptimize(ScriptConfiguration configuration) {

		super(configuration);
	}

	@Override
	public final IScriptElement createInstance(ScriptConfiguration configuration, Object value) {

		return newInstance(configuration);
	}

	@Override
	public final String getTypeName() {

		return "ImportListFromBootOptimize";
	}

	@Override
	protected final void writeBody(OutputStreamWriter writer, int initialindent) throws IOException {

		// The output is always "ImportListFromBootOptimize()", the same text that parse accepts.
		writer.write(getTypeName() + "()");
	}

	/**
	 * Creates a new instance.
	 * @param configuration The configuration.
	 * @return The new instance.
	 */
	public static IScriptElement newInstance(ScriptConfiguration configuration) {

		return new ImportListFromBootOptimize(configuration);
	}

	/**
	 * Reads the empty argument list. Anything between the parentheses makes expectChar fail.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration configuration) throws IOException, UnknownElementException {

		// The opening and closing parentheses must be checked in this order. parse builds a fresh
		// instance and does not return this element.
		expectChar(reader, '(');
		expectChar(reader, ')');
		return newInstance(configuration);
	}
};
