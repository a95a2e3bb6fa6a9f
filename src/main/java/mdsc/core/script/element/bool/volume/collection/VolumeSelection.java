/*
 * Represents a volume selection that can be shown at three view levels. It builds the easy,
 * advanced or custom view for a level and writes whatever conditions the current view holds. The
 * replaceNoneWithAll flag is passed to the easy view and to converted copies, and it makes an
 * empty selection be written as All.
 */
package mdsc.core.script.element.bool.volume.collection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.bool.All;
import mdsc.exception.FormatException;

public class VolumeSelection extends ViewElement {
	
	private static final long serialVersionUID = 1L;
	
	private final boolean replaceNoneWithAll;

    public VolumeSelection(final ScriptConfiguration config, int viewLevel, ArrayList elements, boolean replaceNoneWithAll) {
        super(config, viewLevel);
        this.replaceNoneWithAll = replaceNoneWithAll;

        // Comment elements are stripped before the list is handed to the views.
        setElements(ScriptElement.removeComments(elements));
    }
    
    @Override
    protected final IViewableElement createView(int level, ArrayList elements) throws FormatException {
        // Level 0 builds the easy view, which is the only view given the flag. Level 1 builds the
        // advanced view, and any other level, negative ones included, builds the custom view.
        switch(level) {
            case 0: return new EasyVolumeSelection(config, replaceNoneWithAll, elements);
            case 1: return new AdvancedVolumeSelection(config, elements);
            default: return new CustomVolumeSelection(config, elements);
        }
    }

    @Override
    protected IScriptElement createConverted(ScriptConfiguration config) {
        // Converts the current view's values to the new configuration and keeps both the view
        // level and the flag, so the copy opens in the same view.
        return new VolumeSelection(config, currentViewLevel, ScriptElement.convertAll(config, getViewValues()), replaceNoneWithAll);
    }

    @Override
    protected void writeBody(OutputStreamWriter out, int indent) throws IOException {
        ArrayList values = getViewValues();
        // No condition in a selection that stands for all volumes is written as All in every view,
        // as the easy view gives it.
        if (replaceNoneWithAll && values.isEmpty()) values.add(All.create(config));
        // The values are written as one aligned group at the given indent.
        ScriptElement.writeAlignedElements(out, indent, (IScriptElement[]) values.toArray(new IScriptElement[0]));
    }

    @Override
    public String getTypeName() { return null; }
}
