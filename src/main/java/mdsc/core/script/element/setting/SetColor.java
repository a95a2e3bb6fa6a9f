/*
 * Script element that sets a color on one of the elements listed by
 * ScriptFileReader.setColorElements, holding an Object[] of that element's type name and a
 * String[3] of color components. Its panel pairs a DropDownPanel for the element with a
 * ColorEditor, and accept reads both back after an edit. parse matches the element name
 * case-insensitively and reads three comma-separated values, and writeBody writes them back as
 * SetColor( name, c0, c1, c2 ).
 */
package mdsc.core.script.element.setting;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.ColorEditor;
import mdsc.widget.editor.DropDownPanel;

public class SetColor extends ScriptElement{
    private static final long serialVersionUID = 1L;

    private SetColor(ScriptConfiguration config, Object value)
    {
        super(config);
        setValue(value);
    }

    // implements IScriptElement
    @Override
    public final IScriptElement createInstance(ScriptConfiguration config, Object value)
    {
        return create(config, value);
    }
    @Override
    public final String getTypeName()
    {
        return "SetColor";
    }

    @Override
    public final void setValue(Object value)
    {
        // Anything but a two-item Object[] is replaced by the default before being stored.
        super.setValue(value != null && value instanceof Object[] && ((Object[]) value).length == 2 ? value : getDefaultValue());
        // Second check: the length can be right while the items are wrong, so {"x", 5} also falls
        // back to the default.
        Object[] stored = (Object[]) getValue();
        // element name and color components must have the expected types
        if (!(stored[0] instanceof String) || !(stored[1] instanceof String[])) super.setValue(getDefaultValue());
    }

    @Override
    public final Object getDefaultValue()
    {
        // The default is the first color element's type name with components 255, 255, 255; an
        // empty setColorElements list would throw here.
        return new Object[]{((IScriptElement)ScriptFileReader.setColorElements(config).get(0)).getTypeName(), new String[]{"255", "255", "255"}};
    }


    // used to save reference to the panel;

    private transient DropDownPanel box = null;
    /**
     * Set only by createPanel, like box; accept dereferences both, so it depends on createPanel
     * having run first.
     */
    private transient ColorEditor colorElement = null;

    @Override
    protected final JPanel createPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setToolTipText(getDescription());
        panel.setBackground(null);

        box = new DropDownPanel(this, isConfigurationMode(), ScriptFileReader.setColorElements(config));

        colorElement = new ColorEditor(this);
        colorElement.setToolTipText(getDescription());

        panel.add(box, BorderLayout.WEST);
        panel.add(colorElement, BorderLayout.CENTER);

        Object[] value = (Object[]) getValue();
        // The stored pair is split across the two editors: the type name goes to the drop-down and
        // the component array to the color editor.
        box.setValue(value[0], true);
        colorElement.setValue(value[1], true);
        panel.revalidate();

        return panel;
    }

    @Override
    protected final void writeBody(OutputStreamWriter writer, int recursionLevel) throws IOException
    {
        Object[] value = (Object[]) getValue();
        String[] color = ((String[]) value[1]);
        // Relies on a three-item component array, as parse and the default produce; for example, a
        // red value is written as SetColor( name, 255, 0, 0 ).
        writer.write(getTypeName() + "( " + ((String)value[0]) + ", " + color[0] + ", " + color[1] + ", " + color[2] + " )");
    }



    public static IScriptElement create(ScriptConfiguration config, Object value)
    {
        return new SetColor(config, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config) throws IOException, UnknownElementException
    {
        expectChar(reader, '(');
        String element = readToken(reader), realName = null;

        // Valid names come from this.config, the element's own configuration, not the config
        // argument; a match stores the canonical spelling of the name.
        for (IScriptElement compare : (ArrayList<IScriptElement>) ScriptFileReader.setColorElements(this.config))
        {
            if (compare.getTypeName().equalsIgnoreCase(element))
            {
                realName = compare.getTypeName();
                break;
            }
        }
        // An unmatched name stops parsing, with the joined list of valid type names passed to the
        // exception.
        if (realName == null) throw new UnknownElementException(element, MDSC.joinTypeNames(ScriptFileReader.setColorElements(this.config)), reader);
        String[] color = new String[3];
        // Three values, each preceded by a comma, fill color[0] to color[2].
        for (int i=0; i<3; i++)
        {
            expectChar(reader, ',');
            color[i] = readValue(reader);
        }
        expectChar(reader, ')');

        return create(config, new Object[]{realName, color});
    }
    @Override
    public final void accept(Object oldValue, Object eventSender)
    {
        // Ignores both arguments and passes this plus a fresh pair read from the two editors to
        // the inherited accept.
        super.accept(this, new Object[]{box.getValue(), colorElement.getValue()});
    }
}
