/*
 * Base for elements written as a keyword followed by one bracketed option, as in "NAME( option )".
 * Subclasses supply the option elements for each mode, and the value holds the chosen option's
 * type name. The editor panel is a drop-down or a radio group over the same option list. Parsing
 * reads one token between the brackets and builds a new element from it.
 */
package mdsc.core.script.element;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JPanel;

import mdsc.exception.UnknownElementException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.widget.editor.DropDownPanel;
import mdsc.widget.editor.RadioGroupEditor;
import mdsc.ui.ValueEditor;

public abstract class ParametersScriptElement extends ScriptElement {
    private static final long serialVersionUID = 1L;

    public ParametersScriptElement(final ScriptConfiguration config, final Object value) {
        super(config);
        setValue(value);
    }
    
    /**
     * Returns the selectable option elements for a mode; their type names are the keywords stored
     * as the value.
     */
    public abstract ArrayList getOptions(ScriptConfiguration config, int mode);
    
    public boolean isDropDown() {
        return false;
    }
    
    //-------------------------------------------------------------------------

    @Override
    public final void setValue(final Object value) {
        // Only String values are stored; null or any other type falls back to getDefaultValue.
        super.setValue((value != null) && (value instanceof String) ? value : getDefaultValue());
    }
    
    @Override
    public Object getDefaultValue() {
        // The default is the type name of the first option for the current mode, or "" when the
        // list is null or empty.
        final ArrayList options = getOptions(config, currentMode);
        return ((options != null) && (options.size() > 0) ? ((IScriptElement)options.get(0)).getTypeName() : "");
    }
    
    @Override
    protected final JPanel createPanel() {
        // isDropDown picks the editor kind; both kinds get the same option list and the
        // configuration-mode flag.
        final ValueEditor panel = isDropDown() ?
            new DropDownPanel(this, isConfigurationMode(), getOptions(config, currentMode)) :
            new RadioGroupEditor(this, isConfigurationMode(), getOptions(config, currentMode), false);
        panel.setValue(getValue(), true);
        panel.setToolTipText(getDescription());
        return panel;
    }

    @Override
    protected final void writeBody(final OutputStreamWriter writer, final int indent) throws IOException {
        final Object param = getValue();
        // The value can be an element when it was set through accept, which bypasses setValue; in
        // that case the element's type name is written.
        final String keyword = (param != null) && (param instanceof IScriptElement) ? ((IScriptElement)param).getTypeName() : (String)param;
        writer.write(getTypeName() + "( " + keyword + " )");
    }
    
    @Override
    public final IScriptElement parse(final ScriptFileReader reader, final ScriptConfiguration config) throws IOException, UnknownElementException {
        // The option is read with readToken, so it must be a single identifier-like token. A new
        // element is built through createInstance instead of changing this one.
        expectChar(reader, '(');
        final String value = readToken(reader);
        expectChar(reader, ')');
        return createInstance(config, value);
    }
}
