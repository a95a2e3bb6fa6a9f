package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import mdsc.Callback;
import mdsc.ElementUpdater;
import mdsc.MDSC;
import mdsc.core.script.element.IScriptElement;
import mdsc.ui.ValueEditor;

/**
 * Editor for element states and their color.
 */
public final class ElementStateEditor extends ValueEditor implements Callback {

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Editor components
	 */
	private final ElementUpdater updater;
	private final ArrayList elementList;
	private final ArrayList stateList;
	private ElementListPanel elementsEditor = null;
	private ElementListPanel statesEditor = null;
	private ColorEditor colorElement = null;

	/**
	 * Constructor
	 */
	public ElementStateEditor(ElementUpdater updater, Callback c,
			boolean multiple, ArrayList elements, ArrayList states) {

		// The flag becomes mode 1 when multiple is true and 0 when it is false.
		super(multiple ? 1 : 0);
		registerComponent(this);

		callback = c;
		this.updater = updater;
		elementList = elements;
		stateList = states;
	}

	/**
	 * Modifies the current value to the supplied one
	 * 
	 * @param valueToSet The value to set
	 */
	@Override
	protected final boolean acceptsValue(Object valueToSet) {

		// Avoid null values
		while (valueToSet == null
				|| !(valueToSet instanceof Object[])
				|| ((Object[]) valueToSet).length != (elementList == null ? 2
						: 3))
			if (defaultValue == null) {
				// The built-in default selects the first entry of each list with colour
				// "255","255","255". This needs the lists to be non-empty, or get(0) throws.
				if (elementList == null)
					valueToSet = new Object[] {
							new IScriptElement[] { (IScriptElement) stateList
									.get(0) }, new String[] { "255", "255", "255" } };
				else
					valueToSet = new Object[] {
							new IScriptElement[] { (IScriptElement) elementList
									.get(0) },
							new IScriptElement[] { (IScriptElement) stateList
									.get(0) }, new String[] { "255", "255", "255" } };
			} else
				valueToSet = defaultValue;

		// Gets the value
		Object[] values = (Object[]) valueToSet;

		// Creates
		removeAll();
		// With an element list the layout is [elements, states, colour]. Without one it is
		// [states, colour], so the indexes shift by one.
		if (elementList != null) {

			// Elements
			elementsEditor = new ElementListPanel(updater, elementList, true);
			elementsEditor.loadElements((IScriptElement[]) values[0]);

			// States
			statesEditor = new ElementListPanel(updater, stateList, true);
			statesEditor.loadElements((IScriptElement[]) values[1]);

			// Color
			colorElement = new ColorEditor(this);
			colorElement.setValue(values[2], true);

		} else {

			// States
			statesEditor = new ElementListPanel(updater, stateList, true);
			statesEditor.loadElements((IScriptElement[]) values[0]);

			// Color
			colorElement = new ColorEditor(this);
			colorElement.setValue(values[1], true);
		}

		// Creates the layout
		setLayout(new TableLayout(new double[][] {
				{ TableLayout.FILL, 9 * 15 },
				{ elementList != null ? 300 : 0, 300 } }));

		// Creates borders
		Border thinBlackBorder = BorderFactory.createLineBorder(Color.BLACK);
		JPanel statesPanel = new JPanel(new GridLayout(1, 1));
		JPanel elementsPanel = new JPanel(new GridLayout(1, 1));
		statesPanel.setBorder(BorderFactory.createTitledBorder(
				thinBlackBorder, MDSC.getMessages().getMessage(
						"Element states")));
		elementsPanel.setBorder(BorderFactory.createTitledBorder(thinBlackBorder,
				MDSC.getMessages().getMessage("Elements to color")));

		// Paints them
		statesPanel.setBackground(null);
		elementsPanel.setBackground(null);
		// The panel titled "Element states" holds the states list. The panel titled "Elements to
		// color" holds the elements list and is added only when an element list exists.
		statesPanel.add(statesEditor);
		if (elementList != null) {
			elementsPanel.add(elementsEditor);
			add(elementsPanel, "0,0");
		}
		add(statesPanel, "0,1");

		// Picker
		add(colorElement, "1,0,1,1");

		// Never forget
		revalidate();

		// OK
		return true;
	}

	/**
	 * Returns the value that represents this UI
	 * 
	 * @return The UI value
	 */
	@Override
	public final Object getValue() {
		if (isTextMode()) {

			// The user wants to edit the String
			return super.getValue();

		} else {

			// The user wants to edit the GUI. So we have to give back an Object
			// representation.
			Object[] o = new Object[elementsEditor == null ? 2 : 3];
			if (elementList == null) {
				o[0] = statesEditor.getElements();
				o[1] = colorElement.getValue();
			} else {
				o[0] = elementsEditor.getElements();
				o[1] = statesEditor.getElements();
				o[2] = colorElement.getValue();
			}
			return o;
		}
	}

	//
	// //////
	// EVENTS
	// //////
	//

	/**
	 * Acknowledge a value change
	 */
	@Override
	public final void accept(Object context, Object object) {
		fireValueChanged();
	}

	//
	// //////
	// EVENTS
	// //////
	//

	/**
	 * Forwards a mode change to the parent class.
	 */
	@Override
	public final void accept(int mode) {
		super.notifyModeChanged();
	}
}
