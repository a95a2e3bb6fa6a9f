/*
 * Drives the running main window as a user would. Each test starts from a fresh script made by the
 * New menu action. Tests find tabs, tables, combo boxes and buttons by walking the component tree,
 * and they answer dialogs through callbacks queued with Dialogs before the click that opens them.
 * Results are checked through the script's changed flag and its exported text. The helpers all,
 * tab, view, pick, choose, click and type are shared with the other editor tests. export removes
 * all white space so that assertions can match fragments.
 */
package mdsc.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import mdsc.Dialogs;
import mdsc.FileGroupRegistry;
import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.ui.menu.MenuActions;
import mdsc.widget.editor.ElementListPanel;

/** Jobs 3 to 9, worked through the script's own tabs, panels and dialogs. */
public class EditorJobsTest {

	/**
	 * Resets the configuration, sets the language to English and saves it before any window
	 * exists, then starts the program and polls every 50 ms until the main window is set.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Configuration.reset();
		Configuration.setLanguage("English");
		Configuration.save();
		// main is called only when no window exists yet, so a window that is already open is
		// reused rather than started a second time.
		if (MDSC.getMainWindow() == null) {
			MDSC.main(new String[0]);
			while (MDSC.getMainWindow() == null) Thread.sleep(50);
		}
	}

	@AfterClass
	public static void stop() {
		// Resets again after the class, so settings changed by these tests are not left in the
		// configuration.
		Configuration.reset();
	}

	@Before
	public void newScript() throws Exception {
		// Every test starts from the same two preference values, since the flip test turns zone
		// placement flipping on.
		Configuration.setZonePlacementFlip(false);
		Configuration.setAllowMultipleVolumeSelects(true);
		// Drops any dialog answers still queued from an earlier test.
		Dialogs.clear();
		// The old script is marked unchanged before New replaces it, so no question about unsaved
		// changes appears that nothing would answer.
		if (MDSC.getScript() != null) MDSC.getScript().setHasChanged(false);
		Dialogs.onEdt(() -> new MenuActions().actionPerformed(new ActionEvent(this, 0, MenuActions.newText)));
		// A new script must start unchanged, otherwise the later hasChanged checks would prove
		// nothing.
		assertFalse(MDSC.getScript().hasChanged());
	}

	/**
	 * Collects every descendant of c that is an instance of type, depth first in component order.
	 * Tests pick buttons and tables by their index in this list, so the order matters.
	 */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			// Scroll bars are skipped together with their arrow buttons, so they never shift the
			// button indexes the tests rely on.
			if (child instanceof JScrollBar) continue;
			if (type.isInstance(child)) found.add(type.cast(child));
			// A combo box's own children are not searched, for the same reason, but the box itself
			// is still collected.
			if (child instanceof Container && !(child instanceof JComboBox)) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The tab of that title in the first tabbed pane under c that has one. */
	static Container tab(Container c, String title) throws Exception {
		for (JTabbedPane t : all(c, JTabbedPane.class))
			if (t.indexOfTab(title) >= 0) {
				// The tab is selected on the event thread, so its panel is the current one when
				// tests then click and read controls inside it.
				Dialogs.onEdt(() -> t.setSelectedIndex(t.indexOfTab(title)));
				return (Container) t.getComponentAt(t.indexOfTab(title));
			}
		throw new AssertionError("no tab " + title);
	}

	static Container window() {
		return MDSC.getMainWindow().getContentPane();
	}

	static void click(AbstractButton b) throws Exception {
		// Fails at once on a disabled button, because doClick on it fires no action and the test
		// would otherwise carry on without noticing.
		assertTrue(b.isEnabled());
		Dialogs.onEdt(b::doClick);
		// Each click must leave Dialogs done, which is how the tests check that the dialogs
		// answered in advance really appeared.
		assertTrue(Dialogs.done());
	}

	/** A ViewElement's "View:" box switched to level 0 Easy, 1 Advanced, 2 Custom. */
	static void view(Container c, int level) throws Exception {
		for (JComboBox<?> b : all(c, JComboBox.class))
			if (b.getItemCount() == 3 && "Custom".equals(b.getItemAt(2))) {
				Dialogs.onEdt(() -> b.setSelectedIndex(level));
				return;
			}
		throw new AssertionError("no view box");
	}

	/** Picks entry i of the first combo box inside the cell (row, col) of table. */
	static void pick(JTable table, int row, int col, int i) throws Exception {
		// Table cells here hold whole editor components, so the cell value is searched as a
		// container for its first combo box.
		JComboBox<?> b = all((Container) table.getValueAt(row, col), JComboBox.class).get(0);
		Dialogs.onEdt(() -> b.setSelectedIndex(i));
	}

	/** Answers "Choose a statement" with the statement of that keyword. */
	public static void choose(String keyword) {
		// Queued before the add click that opens the dialog. The callback selects the element
		// whose type name equals keyword and asserts that one was found, and the dialog is then
		// closed with OK.
		Dialogs.answer("OK", d -> {
			JList<?> l = Dialogs.find(d, JList.class, null);
			for (int i = 0; i < l.getModel().getSize(); i++)
				if (((IScriptElement) l.getModel().getElementAt(i)).getTypeName().equals(keyword)) l.setSelectedIndex(i);
			assertEquals(keyword, ((IScriptElement) l.getSelectedValue()).getTypeName());
		});
	}

	/** The add, remove, up and down buttons of an element list. */
	public static List<JButton> listButtons(ElementListPanel p) {
		// The four list buttons are taken as the last four buttons under the panel, so any buttons
		// inside the table rows before them do not shift them.
		List<JButton> b = all(p, JButton.class);
		return b.subList(b.size() - 4, b.size());
	}

	public static void type(JTextComponent field, String text) throws Exception {
		Dialogs.onEdt(() -> typeNow(field, text));
	}

	/** Text typed into a field, as its key listeners see it. */
	static void typeNow(JTextComponent field, String text) {
		// setText alone reaches no key listener, so a KEY_RELEASED event is handed to each
		// listener directly, as it would be after real typing; the title check in job 4 relies on
		// this.
		field.setText(text);
		for (KeyListener k : field.getKeyListeners())
			k.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	static String export() throws Exception {
		return export(0);
	}

	/** The script as written for the file action name of that index, without white space. */
	static String export(int action) throws Exception {
		// The writer is flushed before the bytes are read, otherwise text still buffered in it
		// would be missing from the result.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStreamWriter w = new OutputStreamWriter(out, "UTF-8");
		MDSC.getScript().export(w, action);
		w.flush();
		// Removing every white-space character lets assertions match fragments such as
		// "FileActionsFileEnd" whatever the indentation and line breaks. It also removes spaces
		// inside quoted strings, as in "Mytitle".
		return out.toString("UTF-8").replaceAll("\\s", "");
	}

	@Test
	public void job3FileActionNamesFollowIntoZonesAndVersionConvertsScript() throws Exception {
		// Writes a zone script as UTF-16LE with a byte order mark and CRLF line ends, then imports
		// it through a queued file choice and one OK.
		File f = new File("zone.MyD").getAbsoluteFile();
		String text = "VolumeSelect\n All\nVolumeActions\n FileSelect\n  FileName(\"*.tmp\")\n"
				+ " FileActions\n  SortByName(Ascending)\n FileEnd\nVolumeEnd\n";
		Files.write(f.toPath(), ("\uFEFF" + text.replace("\n", "\r\n")).getBytes("UTF-16LE"));
		Dialogs.chooseFile(f);
		Dialogs.answer("OK");
		Dialogs.onEdt(() -> new MenuActions().actionPerformed(new ActionEvent(this, 0, MenuActions.importText)));

		// the zone's panel was never shown: its file actions follow the names all the same
		FileActionPanel names = all(tab(window(), "General settings"), FileActionPanel.class).get(0);
		List<JButton> b = all(names, JButton.class); // add, edit, remove, up, down
		JList<?> list = all(names, JList.class).get(0);
		// Renames the only existing name to "Quick". The list holds exactly one name before this,
		// since after one edit and one add it holds exactly two.
		Dialogs.onEdt(() -> list.setSelectedIndex(0));
		Dialogs.answer("OK", d -> Dialogs.find(d, JTextField.class, null).setText("Quick"));
		click(b.get(1));
		assertTrue(MDSC.getScript().hasChanged());
		Dialogs.answer("OK", d -> Dialogs.find(d, JTextField.class, null).setText("Fast"));
		click(b.get(0));
		// "Fast" is added at index 1, and pressing up there gives the order Fast, Quick.
		Dialogs.onEdt(() -> list.setSelectedIndex(1));
		click(b.get(3));
		assertEquals(Arrays.asList("Fast", "Quick"), MDSC.getScript().getConfiguration().getFileActionNames());
		// Action 0, "Fast", has empty file actions, while action 1, "Quick", keeps the imported
		// SortByName, so the imported actions followed their name through the rename and the move.
		assertTrue(export(0).contains("FileActionsFileEnd"));
		assertTrue(export(1).contains("FileActionsSortByName(Ascending)FileEnd"));
		// Yes confirms the removal, which leaves only "Quick".
		Dialogs.answer("Yes");
		click(b.get(2));
		assertEquals(Arrays.asList("Quick"), MDSC.getScript().getConfiguration().getFileActionNames());
		// an edit of the imported zone's file actions marks the script
		MDSC.getScript().setHasChanged(false);
		JTable zones = all(tab(tab(window(), "Volumes & Actions"), "Zones"), JTable.class).get(0);
		// The second button in the zone's row cell opens its file actions, and ticking the first
		// check box and answering OK must mark the script changed.
		Dialogs.answer("OK", d -> all(d, JCheckBox.class).get(0).doClick());
		click(all((Container) zones.getValueAt(0, 1), JButton.class).get(1));
		assertTrue(MDSC.getScript().hasChanged());

		Script old = MDSC.getScript();
		JComboBox<?> versions = all(tab(window(), "General settings"), JComboBox.class).get(0);
		// Both dialogs that follow the version choice are answered OK. The change replaces the
		// script with a new one of version 4.2.9, and that script still writes the imported
		// SortByName.
		Dialogs.answer("OK");
		Dialogs.answer("OK");
		Dialogs.onEdt(() -> versions.setSelectedItem(Version.parse("4.2.9")));
		assertTrue(Dialogs.done());
		assertNotSame(old, MDSC.getScript());
		assertEquals(Version.parse("4.2.9"), MDSC.getScript().getConfiguration().getVersion());
		assertTrue(export(0).contains("MyDefragv4.2.9"));
		assertTrue(export(0).contains("FileActionsSortByName(Ascending)FileEnd"));
	}

	@Test
	public void job4ScriptSettingsViewsEditTheSettings() throws Exception {
		Container settings = tab(window(), "Script settings");
		// type sends the key events, so the title reaches the script and marks it changed.
		type(all(settings, JTextField.class).get(0), "My title");
		assertEquals("My title", MDSC.getScript().getTitle());
		assertTrue(MDSC.getScript().hasChanged());
		// "Create a logfile" unticked stays so through Advanced and back to Easy
		click(logfileBox(settings));
		view(settings, 1);
		view(settings, 0);
		assertFalse(logfileBox(settings).isSelected());
		// Because the box is unticked, the export contains no Logfile statement at all.
		assertFalse(export().contains("Logfile"));
		view(settings, 1);
		// Advanced shows the settings as a table whose first column is the Active? toggle.
		assertEquals("Active?", all(settings, JTable.class).get(0).getColumnName(0));
		// a view too complex for Easy is refused and the script stays as it was
		choose("MaxRunTime");
		click(listButtons(all(settings, ElementListPanel.class).get(0)).get(0));
		String advanced = export();
		// The OK answers the refusal that switching to Easy brings. The export must still match
		// the Advanced one captured before, so nothing was lost.
		Dialogs.answer("OK");
		view(settings, 0);
		assertTrue(Dialogs.done());
		assertEquals(advanced, export());
		// The Custom view takes Pause, and going back to Advanced afterwards must keep it together
		// with the title typed earlier.
		view(settings, 2);
		choose("Pause");
		click(listButtons(all(settings, ElementListPanel.class).get(0)).get(0));
		view(settings, 1);
		assertTrue(export().contains("Pause("));
		assertTrue(export().contains("Title(\"Mytitle\")"));
	}

	static JCheckBox logfileBox(Container settings) {
		// The check box is found by its English text, which the language set in the class setup
		// keeps stable.
		return all(settings, JCheckBox.class).stream().filter(b -> "Create a logfile".equals(b.getText())).findFirst().get();
	}

	@Test
	public void job5ExclusionsTakeVolumeAndFileConditions() throws Exception {
		Container ex = tab(window(), "Exclusions");
		// The first component of the Exclusions tab holds the volume conditions; it is switched to
		// Advanced so that conditions are added from a list.
		view((Container) ex.getComponent(0), 1);
		ElementListPanel volumes = all(ex, ElementListPanel.class).get(0);
		choose("Label");
		click(listButtons(volumes).get(0));
		choose("Removable");
		click(listButtons(volumes).get(0));
		// Entry 1 of row 1's connector combo box is picked, and the export below shows it as "or"
		// between Label and Removable.
		pick(all(volumes, JTable.class).get(0), 1, 1, 1);
		// a new bound of a size range marks the script
		choose("Size");
		click(listButtons(volumes).get(0));
		String before = export();
		MDSC.getScript().setHasChanged(false);
		// Column 3 of the Size row holds the range editor. Stepping its first spinner up must
		// change both the changed flag and the exported text.
		JSpinner bound = all((Container) all(volumes, JTable.class).get(0).getValueAt(2, 3), JSpinner.class).get(0);
		Dialogs.onEdt(() -> bound.setValue(bound.getNextValue()));
		assertTrue(MDSC.getScript().hasChanged());
		assertNotEquals(before, export());
		// The second component holds the file conditions in Easy form, and its first button adds a
		// file-name row.
		Container files = (Container) ex.getComponent(1);
		click(all(files, JButton.class).get(0));
		JTable table = all(files, JTable.class).get(0);
		type(all((Container) table.getValueAt(0, 0), JTextField.class).get(0), "*.tmp");
		assertTrue(export().contains("ExcludeVolumes(Label(\"System\")orRemovable(yes)andSize("));
		assertTrue(export().contains("ExcludeFiles(FileName(\"*.tmp\"))"));
		assertTrue(MDSC.getScript().hasChanged());
	}

	@Test
	public void job6VolumeListAddsMovesRemovesAndEachVolumeTakesConditions() throws Exception {
		Container volumes = tab(window(), "Volumes & Actions");
		List<JButton> b = all(volumes, JButton.class).subList(0, 4); // add, up, down, remove
		JTable list = all(volumes, JTable.class).get(0);
		click(b.get(0)); // row 0 stays selected
		// Moving row 0 down swaps the two volumes and brings "Volume 2" to the top.
		click(b.get(2));
		assertEquals("Volume 2", list.getValueAt(0, 0));
		Container selection = tab(volumes, "Volume selection");
		view(selection, 1);
		choose("Removable");
		click(listButtons(all(selection, ElementListPanel.class).get(0)).get(0));
		// The Removable condition went to the volume that was selected after the move, "Volume".
		// Row 0, "Volume 2", is then selected and removed after an OK, which leaves the one volume
		// that carries the condition.
		Dialogs.onEdt(() -> list.setRowSelectionInterval(0, 0));
		Dialogs.answer("OK");
		click(b.get(3));
		assertEquals(1, list.getRowCount());
		assertEquals("Volume", list.getValueAt(0, 0));
		MDSC.getScript().setHasChanged(false);
		// A rename made through the table model must mark the script changed as well.
		Dialogs.onEdt(() -> list.setValueAt("Data disk", 0, 0));
		assertTrue(MDSC.getScript().hasChanged());
		String script = export();
		assertTrue(script.contains("VolumeSelectRemovable(yes)VolumeActions"));
		// Exactly one VolumeSelect block must remain in the export.
		assertEquals(script.indexOf("VolumeSelect"), script.lastIndexOf("VolumeSelect"));
	}

	/** Adds a new file group named name through the File groups tab. */
	static void addGroup(Container volume, String name) throws Exception {
		// Two dialogs are answered in order: the first with a plain OK, the second after name has
		// been typed into its text field in a way its key listeners see.
		Dialogs.answer("OK");
		Dialogs.answer("OK", d -> typeNow(Dialogs.find(d, JTextField.class, null), name));
		click(all(tab(volume, "File groups"), JButton.class).get(0));
	}

	@Test
	public void job7ZonesTakeFileActionsAndSettingsAndMove() throws Exception {
		Container volume = tab(window(), "Volumes & Actions");
		addGroup(volume, "Temp");
		ZonesPanel panel = (ZonesPanel) tab(volume, "Zones");
		List<JButton> b = all(panel, JButton.class).subList(0, 5); // zone, settings, up, down, remove
		JTable table = all(panel, JTable.class).get(0);
		// Adding a zone opens one dialog, which is answered OK.
		Dialogs.answer("OK");
		click(b.get(0));
		MDSC.getScript().setHasChanged(false);
		Dialogs.answer("OK", d -> all(d, JCheckBox.class).get(0).doClick());
		// The second button in the zone's row cell opens its file actions. Ticking the first check
		// box gives Defragment(Fast) in the export, inside the Temp group's begin and end markers.
		click(all((Container) table.getValueAt(0, 1), JButton.class).get(1));
		assertTrue(MDSC.getScript().hasChanged());
		assertTrue(export().contains("FileSelect#Beginofthefilegroup\"Temp\"(All)#Endofthefilegroup\"Temp\"FileActionsDefragment(Fast)FileEnd"));
		Dialogs.onEdt(() -> table.setRowSelectionInterval(0, 0));
		// The settings button, pressed with row 0 selected, adds a settings row at index 1, and
		// DeleteJournal is added to that row's element list.
		click(b.get(1));
		MDSC.getScript().setHasChanged(false);
		choose("DeleteJournal");
		click(listButtons(all((Container) table.getValueAt(1, 1), ElementListPanel.class).get(0)).get(0));
		assertTrue(MDSC.getScript().hasChanged());
		assertTrue(export().contains("DeleteJournal()"));
		click(b.get(3));
		assertEquals("1", table.getValueAt(1, 0));
		Dialogs.answer("OK");
		// Remove, confirmed with OK, leaves one row and no FileSelect in the export, so the
		// removed row was the zone.
		click(b.get(4));
		assertEquals(1, table.getRowCount());
		assertFalse(export().contains("FileSelect"));
	}

	@Test
	public void zoneTableWithFlipMovesAndRemovesTheRightRows() throws Exception {
		// With flipping on, the zone table lists zones in reverse, so the zone added last is shown
		// on top.
		Configuration.setZonePlacementFlip(true);
		Container volume = tab(window(), "Volumes & Actions");
		addGroup(volume, "A");
		addGroup(volume, "B");
		ZonesPanel panel = (ZonesPanel) tab(volume, "Zones");
		List<JButton> b = all(panel, JButton.class).subList(0, 5);
		JTable table = all(panel, JTable.class).get(0);
		Dialogs.answer("OK");
		click(b.get(0));
		Dialogs.answer("OK");
		click(b.get(0));
		assertEquals("2", table.getValueAt(0, 0)); // zone B shown on top
		Dialogs.onEdt(() -> table.setRowSelectionInterval(1, 1));
		MDSC.getScript().setHasChanged(false);
		// Up on the bottom row, zone A, moves it towards the top of the table, which in flipped
		// order means later in the script; afterwards B is written before A.
		click(b.get(2));
		assertTrue(MDSC.getScript().hasChanged());
		assertEquals("2", table.getValueAt(0, 0)); // zone A, now second, shown on top
		assertTrue(export().indexOf("Title(\"B\")FileSelect") < export().indexOf("Title(\"A\")FileSelect"));
		Dialogs.answer("OK");
		// The removal must take A out of the script and keep B.
		click(b.get(4));
		assertTrue(export().contains("Title(\"B\")FileSelect"));
		assertFalse(export().contains("Title(\"A\")FileSelect"));
	}

	@Test
	public void job8FileGroupsAreAddedEditedMadeGlobalAndCopied() throws Exception {
		Container volume = tab(window(), "Volumes & Actions");
		addGroup(volume, "Temp");
		JTable table = all(tab(volume, "File groups"), JTable.class).get(0);
		// The edit dialog renames the group to "Temporary" and makes it global. The row label then
		// shows the quoted title, and the registry gains a group with that title.
		Dialogs.answer("OK", d -> {
			typeNow(Dialogs.find(d, JTextField.class, null), "Temporary");
			Dialogs.find(d, AbstractButton.class, "Use global definition").doClick();
		});
		Dialogs.onEdt(() -> table.setRowSelectionInterval(0, 0));
		click(all((Container) table.getValueAt(0, 1), JButton.class).get(0));
		assertEquals("\"Temporary\"", all((Container) table.getValueAt(0, 1), JLabel.class).get(0).getText());
		FileGroup global = null;
		for (Object g : FileGroupRegistry.getFileGroups())
			if (((FileGroup) g).getTitle().equals("Temporary")) global = (FileGroup) g;
		assertNotNull(global);
		// The finally block deletes every registry group whose title starts with "Temp", so the
		// global groups made here do not remain after the test.
		try {
			Dialogs.answer("OK", d -> Dialogs.find(d, AbstractButton.class, "Insert a global file group").doClick());
			click(all(tab(volume, "File groups"), JButton.class).get(0));
			// Inserting the global group adds a second row, and after the button at index 2 is
			// pressed, row 0 still shows "Temporary".
			assertEquals(2, table.getRowCount());
			click(all(tab(volume, "File groups"), JButton.class).get(2));
			assertEquals("\"Temporary\"", all((Container) table.getValueAt(0, 1), JLabel.class).get(0).getText());
			assertTrue(MDSC.getScript().hasChanged());
			// the inserted copy made local and renamed, then global again as a new global group
			Dialogs.answer("OK", d -> {
				typeNow(Dialogs.find(d, JTextField.class, null), "Temp local");
				Dialogs.find(d, AbstractButton.class, "Use local copy").doClick();
			});
			click(all((Container) table.getValueAt(0, 1), JButton.class).get(0));
			Dialogs.answer("OK", d -> Dialogs.find(d, AbstractButton.class, "Use global definition").doClick());
			Dialogs.answer("OK", d -> Dialogs.find(d, AbstractButton.class, "Create a new global file group from this one").doClick());
			click(all((Container) table.getValueAt(0, 1), JButton.class).get(0));
			// Turning the renamed local copy back into a new global group must leave the original
			// "Temporary" unchanged and give "Temp local" a file of its own.
			assertEquals("Temporary", FileGroupRegistry.findById(global.getGroupID()).getTitle());
			String globalFile = global.getFileName();
			assertTrue(FileGroupRegistry.getFileGroups().stream().anyMatch(g -> ((FileGroup) g).getTitle().equals("Temp local")
					&& !((FileGroup) g).getFileName().equals(globalFile)));
		} finally {
			for (Object g : FileGroupRegistry.getFileGroups())
				if (((FileGroup) g).getTitle().startsWith("Temp")) FileGroupRegistry.delete((FileGroup) g);
		}
	}

	@Test
	public void job9ConditionEditorsEasyAdvancedConnectorsAndF2() throws Exception {
		Container files = (Container) tab(window(), "Exclusions").getComponent(1);
		List<JButton> easy = all(files, JButton.class); // include/exclude file, folder, group, special
		// Buttons 0 and 3 add a file row and a folder row, and the export shows the folder row
		// joined as "and Not(DirectoryName(...))".
		click(easy.get(0));
		click(easy.get(3));
		JTable rows = all(files, JTable.class).get(0);
		type(all((Container) rows.getValueAt(0, 0), JTextField.class).get(0), "*.tmp");
		type(all((Container) rows.getValueAt(1, 0), JTextField.class).get(0), "temp");
		assertTrue(export().contains("ExcludeFiles(FileName(\"*.tmp\")andNot(DirectoryName(\"temp\")))"));
		view(files, 1);
		ElementListPanel list = all(files, ElementListPanel.class).get(0);
		JTable table = all(list, JTable.class).get(0);
		// In Advanced view the same rows become a table, and picking entry 1 of row 1's connector
		// turns "and" into "or".
		pick(table, 1, 1, 1);
		choose("Archive");
		click(listButtons(list).get(0));
		// F2 on Archive's radio buttons switches its editor to raw text, which starts as "yes".
		// The typed !flag! is then exported without quotes.
		ValueEditorTest.f2(all((Container) table.getValueAt(2, 3), JRadioButton.class).get(0));
		JTextField raw = all((Container) table.getValueAt(2, 3), JTextField.class).get(0);
		assertEquals("yes", raw.getText());
		type(raw, "!flag!");
		assertTrue(export().contains("ExcludeFiles(FileName(\"*.tmp\")orNot(DirectoryName(\"temp\"))andArchive(!flag!))"));
	}

	@Test
	public void listPanelsBuiltFromTheirListsStartWithTheirButtonsRight() throws Exception {
		ScriptConfiguration config = MDSC.getScript().getConfiguration();
		Dialogs.onEdt(() -> {
			// Panels built straight from their lists on the event thread must set their buttons at
			// construction: remove is disabled with no volume, and down is disabled with two
			// groups but no row selected.
			List<JButton> b = all(new VolumeSelectionPanel(MDSC.getScript(), config, new ArrayList()), JButton.class);
			assertFalse(b.get(3).isEnabled()); // remove, with no volume
			ArrayList groups = new ArrayList(List.of(new FileGroup(config, 0, null, false), new FileGroup(config, 0, null, false)));
			assertFalse(all(new FileGroupsPanel(null, config, groups), JButton.class).get(2).isEnabled()); // down, no row selected
		});
	}

	@Test
	public void aZonesEasyFileActionsShowInA427Script() throws Exception {
		Version preferred = Configuration.getPreferredVersion();
		// The preferred version is set to 4.2.7 and restored in the finally block, and newScript
		// is called again so the script is made with that version.
		Configuration.setPreferredVersion(Version.parse("4.2.7")); // has no MoveToEndOfDisk
		try {
			newScript();
			Container volume = tab(window(), "Volumes & Actions");
			addGroup(volume, "Temp");
			JTable zones = all(tab(volume, "Zones"), JTable.class).get(0);
			Dialogs.answer("OK");
			click(all(tab(volume, "Zones"), JButton.class).get(0));
			// Only the first check box is ticked, and the zone's file actions must still be
			// written with Defragment(Fast) in this version.
			Dialogs.answer("OK", d -> all(d, JCheckBox.class).stream().limit(1).forEach(JCheckBox::doClick));
			click(all((Container) zones.getValueAt(0, 1), JButton.class).get(1));
			assertTrue(export().contains("FileActionsDefragment(Fast)FileEnd"));
		} finally {
			Configuration.setPreferredVersion(preferred);
		}
	}

	@Test
	public void listingTheGroupsKeepsTheSelectedConditionRow() throws Exception {
		Container files = (Container) tab(window(), "Exclusions").getComponent(1);
		click(all(files, JButton.class).get(0));
		click(all(files, JButton.class).get(0));
		JTable rows = all(files, JTable.class).get(0);
		Dialogs.onEdt(() -> rows.setRowSelectionInterval(1, 1));
		// Listing the file groups on the event thread must not clear the selected condition row.
		Dialogs.onEdt(MDSC::getFileGroups);
		assertEquals(1, rows.getSelectedRow());
	}

	@Test
	public void aScriptNotYetShownListsItsChildrenInEveryView() throws Exception {
		try {
			// For each view level, a script built without any window must return non-null
			// children; the finally block puts the level back to 0.
			for (int level = 0; level < 3; level++) {
				Configuration.setPreferredViewLevel(level);
				assertNotNull(new Script(new ScriptConfiguration(Configuration.getPreferredVersion())).getChildren());
			}
		} finally {
			Configuration.setPreferredViewLevel(0);
		}
	}
}
