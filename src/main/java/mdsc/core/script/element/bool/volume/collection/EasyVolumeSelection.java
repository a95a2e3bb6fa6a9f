package mdsc.core.script.element.bool.volume.collection;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.IViewableElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.ViewElement;
import mdsc.core.script.element.bool.All;
import mdsc.exception.FormatException;

/**
 * View level viewLevelNames[0]: shows a selection of all volumes. Any other list cannot be shown
 * here, so the constructor throws FormatException and ViewElement moves on to the advanced view.
 */
public class EasyVolumeSelection extends ScriptElement implements IViewableElement {
	private static final long serialVersionUID = 1L;
    
	/**
	 * Enclosed Script Elements, empty or a single All
	 */
    private ArrayList elements;
    
    private final boolean replaceNoneWithAll;
    
    /**
     * Constructor
     */
    public EasyVolumeSelection(ScriptConfiguration config, boolean replaceNoneWithAll, ArrayList elements) throws FormatException {
        super(config);
        this.replaceNoneWithAll = replaceNoneWithAll;
        this.elements = elements == null ? new ArrayList() : new ArrayList(elements);
        // Only "no condition" and a lone All have an easy form.
        if (this.elements.size() > 1 || (this.elements.size() == 1 && !(this.elements.get(0) instanceof All)))
            throw new FormatException();
        Iterator it = this.elements.iterator();
        while(it.hasNext()) ((IScriptElement) it.next()).addListener(this);
    }

    @Override
    public final ArrayList getElements() {
        // With replaceNoneWithAll an empty selection is given back as All.
        ArrayList ret = new ArrayList(elements);
        if (replaceNoneWithAll && ret.isEmpty()) ret.add(All.create(config));
        return ret;
    }

    @Override
    protected final JPanel createPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBackground(null);
        // An empty selection that is not replaced by All selects nothing, so there is nothing to
        // show.
        if (!elements.isEmpty() || replaceNoneWithAll) {
            IScriptElement all = All.create(config);
            JLabel label = new JLabel(all.getTitle());
            label.setToolTipText(all.getDescription());
            panel.add(label);
        }
        return panel;
    }

	@Override
	public final String getTitle() {
		return MDSC.getMessages().getMessage(ViewElement.viewLevelNames[0]);
	}

	@Override
	public final String getTypeName() { return null; }
	@Override
	public final IScriptElement convert(ScriptConfiguration config) { return null; }
}
