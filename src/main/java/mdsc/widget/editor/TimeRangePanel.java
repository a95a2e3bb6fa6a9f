/*
 * Edits a point in time held as a string, and rebuilds its whole Swing panel each time a value is
 * loaded. acceptsValue splits the string into date, time, amount, unit and direction parts. It
 * then creates four exclusive mode buttons, a date button, an amount spinner, a unit combo box and
 * future/past buttons, preselected from those parts. getValue turns the current selection back
 * into a string that acceptsValue reads again, so values round-trip. Every control reports edits
 * to fireValueChanged through actionPerformed or stateChanged; in custom mode acceptsValue hands the
 * value to makeTextMode and getValue returns the superclass value.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mdsc.Callback;
import mdsc.MDSC;
import mdsc.ui.DateButton;
import mdsc.ui.ValueEditor;

public final class TimeRangePanel extends ValueEditor implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	//Fields	
	private static final String[] units = new String[]{"second", "minute", "hour", "day", "week", "month", "year"};
	/**
	 * Only the first four entries label the mode buttons; the fifth replaces the second button's
	 * label when infinity is allowed.
	 */
	private static final String[] modeNames = new String[]{"Now", "Begin of time", "Fixed", "Relative", "Infinity"};
	private final boolean infinityAllowed; //Used to customize second entry
	private JRadioButton[] modeButtons = null;
	private DateButton dateField = null;
	private JSpinner countSpinner = null;
	private JComboBox unitCombo = null;
	private JRadioButton[] directionButtons = null; //0=future, 1=past
	
	//Constructor
	public TimeRangePanel(Callback changeListener, boolean customMode,
			boolean allowInfinity, String title) {
		super(customMode);
		this.callback = changeListener;
		infinityAllowed = allowInfinity;
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.BLACK),
				MDSC.getMessages().getMessage(title)));
	}

	@Override
	protected final boolean acceptsValue(Object o) {
		//Get value to be parsed
		String s;
		// Any non-String input, null included, is replaced by the default value, or by "2 days
		// ago" when no default is set.
		while (o == null || !(o instanceof String)) {
			if (defaultValue == null) {
				o = "2 days ago"; //$NON-NLS-1$
			} else {
				o = defaultValue;
			}
		}
		// In custom mode none of the parsing or panel building below runs.
		if (isTextMode()) {
			makeTextMode(o);
			return true;
		}
		s = (String) o;
		/* Do the parsing by splitting the string such that:
		 * e[0]=date(yyyy-MM-dd or yyyy/MM/dd)
		 * e[1]=time
		 * e[2]=amount
		 * e[3]=unit
		 * e[4]="ago"
		 */
		String[] e = null;
		// An empty string leaves every part null, which leaves the second mode button ("Begin of
		// time" or "Infinity") selected, matching what getValue returns for that mode.
		if (s.length() != 0) {
			// Spaces are removed first, so " now " and "n o w" also count as now.
			if (s.replaceAll(" ", "").equalsIgnoreCase("now")) { //$NON-NLS-1$ //$NON-NLS-2$
				e = new String[5];
				e[4] = "now"; //$NON-NLS-1$
			} else if (s.indexOf('-')>=0 || s.indexOf('/')>=0) {
				//"2005-10-14 10:45:00"
				String t = s.replaceAll(" ", "")/*2005-10-1410:45:00*/;
				// The date must be exactly ten characters with a four-digit year, and the time, if
				// any, is the eight characters after it once spaces are removed; a shorter date
				// or time is not read here.
				if (s.length() < 10 || (t.length() > 10 && t.length() < 18)) return false;
				e = new String[5];
				e[0] = s.substring(0, /*2005-10-14->*/10);
				if (t.length() > 10) e[1] = t.substring(10, /*10:45:00->*/18);
			} else if (s.indexOf(':')>=0) {
				e = new String[5];
				// Time-only input keeps the whole space-stripped string as the time, and a
				// trailing "ago" in any case also selects the past direction.
				e[1] = s.replaceAll(" ",""); //$NON-NLS-1$ //$NON-NLS-2$
				if (s.toUpperCase().endsWith("ago".toUpperCase())) e[4] = "ago"; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// Relative input such as "2 days ago" yields e[2]="2", e[3]="days", e[4]="ago";
				// "5" alone gives only an amount.
				String[] f = s.trim().split(" "); //0: number, 1: interval, 2: "ago" //$NON-NLS-1$
				if (f.length == 0) return false;
				if (f[0].length()<=0) return false;
				// An amount that is not a whole number, such as "two", is not read here.
				try {
					Integer.valueOf(f[0]);
				} catch (NumberFormatException ex) {
					return false;
				}
				e = new String[5];
				e[2] = f[0]; //amount
				//unit
				if (f.length >= 2) {
					// A second word "ago" leaves the unit unset, so the combo keeps its first
					// entry.
					if (f[1].equalsIgnoreCase("ago")) { //$NON-NLS-1$
						//no unit given - no error
					} else if (f[1].length() == 0 || indexOfUnit(f[1])>=0) {
						e[3] = f[1]; //unit
					} else {
						return false;
					}
				}
				//contains "ago"?
				if (f.length >= 3) {
					if (f[2].equalsIgnoreCase("ago")) e[4] = "ago"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} else {
			//Default value
			e = new String[5];
		}
		//Check
		if (e != null) {
			//Rebuild panel
			removeAll();
			// Only four buttons are made; modeNames[4] is used only as a label.
			modeButtons = new JRadioButton[4];
			ButtonGroup r = new ButtonGroup();
			for (int i=0; i<modeButtons.length; i++) {
				modeButtons[i] = new JRadioButton(
						MDSC.getMessages().getMessage(modeNames[i]));
				modeButtons[i].setBackground(null);
				registerComponent(modeButtons[i]);
				r.add(modeButtons[i]);
			}
			//0=now,1=infinity/begin of time,2=date,3=after
			modeButtons[1].setSelected(true);
			// All four buttons share one ButtonGroup, so each later setSelected overrides the
			// earlier one: button 1 is the fallback, and now, fixed date or relative time wins
			// when its part was parsed.
			if (e[4] != null && e[4].equalsIgnoreCase("now")) { //$NON-NLS-1$
				modeButtons[0].setSelected(true);
			}
			if (infinityAllowed) {
				//If allowInfinity, rename second entry to "Infinity"
				modeButtons[1].setText(MDSC.getMessages().getMessage(modeNames[4]));
			}
			//Date-time field
			dateField = new DateButton();
			dateField.addActionListener(this);
			registerComponent(dateField);
			String dateFormat = ""; //$NON-NLS-1$
			String date = ""; //$NON-NLS-1$
			if (e[0] != null) {
				// The character after the four-digit year is reused as separator, so "2005/10/14"
				// gets the pattern "yyyy/MM/dd".
				char sep = e[0].charAt(4);
				dateFormat += "yyyy" + sep + "MM" + sep + "dd"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				date += e[0];
			}
			if (e[1] != null) {
				// Pattern and text are both joined without a space, e.g. "yyyy-MM-ddHH:mm:ss"
				// against "2005-10-1410:45:00"; time-only input uses "HH:mm:ss" alone.
				dateFormat += "HH:mm:ss"; //$NON-NLS-1$
				date += e[1];
			}
			if (date.length()>0) {
				try {
					// Fixed mode is selected before parsing, so it stays selected when parsing
					// fails; the dialog reports it and the date button keeps the date it was
					// created with.
					modeButtons[2].setSelected(true); //Fixed date / time mode
					SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
					dateField.setDate(sdf.parse(date));
				} catch (Exception ex) {
					JOptionPane.showConfirmDialog(
							this, "Could not set the date '" + date //$NON-NLS-1$
								+ "'! Using default.", //$NON-NLS-1$
							"Error", JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
							JOptionPane.ERROR_MESSAGE);
				}
			}
			//Amount field
			SpinnerNumberModel spnModel = new SpinnerNumberModel(100, 0, 999, 1);
			countSpinner = new JSpinner(spnModel);
			// The spinner starts at 100 with minimum 0; the 999 ceiling given to the model is
			// lifted to Integer.MAX_VALUE here.
			spnModel.setMaximum(Integer.MAX_VALUE);
			countSpinner.setBackground(null);
			registerComponent(countSpinner);
			if (e[2] != null) {
				// Relative mode is chosen whenever an amount word exists; the parse step let only
				// whole numbers through.
				modeButtons[3].setSelected(true); //"Relative" time
				try {
					spnModel.setValue(Integer.valueOf(e[2]));
				} catch (Exception ex) {
					//no-op
				}
			}
			// The listener is added only after the loaded amount is set, so loading does not call
			// fireValueChanged; the combo and the buttons follow the same order.
			countSpinner.addChangeListener(this);
			//Unit combo box
			unitCombo = new JComboBox();
			for (String u : units) {
				unitCombo.addItem(MDSC.getMessages().getMessage(u));
			}
			unitCombo.setBackground(null);
			registerComponent(unitCombo);
			if (e[3] != null && e[3].length() != 0) {
				// indexOfUnit cannot return -1 here, because the parse step already rejected
				// unknown units.
				unitCombo.setSelectedIndex(indexOfUnit(e[3]));
			}
			// JComboBox fires action events on setSelectedIndex, so registering this only now
			// keeps the load from reporting a change.
			unitCombo.addActionListener(this);
			//Direction option array
			directionButtons = new JRadioButton[] {
					new JRadioButton(MDSC.getMessages().getMessage("future")), //$NON-NLS-1$
					new JRadioButton(MDSC.getMessages().getMessage("past")) //$NON-NLS-1$
			};
			r = new ButtonGroup();
			for (JRadioButton b : directionButtons) {
				r.add(b);
				b.setBackground(null);
				registerComponent(b);
			}
			directionButtons[0].setSelected(true);
			// Future is the default; only an "ago" part selects past.
			if (e[4] != null && e[4].equalsIgnoreCase("ago")) directionButtons[1].setSelected(true); //$NON-NLS-1$
			directionButtons[0].addActionListener(this);
			directionButtons[1].addActionListener(this);
			//As for modes, add callback
			for (JRadioButton b : modeButtons) {
				b.addActionListener(this);
			}
			//Label
			JLabel l1 = new JLabel(" " + MDSC.getMessages().getMessage("in the")); //$NON-NLS-1$ //$NON-NLS-2$
			//Layout
			setLayout(new TableLayout(new double[][] {{TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.PREFERRED,
				TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}, {TableLayout.PREFERRED,
				5f,TableLayout.PREFERRED, 5f,TableLayout.PREFERRED,5f,TableLayout.PREFERRED}}));
			// The layout is six columns by seven rows with 5-pixel spacer rows, so controls sit on
			// even rows: the first three mode buttons go to rows 0, 2 and 4 through i<<1, and the
			// relative-time button goes to row 6 beside spinner, unit, label and direction
			// buttons. The date button spans columns 1 to 5 of row 4, beside "Fixed".
			for (int i=0; i<modeButtons.length-1; i++) {
				add(modeButtons[i], "0,"+(i<<1)); //$NON-NLS-1$
			}
			add(modeButtons[modeButtons.length-1], "0,6"); //$NON-NLS-1$
			add(dateField, "1,4,5,4"); //$NON-NLS-1$
			add(countSpinner, "1,6"); //$NON-NLS-1$
			add(unitCombo, "2,6"); //$NON-NLS-1$
			add(l1, "3,6"); //$NON-NLS-1$
			add(directionButtons[0], "4,6"); //$NON-NLS-1$
			add(directionButtons[1], "5,6"); //$NON-NLS-1$
			// Children were replaced, so the layout must be recomputed for a panel that may
			// already be shown.
			revalidate();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final Object getValue() {
		// Outside custom mode this relies on the controls built by acceptsValue.
		if (isTextMode()) return super.getValue();
		// Output per mode: "now", "" for the second button, "yyyy-MM-dd HH:mm:ss" for a fixed
		// date, and "<amount> <unit>[ ago]" for relative time.
		if (modeButtons[0].isSelected()) {
			//Now
			return "now"; //$NON-NLS-1$
		} else if (modeButtons[1].isSelected()) {
			//"Begin of time" / "Infinity"
			return ""; //$NON-NLS-1$
		} else if (modeButtons[2].isSelected()) {
			//Fixed date
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
			return sdf.format(dateField.getDate());
		} else if (modeButtons[3].isSelected()) {
			//Relative time
			Object[] res = new Object[] {
					((SpinnerNumberModel) countSpinner.getModel()).getNumber(),
					" ",  //$NON-NLS-1$
					//demultilingualize unit
					units[unitCombo.getSelectedIndex()],
					(directionButtons[1].isSelected() ? " ago" : ""), //$NON-NLS-1$ //$NON-NLS-2$
			};
			// Example: amount 2, unit index 3 and past selected give "2 day ago"; the unit is
			// always singular, which indexOfUnit still accepts on the next load.
			return ((Number) res[0]).intValue() + res[1].toString() + res[2].toString() + res[3].toString();
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Mode buttons, date button, unit combo and direction buttons all report edits here.
		fireValueChanged();
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// Only the amount spinner sends change events.
		fireValueChanged();
	}
	
	/**
	 * Matches either case, singular or with an "s" appended, e.g. "Days" gives 3 and "hours" gives
	 * 2; null or any other word gives -1.
	 */
	private static int indexOfUnit(String unit) {
		if (unit == null) return -1;
		for (int i=0; i<units.length; i++) {
			if (unit.equalsIgnoreCase(units[i]) ||
					unit.equalsIgnoreCase(units[i]+"s")) { //$NON-NLS-1$
				return i;
			}
		}
		return -1;
	}
}
