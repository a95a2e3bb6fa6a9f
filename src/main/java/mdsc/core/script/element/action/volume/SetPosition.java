/*
 * Defines a GapScriptElement variant with default values "VolumeUsed * 0.3", "VolumeSize * 0.01"
 * and "DoNotVacate". isFixed returns true and allowsZoneEnd returns false, and it has its own
 * localized title and description. Its type name is "MakeGap", so anything written under that name
 * is tagged as MakeGap. parse always throws, so a SetPosition never comes out of reading a script.
 */
package mdsc.core.script.element.action.volume;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.GapScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.exception.UnknownElementException;

public class SetPosition
extends GapScriptElement
{
	private static final long serialVersionUID = 1L;
	
	private SetPosition(ScriptConfiguration config, Object value)
	{
		super(config, value);
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		return create(config, value);
	}
	
	@Override
	public final Object getDefaultValue()
	{
		// The three default strings are fixed expressions; getDefaultValue builds a new array on
		// each call.
		return new String[] { "VolumeUsed * 0.3", "VolumeSize * 0.01", "DoNotVacate" };
	}
	
	@Override
	public final String getTitle()
	{
		return MDSC.getMessages().getMessage("SetPosition-Title");
	}
	
	@Override
	public final String getDescription()
	{
		return MDSC.getMessages().getMessage("SetPosition-Description");
	}
	
	@Override
	public final String getTypeName()
	{
		// The type name is shared with MakeGap, so a script carries no SetPosition tag.
		return "MakeGap";
	}
	
	@Override
	protected final boolean allowsZoneEnd()
	{
		return false;
	}
	
	@Override
	protected final boolean isFixed()
	{
		return true;
	}
	
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config)
	throws UnknownElementException
	{
		// Always throws, regardless of the input.
		throw new UnknownElementException("SetPosition is not an actual script element!", reader);
	}
	
	public static IScriptElement create(ScriptConfiguration config, Object value)
	{
		return new SetPosition(config, value);
	}	
}
