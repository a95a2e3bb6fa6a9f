/*
 * Tests single element editors built directly with a Recorder as their callback, without the main
 * window. The tests cover switching between widgets and raw text with F2, which values setValue
 * takes or refuses, and the normalized text that getValue returns, including under a German
 * default locale.
 */
package mdsc.ui;

import static org.junit.Assert.*;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

import mdsc.Callback;
import mdsc.Dialogs;
import mdsc.widget.editor.DefragmentModeEditor;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.ScriptFileReader;
import mdsc.widget.editor.BooleanEditorPanel;
import mdsc.widget.editor.FixedEditor;
import mdsc.widget.editor.FixedOrRelativeEditor;
import mdsc.widget.editor.MagnitudeEditor;
import mdsc.widget.editor.SliderEditor;
import mdsc.widget.editor.TimeRangePanel;

/** The rules every element editor rests on: F2 raw text and back, taking or refusing a value. */
public class ValueEditorTest {

	/** Records what an editor reports: modes as Integers, values as they come. */
	static class Recorder implements Callback {
		/**
		 * Holds each callback in the order it arrived, so a mode change followed by a value shows
		 * up as [2, "yes"].
		 */
		final List<Object> got = new ArrayList<>();
		public void accept(int mode) { got.add(mode); }
		public void accept(Object editor, Object value) { got.add(value); }
	}

	/** F2 pressed while c has the focus: the focus manager hands the key press to c. */
	static void f2(JComponent c) throws Exception {
		// redispatchEvent delivers the key press straight to c, so the editor's F2 handling runs
		// even though c need not really own the focus.
		Dialogs.onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c,
				new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void f2SwitchesToRawTextAndBackKeepingTheValue() throws Exception {
		Recorder r = new Recorder();
		BooleanEditorPanel e = new BooleanEditorPanel(r, false);
		// The true flag lets setValue take the text, and the editor gives it back in lower case as
		// "no".
		e.setValue("NO", true);
		assertEquals("no", e.getValue());
		f2(EditorJobsTest.all(e, JRadioButton.class).get(0));
		assertTrue(e.isTextMode());
		JTextField raw = EditorJobsTest.all(e, JTextField.class).get(0);
		assertEquals("no", raw.getText());
		EditorJobsTest.type(raw, "yes");
		// Typing into the raw field reports the mode 2 first and then the value.
		assertEquals(List.of(2, "yes"), r.got);
		f2(raw);
		assertFalse(e.isTextMode());
		assertTrue(EditorJobsTest.all(e, JRadioButton.class).get(0).isSelected());
		assertEquals("yes", e.getValue());
		// raw text the buttons cannot show keeps the editor in raw text
		f2(EditorJobsTest.all(e, JRadioButton.class).get(0));
		EditorJobsTest.type(EditorJobsTest.all(e, JTextField.class).get(0), "!v!");
		f2(EditorJobsTest.all(e, JTextField.class).get(0));
		assertTrue(e.isTextMode());
		assertEquals("!v!", e.getValue());
	}

	@Test
	public void f2InAnInnerEditorSwitchesItsOwner() throws Exception {
		// The repository is the zone variable element list of a configuration at the newest
		// version.
		ArrayList repository = ScriptFileReader.zoneVariableElements(new ScriptConfiguration(new Version()));
		FixedOrRelativeEditor e = new FixedOrRelativeEditor(new Recorder(), 0, "Size", repository);
		e.setValue("10MB", true);
		assertEquals("10MB", e.getValue());
		// F2 in the spinner's own text field, an inner component, must switch the whole editor to
		// text mode and carry "10MB" over.
		f2(((JSpinner.DefaultEditor) EditorJobsTest.all(e, JSpinner.class).get(0).getEditor()).getTextField());
		assertTrue(e.isTextMode());
		assertEquals("10MB", EditorJobsTest.all(e, JTextField.class).get(0).getText());
	}

	@Test
	public void editorsTakeValuesTheyCanShowAndRefuseOthers() {
		FixedEditor size = new FixedEditor(new Recorder(), false);
		// With the false flag only values the widgets can show are taken. 2YB and 10MB are taken,
		// while "ten" is refused and 10MB stays. The true flag then forces "ten" in as raw text.
		assertTrue(size.setValue("2YB", false));
		assertEquals("2YB", size.getValue());
		assertTrue(size.setValue("10MB", false));
		assertFalse(size.setValue("ten", false));
		assertFalse(size.isTextMode());
		assertEquals("10MB", size.getValue());
		assertTrue(size.setValue("ten", true));
		assertTrue(size.isTextMode());
		assertEquals("ten", size.getValue());

		SliderEditor slider = new SliderEditor(new Recorder(), false, 0, 100, "");
		// An empty value makes the slider report 100, the top of its 0 to 100 range. 101 lies
		// above that range and is refused, so 100 stays.
		assertTrue(slider.setValue("", false));
		assertEquals("100", slider.getValue());
		assertFalse(slider.setValue("101", false));
		assertEquals("100", slider.getValue());
	}

	@Test
	public void editorsTakeEveryFormOfTheirValues() {
		Locale locale = Locale.getDefault();
		// The German default locale uses a comma as its decimal separator, yet "2.5M" and "2.5MB"
		// must still be read and given back with a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			MagnitudeEditor m = new MagnitudeEditor(new Recorder(), false);
			assertTrue(m.setValue("2.5M", false));
			assertEquals("2.5M", m.getValue());
			FixedEditor f = new FixedEditor(new Recorder(), false);
			assertTrue(f.setValue("2.5MB", false));
			assertEquals("2.5MB", f.getValue());
		} finally {
			Locale.setDefault(locale);
		}
		TimeRangePanel t = new TimeRangePanel(new Recorder(), false, true, "");
		// A date alone, taken into the widgets, is filled out with a midnight time, while the true
		// flag keeps the text exactly as given.
		assertTrue(t.setValue("2005-10-14", false));
		assertEquals("2005-10-14 00:00:00", t.getValue());
		assertTrue(t.setValue("2005-10-14 10:45", true));
		assertEquals("2005-10-14 10:45", t.getValue());
		DefragmentModeEditor d = new DefragmentModeEditor(new Recorder(), 0);
		// A bare ChunkSize is given back with the default argument shown in the assertion.
		assertTrue(d.setValue("ChunkSize", false));
		assertEquals("ChunkSize( 64 )", d.getValue());
	}
}
