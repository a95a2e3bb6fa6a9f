/*
 * Shows a date and time as its own text and, when clicked, opens a dialog with a calendar and
 * hour, minute and second spinners to edit it. The button registers itself as its own Swing action
 * listener and keeps outside listeners in a separate list. Those listeners hear an event only
 * after the dialog is confirmed and the new date is stored. Every text change goes through
 * updateText, which formats the current date.
 */
package mdsc.ui;

import com.michaelbaranov.microba.calendar.CalendarPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import mdsc.MDSC;

public final class DateButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Listeners added through addActionListener, notified in the order they were added, each with
	 * a newly built event.
	 */
	private final ArrayList listeners = new ArrayList();
	
	private Date date = null;
	
	public DateButton() {
		super("?");

		// The date must be set before updateText runs, because updateText formats it to build the
		// text.
		date = new Date();
		
		super.addActionListener(this);
		
		this.updateText();
	}
	
	/**
	 * Listeners kept here never reach JButton's own listener list, so a plain click does not
	 * notify them; actionPerformed calls them after a confirmed edit.
	 */
	public final void addActionListener(ActionListener l) {
		listeners.add(l);
	}
	
	public final Date getDate() {
		return date;
	}
	
	public final void setDate(Date d) {
		this.date = d;
		
		this.updateText();
	}
	
	// The button text always shows the current date.
	public final void setText(String text) {
		this.updateText();
	}
	
	private void updateText() {
		String pattern = "";
		pattern += "dd.MM.yyyy";
		// pattern is non-empty at this point, so two spaces separate date and time: "dd.MM.yyyy
		// HH:mm:ss", with a two-digit day, a two-digit month, a four-digit year and 24-hour time.
		pattern += " " + (pattern.length() > 0 ? " " : "") + "HH:mm:ss";
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		
		try {
			super.setText(sdf.format(date));
			
			this.revalidate();
		}
		catch(Exception e) {
			super.setText("Format error");
		}
	}
	
	public final void actionPerformed(ActionEvent e) {
		JPanel panel = new JPanel(new FlowLayout());
		
		CalendarPane pane = new CalendarPane(date);
		pane.setShowNoneButton(false);
		pane.setStyle(16);
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		
		JPanel p = new JPanel(new GridLayout(2,3));
		
		SpinnerNumberModel hours 	= new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY), 0, 23, 1);
		SpinnerNumberModel minutes 	= new SpinnerNumberModel(cal.get(Calendar.MINUTE), 0, 59, 1);
		SpinnerNumberModel seconds 	= new SpinnerNumberModel(cal.get(Calendar.SECOND), 0, 59, 1);
		
		p.add(new JLabel(MDSC.getMessages().getMessage("Hours")));
		p.add(new JLabel(MDSC.getMessages().getMessage("Minutes")));
		p.add(new JLabel(MDSC.getMessages().getMessage("Seconds")));
		
		p.add(new JSpinner(hours));
		p.add(new JSpinner(minutes));
		p.add(new JSpinner(seconds));
		
		panel.add(pane);
		panel.add(p);
		
		// On OK the day comes from the calendar pane and the time fields from the spinners; on
		// cancel the date stays and no listener is called.
		if(JOptionPane.showConfirmDialog(this, panel, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			cal.setTime(pane.getDate());
			
			cal.set(Calendar.HOUR_OF_DAY, 	hours.getNumber().intValue());
			cal.set(Calendar.MINUTE, 		minutes.getNumber().intValue());
			cal.set(Calendar.SECOND, 		seconds.getNumber().intValue());
			
			date = cal.getTime();
			this.updateText();
			
			// Each outside listener gets an event with id 0 and the button's component name as its
			// command.
			for(Iterator i = listeners.iterator(); i.hasNext();) {
				((ActionListener)i.next()).actionPerformed(new ActionEvent(this, 0, this.getName()));
			}
		}
	}
}
