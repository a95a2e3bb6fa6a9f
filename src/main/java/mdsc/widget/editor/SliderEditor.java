/*
 * An integer string within min and max, inclusive, builds a slider and a label. The label shows
 * the message looked up for the suffix, with its first "%n" replaced by the current value. Each
 * slider change refreshes the label before firing the change. The default is max.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**
 * Edits an integer within a range using a slider.
 */
public final class SliderEditor extends ValueEditor implements ChangeListener {
	private static final long serialVersionUID = 1L;
	
	private final String suffix;
	
	private JSlider slider = null;
	
	private JLabel  label  = null;
	
	private final int min, max;
	
	public SliderEditor(Callback cb, boolean multiTarget, int min, int max, String suffix) {
		super(multiTarget);
		setOwner(this);
		callback = cb;
		this.suffix = suffix == null ? "" : suffix;
		this.min = min;
		this.max = max;
	}
	
	protected final boolean acceptsValue(Object input) {
		while(input == null || !(input instanceof String) || ((String)input).length() == 0)
			 input = defaultValue == null ? String.valueOf(max) : defaultValue;
		
		if (!isTextMode()){
			try {
				// Text that is not an integer, such as "2.5", throws and is rejected; with min 0
				// and max 10, "11" is rejected as out of range.
				int idx = Integer.valueOf((String)input);
				if (min <= idx && idx <= max) {
					slider = new JSlider(min, max, idx);
					slider.addChangeListener(this);
					slider.setBackground(null);
					registerComponent(slider);
					label = new JLabel();
					// If the looked-up message is "%n px" and the value is 5, the label reads "5
					// px".
					label.setText(MDSC.getMessages().getMessage(suffix).replaceFirst("%n", String.valueOf(slider.getValue())));
					label.setBackground(null);
					removeAll();
					setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
					add(slider, "0,0");
					add(label,  "1,0");
					revalidate();
					return true;
				}
				else return false;
			}
			catch (Exception e) {return false;}
		}
		else {
			makeTextMode(input);
			return true;
		}
	}
	
	public final Object getValue() {
		if (isTextMode()) return super.getValue();
		else return String.valueOf(slider.getValue());
	}
	
	/**
	 * The label is updated first, so listeners notified by fireValueChanged see matching text.
	 */
	public final void stateChanged(ChangeEvent ce) {
		label.setText(MDSC.getMessages().getMessage(suffix).replaceFirst("%n", String.valueOf(slider.getValue())));
		fireValueChanged();
	}
	
}
