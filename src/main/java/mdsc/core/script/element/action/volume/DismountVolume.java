/*
 * Defines a script element that carries no value. It is built only through the static create
 * method, because the constructor is private. writeBody emits the fixed text "DismountVolume()",
 * and parse reads back exactly that empty bracket pair, so writing and re-reading round-trip.
 */
package mdsc.core.script.element.action.volume;

import java.io.IOException;
import java.io.OutputStreamWriter;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;

public class DismountVolume
extends ScriptElement
{
	private static final long serialVersionUID = 1L;

	private DismountVolume(ScriptConfiguration config)
	{
		super(config);
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		// The value argument is discarded; there is nothing to configure on this element.
		return create(config);
	}
	
	@Override
	public final String getTypeName()
	{
		return "DismountVolume";
	}
	
	@Override
	protected final void writeBody(OutputStreamWriter output, int indent)
	throws IOException
	{
		output.write("DismountVolume()");
	}
	
	public static IScriptElement create(ScriptConfiguration config)
	{
		return new DismountVolume(config);
	}

	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config)
	throws IOException, UnknownElementException
	{
		// The accepted input is exactly "()", the same pair writeBody emits.
		expectChar(reader, '(');
		expectChar(reader, ')');
		
		return create(config);
	}
}
