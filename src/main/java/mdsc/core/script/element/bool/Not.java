package mdsc.core.script.element.bool;

import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.ElementCollectionScriptElement;
import mdsc.core.script.element.IScriptElement;

/**
 * Negates a list of conditions, written as "Not( a or b )". The kind selects the conditions it
 * may hold: 0 file, 1 volume, 2 file colour conditions (see ScriptFileReader.elementsOfKind).
 */
public class Not
	extends ElementCollectionScriptElement
{
	private static final long serialVersionUID = 1L;
	
	private final int kind;
	
	private Not(ScriptConfiguration config, Object value, int kind)
	{
		super(config, value);
		this.kind = kind;
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		// The new element keeps the kind of this one.
		return create(config, value, kind);
	}
	
	@Override
	public final String getTypeName()
	{
		return "Not";
	}

	@Override
	public final boolean isBoolean()
	{
		return true;
	}

	@Override
	public final ArrayList createElementList(ScriptConfiguration config, boolean configuration, int mode)
	{
		return ScriptFileReader.elementsOfKind(kind, this.config, mode);
	}

	/**
	 * @param value An IScriptElement[] or ArrayList of conditions, or null for none.
	 */
	public static IScriptElement create(ScriptConfiguration config, Object value, int kind)
	{
		return new Not(config, value, kind);
	}
}
