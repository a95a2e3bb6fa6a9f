/*
 * Edits a three-part size or position value through two FixedOrRelativeEditor fields and up to two
 * check boxes, rebuilding them in acceptsValue and reading them back in getValue. The editor is
 * its own owner and the Callback of both fields. Field edits therefore arrive in accept(Object,
 * Object) and become fireValueChanged, while mode changes arrive in accept(int) and become
 * notifyModeChanged. Both fields are created with owner.currentMode, so each rebuild picks up the
 * current mode.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.ValueEditor;

/**Editor for a size or position value. The value is a
 * <code>String[3]</code> holding the primary value, the optional
 * rounding value and the optional "DoNotVacate" flag.
 *
 */

public final class SizeOrPositionEditor extends ValueEditor
		implements ActionListener, Callback {

	private static final long serialVersionUID = 1L;
	
	private FixedOrRelativeEditor primaryField = null;
	private FixedOrRelativeEditor roundField = null;
	private JCheckBox roundCheck = null;
	private JCheckBox doNotVacateCheck = null;
	private final ArrayList repository;
	private final boolean showDoNotVacate;
	private final boolean sizeMode;
	
	public SizeOrPositionEditor(Callback changeListener, int customMode,
			ArrayList repository, boolean showDoNotVacate, boolean sizeMode) {
		// Modes of 2 or more become 1, e.g. 3 becomes 1; smaller values pass unchanged.
		super(customMode < 2 ? customMode : 1);
		setOwner(this);
		this.callback = changeListener;
		this.repository = repository;
		this.showDoNotVacate = showDoNotVacate;
		this.sizeMode = sizeMode;
	}
	
	@Override
	protected final boolean acceptsValue(Object o) {
		String[] e;
		//Load default if necessary
		while (o == null || !(o instanceof String[]) ||
				((String[]) o).length != 3) {
			// Anything but a three-element String array, null included, is replaced by the default
			// value, or by a built-in value with rounding and the flag set.
			if (defaultValue == null) {
				e = new String[] {
						"0", //$NON-NLS-1$
						"0.01 * VolumeUsed", //$NON-NLS-1$
						"DoNotVacate"}; //$NON-NLS-1$
				o = e;
			} else {
				o = defaultValue;
			}
		}
		e = (String[]) o;
		removeAll();
		final String title = sizeMode ? MDSC.getMessages().getMessage("Size")
				: MDSC.getMessages().getMessage("Position");
		// In position mode both the field title and this label read "Position"; size mode labels
		// the first row "Minimum size".
		final String minSizeTitle = sizeMode ?
				MDSC.getMessages().getMessage("Minimum size")
				: MDSC.getMessages().getMessage("Position");
		//Create primaryField box
		primaryField = new FixedOrRelativeEditor(this,
				owner.currentMode, title, repository);
		primaryField.setValue(e[0], true);
		//Create round entry
		roundCheck = new JCheckBox(MDSC.getMessages()
				.getMessage("Round value") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		roundCheck.setBackground(null);
		roundField = new FixedOrRelativeEditor(this,
				owner.currentMode, title, repository);
		// The round field is filled even when e[1] is null; only roundCheck records whether
		// rounding is used.
		roundField.setValue(e[1], true);
		if (e[1] != null) roundCheck.setSelected(true);
		//Links
		roundCheck.addActionListener(this);
		//Layout
		setLayout(new TableLayout(new double[][] {{TableLayout.PREFERRED, 5f, TableLayout.FILL}, 
				{TableLayout.PREFERRED, 5f, TableLayout.PREFERRED, 5f, TableLayout.PREFERRED}}));
		//Opt1
		JLabel primaryLabel = new JLabel(minSizeTitle + ":"); //$NON-NLS-1$
		primaryLabel.setBackground(null);
		// Labels go in column 0, then a 5-pixel gap, then fields filling column 2; rows 0, 2 and 4
		// hold primary, rounding and the optional flag.
		add(primaryLabel, "0,0,L,C"); //$NON-NLS-1$
		add(primaryField, "2,0"); //$NON-NLS-1$
		add(roundCheck, "0,2,L,C"); //Opt2 //$NON-NLS-1$
		add(roundField, "2,2"); //$NON-NLS-1$
		if (showDoNotVacate) {
			doNotVacateCheck = new JCheckBox(MDSC.getMessages()
					.getMessage("DoNotVacate-Title")); //$NON-NLS-1$
			doNotVacateCheck.setToolTipText(MDSC.getMessages()
					.getMessage("DoNotVacate-Description")); //$NON-NLS-1$
			doNotVacateCheck.setBackground(null);
			// Any non-null third entry checks the box, not only "DoNotVacate".
			doNotVacateCheck.setSelected(e[2] != null);
			doNotVacateCheck.addActionListener(this);
			add(doNotVacateCheck, "0,4,2,4"); //$NON-NLS-1$
		}
		revalidate();
		return true;
	}
	
	@Override
	public final Object getValue() {
		//Without the check box, the flag is always set
		final boolean doNotVacate = !showDoNotVacate ||
				doNotVacateCheck.isSelected();
		String[] e = new String[3];
		// Relies on acceptsValue having built the fields first.
		e[0] = (String) primaryField.getValue();
		// An unchecked rounding box leaves e[1] null, which acceptsValue reads back as unchecked.
		if (roundCheck.isSelected()) e[1] = (String) roundField.getValue();
		if (doNotVacate) e[2] = "DoNotVacate"; //$NON-NLS-1$
		return e;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		fireValueChanged();
	}
	
	/* (non-Javadoc)
	 * @see mdsc.Callback#accept(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final void accept(Object o1, Object o2) {
		// Both fields call this when their value changes.
		fireValueChanged();
	}

	/* (non-Javadoc)
	 * @see mdsc.Callback#accept(int)
	 */
	@Override
	public final void accept(int currentMode) {
		// The mode argument is not used; the superclass handles the change.
		super.notifyModeChanged();
	}
}
