/*
 * Defines an element collection whose selectable entries come from
 * ScriptFileReader.reservedAreaElements. In modes below 2, an element holding no entries shows a
 * blank panel instead of the inherited editor; otherwise it uses the inherited collection
 * behaviour.
 */
package mdsc.core.script.element.action.volume;

import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.ElementCollectionScriptElement;
import mdsc.core.script.element.IScriptElement;

public class ReclaimNtfsReservedAreas
	extends ElementCollectionScriptElement
{
	private static final long serialVersionUID = 1L;
	
	private ReclaimNtfsReservedAreas(ScriptConfiguration config, Object value)
	{
		super(config, value);
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		return create(config, value);
	}
	
	@Override
	public final String getTypeName()
	{
		return "ReclaimNtfsReservedAreas";
	}

	@Override
	public final ArrayList createElementList(ScriptConfiguration config, boolean fileMode, int mode)
	{
		// The list is built from the element's own configuration; the config argument is not used.
		return ScriptFileReader.reservedAreaElements(this.config, fileMode, mode);
	}

	@Override
	public final JPanel getConfigurationPanel()
	{
		// When currentMode is below 2 and the value is null or an empty array, a bare JPanel is
		// returned. In mode 2 or above, the inherited panel is always used.
		if(currentMode < 2 && (getValue() == null || ((IScriptElement[])getValue()).length == 0))
			return new JPanel();
		else
			return super.getConfigurationPanel();
	}

	public static IScriptElement create(ScriptConfiguration config, Object value)
	{
		return new ReclaimNtfsReservedAreas(config, value);
	}
}
