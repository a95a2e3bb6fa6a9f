/*
 * Lets the user give a value either as a fixed amount or as a percentage of a script element, with
 * two radio buttons choosing between a nested FixedEditor and a nested PercentEditor. acceptsValue
 * normalises the input and checks it with throwaway editors of both kinds. It then rebuilds the
 * panel with fresh editors, selects the one that took the value and resets the other. The callback
 * is assigned to the editor whose button is selected and cleared on the other. getValue reads from
 * that same editor. A String[] default supplies the fallback input in its first entry and the
 * nested editors' defaults in its second and third.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

public final class FixedOrRelativeEditor extends ValueEditor implements ActionListener {
	private static final long serialVersionUID = 1L;

	private FixedEditor fixedEditor = null;

	private PercentEditor relativeEditor = null;

	private JRadioButton fixedButton = null;

	private JRadioButton relativeButton = null;

	private final ArrayList repository;

	public FixedOrRelativeEditor(Callback callback, int mode, String title, ArrayList repository) {
		super(mode);
		setOwner(this);
		this.callback = callback;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),MDSC.getMessages().getMessage(title)));
		this.repository = repository;
	}

	protected final boolean acceptsValue(Object input) {
		// Null or non-string input is replaced by the first entry of a String[] default, or by
		// "100" when there is no such array.
		while(input == null || !(input instanceof String)) {
			if (defaultValue == null || !(defaultValue instanceof String[]))
				input = "100";
			else
				input = ((String[])defaultValue)[0];
		}
		// Empty text is read as zero.
		if (((String)input).length()==0) input = "0";
		// These test editors only decide whether either form can parse the input; when neither
		// can, false is returned and the current components stay as they are.
		FixedEditor  fixedEditorTest    = new FixedEditor(null, false);
		PercentEditor relativeEditorTest = new PercentEditor(repository);
		if      (fixedEditorTest.acceptsValue(input) ||
				relativeEditorTest.acceptsValue(input)) {
			String temp = (String)input;
			// The whole panel is rebuilt on each accepted value, so the old buttons and editors
			// are dropped here.
			removeAll();
			fixedButton    = new JRadioButton(MDSC.getMessages().getMessage("Fixed"));
			relativeButton = new JRadioButton(MDSC.getMessages().getMessage("Relative"));
			registerComponent(fixedButton); registerComponent(relativeButton);
			ButtonGroup group = new ButtonGroup();
			group.add(fixedButton);
			group.add(relativeButton);
			fixedEditor = new FixedEditor(null, false);
			fixedEditor.setOwner(this);
			relativeEditor = new PercentEditor(repository);
			relativeEditor.setOwner(this);
			// Only an array with at least three entries seeds the nested defaults; a shorter one
			// leaves them unset.
			if (defaultValue instanceof String[]) {
				String[] values = (String[])defaultValue;
				if (values.length >= 3) {
					fixedEditor.defaultValue = values[1];
					relativeEditor.defaultValue = values[2];
				}
			}
			// The fixed form is tried first, so text that both editors accept is shown as fixed;
			// the unselected editor is given null, which these editors replace with their default.
			if (fixedEditor.setValue(temp, false)) {
				fixedButton.setSelected(true);
				relativeEditor.setValue(null, true);
			}
			else if (relativeEditor.setValue(temp, false)) {
				relativeButton.setSelected(true);
				fixedEditor.setValue(null, true);
			}
			else MDSC.log();
			// This must run after a button is selected; if neither nested editor took the value,
			// no button is selected and the callbacks are left as they were.
			syncTargets();
			fixedButton.setBackground(null);
			relativeButton.setBackground(null);
			fixedButton.addActionListener(this);
			relativeButton.addActionListener(this);
			// Two columns by two rows: buttons on the left, their editors beside them, with fixed
			// on the first row and relative on the second.
			setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
			add(fixedButton,     "0,0");
			add(fixedEditor,     "1,0,L,C");
			add(relativeButton,  "0,1");
			add(relativeEditor,  "1,1,L,C");
			revalidate();
			return true;
		}
		else return false;
	}

	/**
	 * Outside text mode, the value comes from the editor whose button is selected; when the fixed
	 * button is not selected, the relative editor's value is returned.
	 */
	public final Object getValue() {
		if (isTextMode()) return super.getValue();
		else
			if  (fixedButton.isSelected())
			     return fixedEditor.getValue();

			else return relativeEditor.getValue();
	}

	/**
	 * A button change first moves the callback to the newly selected editor, then reports the
	 * change.
	 */
	public final void actionPerformed(ActionEvent arg0) {
		syncTargets();
		fireValueChanged();
	}

	private void syncTargets() {
		if ( fixedButton.isSelected())
		     {fixedEditor.callback = callback;       relativeEditor.callback = null; return;}
		else if (relativeButton.isSelected())
		     {fixedEditor.callback = null; relativeEditor.callback = callback;       return;}

	}

}
