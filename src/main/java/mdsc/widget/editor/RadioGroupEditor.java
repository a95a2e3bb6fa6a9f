/*
 * One radio button is built per repository element, with the element's title as its label and its
 * description as its tooltip. The button whose element's type name matches the input, ignoring
 * case, is selected. The buttons list runs parallel to the repository, so getValue turns the
 * selected button's position back into that element's type name. Input matching no element is
 * rejected without touching the existing buttons.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import mdsc.Callback;
import mdsc.core.script.element.IScriptElement;
import mdsc.ui.ValueEditor;

/**
 * Edits a choice among script elements using radio buttons.
 */

public final class RadioGroupEditor extends ValueEditor implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	private final ArrayList repository;
	
	private final boolean horizontal;
	
	private ArrayList buttons;
	
	public RadioGroupEditor(Callback target, boolean multi, ArrayList repo, boolean horizontal) {
		super(multi);
		setOwner(this);
		callback = target;
		repository = repo;
		this.horizontal = horizontal;
	}
	
	protected final boolean acceptsValue(Object input) {
		// Missing input falls back to the default, or to the first element's type name.
		while      (input == null || !(input instanceof String) || ((String)input).length() == 0)
			if (defaultValue == null)
			     input = ((IScriptElement)repository.get(0)).getTypeName(); 
			else input = defaultValue;
		if (isTextMode()) makeTextMode(input);
		else {
			// Here i is the matching element's index, which is later reused to select the button
			// at the same position.
			for (int i = 0; i < repository.size(); i++)
				 if (((IScriptElement)repository.get(i)).getTypeName().equalsIgnoreCase((String)input)) {
					 removeAll();
					 ButtonGroup group = new ButtonGroup();
					 buttons = new ArrayList();
					 Iterator it = repository.iterator();
					 while (it.hasNext()) {
						 IScriptElement element = (IScriptElement)it.next();
						 JRadioButton button = new JRadioButton(element.getTitle());
						 button.setToolTipText(element.getDescription());
						 button.setBackground(null);
						 buttons.add(button);
						 group.add(button);
					 }
					 if (horizontal) {
						 // With horizontal set, the buttons stack in one column: each new row is
						 // inserted before the trailing fill row, so three buttons give rows fill,
						 // preferred ×3, fill.
						 TableLayout layout = new TableLayout(new double[][]{{TableLayout.PREFERRED}, {TableLayout.FILL, TableLayout.FILL}});
						 setLayout(layout);
						 for (int a = 0; a < buttons.size(); a++) {
							  layout.insertRow(a + 1, TableLayout.PREFERRED);
							  add((JRadioButton)buttons.get(a), "0," + (a + 1));
						 }
					 }
					 else {
						 // Otherwise the buttons sit side by side in one row: each column is
						 // inserted before the trailing fill column, so three buttons give
						 // preferred ×3, fill.
						 TableLayout layout = new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.PREFERRED}});
						 setLayout(layout);
						 for (int a = 0; a < buttons.size(); a++) {
							  layout.insertColumn(a, TableLayout.PREFERRED);
							  add((JRadioButton)buttons.get(a), a + ",0,L,C");
						 }
					 }
					 ((JRadioButton)buttons.get(i)).setSelected(true);
					 // Each button is wired to report changes and registered with the superclass.
					 it = buttons.iterator();
					 while (it.hasNext()) {
						 JRadioButton button = (JRadioButton)it.next();
						 button.addActionListener(this);
						 registerComponent(button);
					 }
					 revalidate();
					 return true;
				 }
			return false;
		}
		return true;
	}
	
	/**
	 * When no button is selected, the first element's type name is returned.
	 */
	public final Object getValue() {
		if (isTextMode()) return super.getValue();
		else {
			for (int a = 0; a < buttons.size(); a++)
			if (((JRadioButton)buttons.get(a)).isSelected()) return ((IScriptElement)repository.get(a)).getTypeName();
		}
		return ((IScriptElement)repository.get(0)).getTypeName();
	}
	
	public final void actionPerformed(ActionEvent arg0) {fireValueChanged();}
	
}
