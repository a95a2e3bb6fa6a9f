package mdsc.core.script.element.setting;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;

/**
 * Script element: StatusBar
 * 
 */
public class StatusBar extends ScriptElement implements ActionListener {

	private static final long serialVersionUID = 1L;

	// the panel's checkboxes
	private transient JCheckBox[] boxes;

	// private constructor
	private StatusBar(ScriptConfiguration c, Object value) {
		super(c);
		setValue(value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	@Override
	public final String getTypeName() {
		return "StatusBar";
	}

	@Override
	public final void setValue(Object newValue) {
		// Anything but an IScriptElement array, null included, is replaced by the default, so
		// getValue can always be cast to IScriptElement[].
		super.setValue((newValue != null && newValue instanceof IScriptElement[]) ? newValue : getDefaultValue());
	}

	@Override
	public final Object getDefaultValue() {
		// The default selects every status bar element.
		return ScriptFileReader.statusBarElements(config).toArray(new IScriptElement[0]);
	}

	// Creates the panel for the GUI-mode
	@Override
	protected final JPanel createPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setToolTipText(getDescription());
		// initialize all the checkboxes on the panel
		boxes = new JCheckBox[3];
		// Box i stands for element i of this list, and actionPerformed relies on the same order.
		// The list must hold at least three elements.
		ArrayList list = ScriptFileReader.statusBarElements(config);
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new JCheckBox(((IScriptElement) list.get(i)).getTitle());
			boxes[i].setToolTipText(((IScriptElement) list.get(i)).getDescription());
			boxes[i].setBackground(null);
			boxes[i].addActionListener(this);
			panel.add(boxes[i]);
		}
		// set the checkboxes according to the current value
		list = ScriptFileReader.statusBarElements(config);
		// Matching is by type name, not identity. An element matching none of the three boxes
		// leaves them unchanged.
		for (IScriptElement element : (IScriptElement[]) getValue()) {
			if (element.getTypeName().equals(((IScriptElement) list.get(0)).getTypeName()))
				boxes[0].setSelected(true);
			else if (element.getTypeName().equals(((IScriptElement) list.get(1)).getTypeName()))
				boxes[1].setSelected(true);
			else if (element.getTypeName().equals(((IScriptElement) list.get(2)).getTypeName()))
				boxes[2].setSelected(true);
		}
		return panel;
	}

	// Write the script text
	@Override
	protected final void writeBody(OutputStreamWriter writer, int indent) throws IOException {
		// Output is the type name, then each element name followed by a space, then ')'. An empty
		// value gives "StatusBar( )".
		writer.write(getTypeName() + "( ");
		for (IScriptElement element : (IScriptElement[]) getValue())
			writer.write(element.getTypeName() + " ");
		writer.write(')');
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new StatusBar(c, value);
	}

	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration c) throws IOException,
			ValidationException, UnknownElementException {
		ArrayList options = ScriptFileReader.statusBarElements(config);
		options.add(ScriptFileReader.createElement(c, "All", "StatusBar-All-Title", "StatusBar-All-Description"));
		// A parsed 'All' is taken out of the result. Every status bar element is appended after the
		// parsed ones, once for each 'All' read.
		ArrayList results = ScriptElement.parseElements(c, reader, options, false);
		// parsing 'All'?
		for (int i = 0; i < results.size(); i++)
			if (((IScriptElement) results.get(i)).getTypeName().equals("All")) {
				results.remove(i--);
				results.addAll(ScriptFileReader.statusBarElements(config));
			}
		return createInstance(c, results.toArray(new IScriptElement[0]));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// collect all selected checkboxes
		ArrayList list = ScriptFileReader.statusBarElements(config);
		// The value is rebuilt only from the boxes, in list order, so a parsed 'All' element is
		// dropped. With no box selected an empty array is stored.
		ArrayList results = new ArrayList();
		for (int i = 0; i < boxes.length; i++)
			if (boxes[i].isSelected())
				results.add(list.get(i));
		super.setValue(results.toArray(new IScriptElement[0]));
	}

}
