package mdsc.core.script.element.setting;

import java.awt.FlowLayout;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.MDSC;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.exception.UnknownElementException;

/**
 * Script element: ZoomLevel
 * 
 */
public class ZoomLevel extends ScriptElement implements ChangeListener {

	private static final long serialVersionUID = 1L;

	// spinner for the panel
	private transient JSpinner slider = null;
	private transient boolean actioning = false;

	// private constructor
	private ZoomLevel(ScriptConfiguration c, Object value) {
		super(c);
		setValue(value);
	}

	// create an instance having the expected scriptversion
	@Override
	public final IScriptElement createInstance(ScriptConfiguration c, Object value) {
		return create(c, value);
	}

	// Convenience method to retrieve the name of this element
	@Override
	public final String getTypeName() {
		return "ZoomLevel";
	}

	@Override
	public final void setValue(Object newvalue) {
		// Only a positive Integer is kept. Null, other types, zero and negatives all become 1, as
		// does the 0 that parse returns on failure.
		super.setValue((newvalue != null && newvalue instanceof Integer && ((Integer) newvalue)
				.intValue() > 0) ? newvalue : Integer.valueOf(1));
	}

	// @value The default value of this element
	@Override
	public final Object getDefaultValue() {
		return Integer.valueOf(1);
	}

	// Creates the panel for the GUI-mode
	@Override
	protected final JPanel createPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setToolTipText(getDescription());

		// add the slider on the panel
		slider = new JSpinner(new SpinnerNumberModel(((Integer) getValue()).intValue(), 1, 4096, 1));
		slider.setToolTipText(getDescription());
		slider.setBackground(null);
		slider.addChangeListener(this);
		panel.add(slider);

		// set the ZoomLevel according to the current value
		setValue(getValue());
		return panel;
	}

	// Write the script text
	@Override
	protected final void writeBody(OutputStreamWriter writer, int indent) throws IOException {
		writer.write(getTypeName() + "( " + getValue().toString() + " )");
	}

	// Static method to create an instance with the selected scriptversion
	public static IScriptElement create(ScriptConfiguration c, Object value) {
		return new ZoomLevel(c, value);
	}

	@Override
	public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration c)
			throws IOException, UnknownElementException {
		ScriptElement.expectChar(reader, '(');
		String string = ScriptElement.readValue(reader);
		ScriptElement.expectChar(reader, ')');
		int result = 0;
		try {
			// Spaces are stripped first, so "1 6" reads as 16. Any failure, a null string
			// included, leaves result at 0, which setValue turns into 1.
			result = Integer.valueOf(string.replaceAll(" ", "")).intValue();
		} catch (Exception exception) {
			MDSC.log();
		}
		return createInstance(c, Integer.valueOf(result));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// A zero is pushed back to 1. Setting the spinner fires this listener again with the new
		// value.
		if (((Integer) slider.getValue()).intValue() == 0) {
			slider.setValue(1);
			return;
		}
		// This flag keeps a nested change event from storing a value while a store is already
		// under way.
		if (!actioning) {
			actioning = true;
			setValue(((SpinnerNumberModel) slider.getModel()).getNumber().intValue());
			actioning = false;
		}
	}

}
