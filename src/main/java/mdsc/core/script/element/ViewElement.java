/*
 * Abstract element that shows its elements through one of three view levels, each built by the
 * subclass's createView; the value is whatever the current view holds. setValue and setElements go
 * through updateView, which moves to the next level whenever createView throws FormatException.
 * createPanel builds a scrolling content area and a level combo box. actionPerformed rebuilds the
 * view at the level chosen in the combo box; if that level cannot show the elements, it shows an
 * error and resets the box. Each new view gets this element as listener and a change of type 7 is
 * fired. Writing, children and items are delegated to the current view.
 */
package mdsc.core.script.element;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.exception.FormatException;

public abstract class ViewElement extends ScriptElement implements
		ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Array indices match both the view level numbers and the combo box indices.
	 */
	public static final String [] viewLevelNames = new String [] {
		"Easy",
		"Advanced",
		"Custom"
	};
	public IViewableElement currentView;
	public int currentViewLevel = 0;
	
	/**
	 * Null until createPanel runs, so before that updateView builds and announces the view without
	 * touching any panel.
	 */
	private transient JPanel content;
	private transient JComboBox box;
	
	protected abstract IViewableElement createView(int currentViewLevel, ArrayList els)
			throws FormatException;
	public ViewElement(ScriptConfiguration sc, int viewElementLevel) {
		super(sc);
		this.currentViewLevel = viewElementLevel;
	}
	@Override
	public final void setValue(Object value) {
		// Only the first item is checked: a non-list, an empty list or a list starting with a
		// non-IScriptElement becomes an empty list.
		if (!(value instanceof ArrayList) || ((ArrayList)value).size() <= 0 || !(((ArrayList)value).get(0) instanceof IScriptElement)) {
			setElements(new ArrayList());
			return;
		}
		setElements((ArrayList)value);
	}
	@Override
	public final Object getValue() {
		// Read from the current view, so edits made in the view show up in the value.
		return getViewValues();
	}
	public final void setElements(ArrayList elements) {
		if (elements == null) {
			updateView(new ArrayList());
			return;
		}
    	updateView(elements);
	}
	public final ArrayList getViewValues() {
		return currentView.getElements();
	}
	@Override
	public String getTypeName() {
		return "NOT AN ACTUAL SCRIPT ELEMENT";
	}
		
	// Falls back to the next view level until one can show the elements
	private void updateView(ArrayList elements) {
		// Starting at level 0 with elements that Easy cannot show, the loop retries at 1 and, if
		// needed, at 2.
		while ( true ) {
			try {
				currentView = createView(currentViewLevel, elements);
				currentView.addListener(this);
		        fireScriptElementChanged(currentView, 7);
	    		if (content == null) {
	    			return;
	    		}

	        	content.removeAll();
	        	content.add(currentView.getConfigurationPanel());
	        	content.revalidate();
				return;
			} catch (FormatException fe) {
				currentViewLevel++;
			}			
		}
	}
	
	@Override
	public JPanel createPanel() {
		JPanel main = new JPanel(new BorderLayout());
		
		content = new JPanel(new GridLayout(1,1));
		
		JPanel viewSelect = new JPanel(new TableLayout(new double [][] {
				{
					TableLayout.FILL,
					TableLayout.PREFERRED,
					10,
					TableLayout.PREFERRED
				},
				{
					TableLayout.PREFERRED
				}
		}));
		
		box = new JComboBox();
		for (String viewLevelName : viewLevelNames) {
			box.addItem(MDSC.getMessages().getMessage(viewLevelName));
		}
		// Selected before the listener is added, so no action event fires here.
		box.setSelectedIndex(currentViewLevel);
		box.addActionListener(this);
		
		viewSelect.add(new JLabel(MDSC.getMessages().getMessage("View")+":"), "1,0");
		viewSelect.add(box, "3,0");
		
		JScrollPane sp = new JScrollPane(content);
		sp.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		main.add(viewSelect, BorderLayout.SOUTH);
		main.add(sp, BorderLayout.CENTER);

		// currentView must already exist when the panel is built.
		content.add(currentView.getConfigurationPanel());
		return main;
	}
	
	/**
	 * Set while the combo is changed from code, so actionPerformed ignores those events.
	 */
	private boolean isActioning = false;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (isActioning) {
			return;
		}
		try {
			// currentViewLevel changes only after createView succeeds, so on failure it still
			// names the old level.
			currentView = createView(box.getSelectedIndex(), getViewValues());

			currentViewLevel = box.getSelectedIndex();
			currentView.addListener(this);
            fireScriptElementChanged(currentView, 7);
            
            if (content == null) {
            	return;
            }
            
			content.removeAll();
			content.add(currentView.getConfigurationPanel());
			content.revalidate();
		} catch (FormatException fe) {
			// The level named is the one below the current level, floored at 0: level 2 names
			// Advanced, level 0 names Easy.
			JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage("The current view is too complex to be displayed in an easier view: %s")
					.replaceAll("%s",
							MDSC.getMessages().getMessage(viewLevelNames[Math.max(currentViewLevel-1, 0)])
							),
					MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
			// Just reset the combo without firing events
			isActioning = true;
			box.setSelectedIndex(currentViewLevel);
			isActioning = false;
		}
	}

	@Override
	protected void writeBody(OutputStreamWriter w, int indent) throws IOException {
		currentView.write(w, indent);
	}
	
	public final int getCurrentViewLevel() {
		return this.currentViewLevel;
	}
    /**
     * Installs a prebuilt view without calling createView; the combo and content are refreshed
     * only once createPanel has run.
     */
    public final void setView(int viewLevel, IViewableElement view) {
    	currentViewLevel = viewLevel;
    	currentView = view;
		currentView.addListener(this);
        fireScriptElementChanged(currentView, 7);
    	if (box != null) {
    		isActioning = true;
    		box.setSelectedIndex(viewLevel);
    		isActioning = false;
        	content.removeAll();
        	content.add(currentView.getConfigurationPanel());
        	content.revalidate();
    	}
    	
    }


	public final IViewableElement getCurrentView() {
		return currentView;
	}

	@Override
	public ArrayList getChildren() {
		return currentView.getChildren();
	};
	@Override
	public ArrayList getItems() {
		return currentView.getItems();
	};
}
