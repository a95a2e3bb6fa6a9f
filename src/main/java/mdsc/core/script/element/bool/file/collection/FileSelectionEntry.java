/*
 * Wraps one script element with a remove flag and an optional icon ID for display in a file
 * selection. The panel shows a toggle icon whose state follows the remove flag; children and items
 * are delegated to the wrapped element.
 */
package mdsc.core.script.element.bool.file.collection;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;

public class FileSelectionEntry extends ScriptElement {
    private static final long serialVersionUID = 1L;

    private final IScriptElement element;
    private final boolean isRemove;
    private final String iconID;

    public FileSelectionEntry(IScriptElement element, boolean isRemove, String iconID) {
        // The configuration comes from the wrapped element, so element must not be null.
        super(element.getConfiguration());

        this.element = element;
        this.isRemove = isRemove;
        this.iconID = iconID;
    }

    public final IScriptElement getElement() {
        return element;
    }

    public final boolean isRemove() {
        return isRemove;
    }

    /* ScriptElement */
    @Override
    public final JPanel createPanel() {
        JPanel panel = new JPanel(new BorderLayout(1, 2));
        // Without an icon ID the entry shows the generic "misc" icon and only the element's title;
        // with one it shows that icon and the element's own configuration panel.
        if (iconID == null) {
            panel.add(new JLabel(ScriptFileReader.createToggleIcon("misc", isRemove)), "West");

            panel.add(new JLabel(element.getTitle()), "Center");
        }
        else {
            panel.add(new JLabel(ScriptFileReader.createToggleIcon(iconID, isRemove)), "West");

            panel.add(element.getConfigurationPanel(), "Center");
        }

        return panel;
    }

    @Override
    public final String getTypeName() {
        // Every call throws, so an entry never supplies a type name of its own.
        throw new IllegalArgumentException("FileSelectionEntry: getTypeName should not be called!");
    }

    /* IScriptElement */
    @Override
    public final ArrayList getChildren() {
        // Returns only the wrapped element's children; the entry itself is never part of the list.
        return element.getChildren();
    }

    @Override
    public final ArrayList getItems() {
        return element.getItems();
    }
}
