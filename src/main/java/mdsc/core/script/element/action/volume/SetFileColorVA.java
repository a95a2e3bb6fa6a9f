/*
 * Defines an element whose value is a three-slot Object array: file condition elements, color
 * elements, and three color strings. setValue replaces any other shape with a default built from
 * the first entry of each element list and "255" three times. createPanel edits this value through
 * an ElementStateEditor. writeBody emits "SetFileColor( conditions, colors, r, g, b )", and parse
 * reads that layout back. The written type name is "SetFileColor", not the class name.
 */
package mdsc.core.script.element.action.volume;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.ElementStateEditor;

public class SetFileColorVA
extends ScriptElement
{
	private static final long serialVersionUID = 1L;
	
	private SetFileColorVA(ScriptConfiguration config, Object value)
	{
		super(config);
		// The overridden setValue normalizes the value. getDefaultValue relies on config, which is
		// already set by super(config).
		setValue(value);
	}
	
	@Override
	public final IScriptElement createInstance(ScriptConfiguration config, Object value)
	{
		return create(config, value);
	}
	
	@Override
	public final String getTypeName()
	{
		return "SetFileColor";
	}
	
	@Override
	public final String getTitle()
	{
		return MDSC.getMessages().getMessage("SetFileColorVA-Title");
	}
	
	@Override
	public final String getDescription()
	{
		return MDSC.getMessages().getMessage("SetFileColorVA-Description");
	}
	
	@Override
	public final void setValue(Object value)
	{
		// Only the outer shape is checked. null, a non-array, or an array of a length other than 3
		// is replaced by the default; for example, a two-slot array becomes the default. The slot
		// contents are not checked.
		super.setValue((value == null || !(value instanceof Object[]) || ((Object[])value).length != 3 ?
			getDefaultValue() : value));
	}

	@Override
	public final Object getDefaultValue()
	{
		// The default takes index 0 of each element list, so both lists must be non-empty.
		return new Object[] {
			new IScriptElement[] { (IScriptElement)ScriptFileReader.fileConditionElements(config, currentMode).get(0) },
			new IScriptElement[] { (IScriptElement)ScriptFileReader.setFileColorElements(config, currentMode).get(0) },
			new String[] { "255", "255", "255" } };
	}
	
	@Override
	protected final JPanel createPanel()
	{
		boolean configurationMode = isConfigurationMode();
		ElementStateEditor editor;
		(editor = new ElementStateEditor(this, this,
			configurationMode, ScriptFileReader.fileConditionElements(config, currentMode),
			ScriptFileReader.setFileColorElements(config, currentMode))).setToolTipText(getDescription());
		editor.setValue(getValue(), true);
		return editor;
	}
	
	@Override
	protected final void writeBody(OutputStreamWriter output, int indent)
	throws IOException
	{
		Object value[] = (Object[])getValue();
		
		output.write("SetFileColor" + "( ");
		// The offset 12 is the length of "SetFileColor". Continuation lines use +14 to line up
		// after "( ", and nested elements use +16; with indent 4, continuation lines start at
		// column 18.
		writeAlignedElements(output, indent + 12 + 4, (IScriptElement[])value[0]);
		
		output.write(",\r\n");
		writeIndent(output, indent + 12 + 2);
		writeAlignedElements(output, indent + 12 + 4, (IScriptElement[])value[1]);
		
		output.write(",\r\n");
		writeIndent(output, indent + 12 + 2);
		// The three strings are written as stored, with no number check, separated by ", " and
		// closed by " )".
		output.write(((String[])value[2])[0] + ", " + ((String[])value[2])[1] + ", " + ((String[])value[2])[2] + " )");
	}
	
	public static IScriptElement create(ScriptConfiguration config, Object value)
	{
		return new SetFileColorVA(config, value);
	}
	
	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config)
	throws IOException, ValidationException, UnknownElementException
	{
		// The conditions start after "(" and end at the first ",". The color elements that follow
		// run up to the next ",".
		IScriptElement[] conditions = (IScriptElement[])parseElements(config, reader,
			ScriptFileReader.fileConditionElements(config, currentMode), true, "(", ",")
				.toArray(new IScriptElement[0]);
		IScriptElement[] colorElements = (IScriptElement[])parseElements(config, reader,
			ScriptFileReader.setFileColorElements(config, currentMode), true, null, ",")
				.toArray(new IScriptElement[0]);
		String[] color = new String[3];
		// Three raw tokens separated by commas are read, with no range or number check, followed
		// by the closing ")".
		color[0] = readToken(reader);
		expectChar(reader, ',');
		color[1] = readToken(reader);
		expectChar(reader, ',');
		color[2] = readToken(reader);
		expectChar(reader, ')');
		// The three-slot array passes the shape check in setValue and is kept as parsed.
		return create(config, new Object[] { conditions, colorElements, color } );
	}
}
