/*
 * Lets a list of file-selection elements be shown in one of three views chosen by level: 0 gives
 * the easy view, 1 the advanced view and any other level the custom view. Conversion rebuilds the
 * selection for another configuration, and writing emits the current view values aligned.
 */
package mdsc.core.script.element.bool.file.collection;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import mdsc.exception.FormatException;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;

public class FileSelection extends ViewElement {
    private static final long serialVersionUID = 1L;

    public FileSelection(ScriptConfiguration config, int viewLevel, ArrayList elements) {
        super(config, viewLevel);

        // The elements are set only after the parent constructor, which receives the view level.
        setElements(elements);
    }

    /* FileSelection */
    @Override
    protected final IViewableElement createView(int viewLevel, ArrayList elements) throws FormatException {
        switch (viewLevel) {
        case 0:
            return new EasyFileSelection(config, elements);

        case 1:
            return new AdvancedFileSelection(config, elements);

        default:
            // Any level other than 0 or 1, negative ones included, falls back to the custom view.
            return new CustomFileSelection(config, elements);
        }
    }

    /* IScriptElement */
    @Override
    protected IScriptElement createConverted(ScriptConfiguration config) {
        // Only the view level and the converted view values are carried over to the new
        // configuration.
        return new FileSelection(config, currentViewLevel, ScriptElement.convertAll(config, getViewValues()));
    }

    @Override
    protected void writeBody(OutputStreamWriter out, int indent) throws IOException {
        ScriptElement.writeAlignedElements(out, indent, (IScriptElement[]) getViewValues().toArray(new IScriptElement[0]));
    }
}
