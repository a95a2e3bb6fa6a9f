package mdsc.core.script.element.bool;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import mdsc.MDSC;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.ElementCollectionScriptElement;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

/**
 * Groups a list of conditions, written as "( a or b )", the form FileGroup writes its conditions
 * in. The kind selects the conditions it may hold: 0 file, 1 volume, 2 file colour conditions.
 */
public class Parenthesis
	extends ElementCollectionScriptElement
{
	private static final long serialVersionUID = 1L;
	
	private final int kind;
	
	private Parenthesis(ScriptConfiguration config, Object value, int kind)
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
	
	/**
	 * The opening bracket is the keyword, as readToken returns "(" as a token of its own.
	 */
	@Override
	public final String getTypeName()
	{
		return "(";
	}

	/**
	 * Titles follow the class name, since the keyword "(" makes a poor message key.
	 */
	@Override
	public final String getTitle()
	{
		return MDSC.getMessages().getMessage("Parenthesis-Title");
	}

	@Override
	public final String getDescription()
	{
		return MDSC.getMessages().getMessage("Parenthesis-Description");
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

	@Override
	protected final void writeBody(OutputStreamWriter w, int indent) throws IOException
	{
		IScriptElement[] a = (IScriptElement[]) getValue();
		w.write("( ");
		// Children are indented two more than the brackets. An empty list is written as All.
		ScriptElement.writeAlignedElements(w, indent + 2,
				a == null || a.length == 0 ? new IScriptElement[] { All.create(config) } : a);
		w.write("\r\n");
		ScriptElement.writeIndent(w, indent);
		w.write(")");
	}

	/**
	 * The opening bracket has already been read as the keyword, so only the list up to ")" is
	 * left. Comments are dropped, as writeBody pairs the conditions with their and/or.
	 */
	@Override
	public final IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException
	{
		ArrayList elems = ScriptElement.removeComments(ScriptElement.parseElements(this.config, r, createElementList(this.config, true, 0), true, null, ")"));
		IScriptElement element = createInstance(config, elems);
		for (Iterator i = elems.iterator(); i.hasNext(); ((IScriptElement) i.next()).addListener(element));
		return element;
	}

	/**
	 * @param value An IScriptElement[] or ArrayList of conditions, or null for none.
	 */
	public static IScriptElement create(ScriptConfiguration config, Object value, int kind)
	{
		return new Parenthesis(config, value, kind);
	}
}
