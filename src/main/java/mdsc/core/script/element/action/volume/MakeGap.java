/*
 * Defines a GapScriptElement whose behaviour is all inherited. It adds only the type name
 * "MakeGap" and the static create factory that the private constructor requires.
 */
package mdsc.core.script.element.action.volume;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.GapScriptElement;
import mdsc.core.script.element.IScriptElement;

public class MakeGap
extends GapScriptElement
{
	private static final long serialVersionUID = 1L;
	
	/* ------------------------------------------------------------------------------------------ */
	
	private MakeGap(ScriptConfiguration config, Object value)
	{
		super(config, value);
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		// The value is passed on unchanged; interpreting it is left to GapScriptElement.
		return create(config, value);
	}
	
	@Override
	public final String getTypeName()
	{
		return "MakeGap";
	}
	
	public static IScriptElement create(ScriptConfiguration config, Object value)
	{
		return new MakeGap(config, value);
	}
}
