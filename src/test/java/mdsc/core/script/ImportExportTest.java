/*
 * Drives the program through the routes a user takes to import, export and convert .MyD scripts,
 * then checks the text that is written. The main window starts once per run, and before and after
 * each test the configuration is reset and the shown script cleared, so tests share a window but
 * no script or settings. Files are written and read as UTF-16LE with a byte order mark. Dialogs
 * are answered by answers queued beforehand with Dialogs, in the order the dialogs appear.
 * Exported text is often compared with all whitespace removed, which checks the order of tokens
 * but not the layout.
 */
package mdsc.core.script;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mdsc.Dialogs;
import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.io.ScriptFiles;
import mdsc.ui.menu.MenuActions;
import mdsc.ui.table.ActiveNameTableModel;
import mdsc.ui.table.VolumeTableModel;

/** Import (job 12), Export (job 13) and version conversion (job 3) of MyDefrag .MyD scripts. */
public class ImportExportTest {

	@Before
	public void startProgram() throws Exception {
		// Starts the program only while no main window exists, so a single start serves every
		// test; the queued OK answers the language question.
		if (MDSC.getMainWindow() == null) {
			Configuration.reset();
			Dialogs.answer("OK"); // the language asked for on the first start
			// The loop below polls every 50 ms until the main window is set, before any test
			// touches it.
			MDSC.main(new String[0]);
			while (MDSC.getMainWindow() == null) Thread.sleep(50);
		}
		// Runs the after-test cleanup here too, so each test begins with no pending answers, a
		// reset configuration and no script.
		stop();
	}

	@After
	public void stop() throws Exception {
		// Drops answers a failed test left unused, so they cannot answer a later test's dialogs.
		Dialogs.clear();
		Configuration.reset();
		// The script is cleared on the event dispatch thread, where the UI that shows it is
		// updated.
		Dialogs.onEdt(() -> MDSC.setScript(null));
	}

	/** Writes text as MyDefrag does: UTF-16LE with a byte order mark, CRLF line ends. */
	static File myd(String name, String text) throws Exception {
		File f = new File(name).getAbsoluteFile();
		Files.write(f.toPath(), ("\uFEFF" + text.replace("\n", "\r\n")).getBytes("UTF-16LE"));
		return f;
	}

	static String read(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		// Rebuilds the first two bytes as a little-endian value: FF then FE gives 0xFF | 0xFE << 8
		// = 0xFEFF. A file shorter than two bytes fails here with an index exception.
		assertEquals("BOM", 0xFEFF, (b[0] & 0xFF) | (b[1] & 0xFF) << 8);
		// Decoding starts after the two mark bytes, so the returned text holds no mark and keeps
		// its CRLF line ends.
		return new String(b, 2, b.length - 2, "UTF-16LE");
	}

	static String export(Script s, String name) throws Exception {
		File f = new File(name).getAbsoluteFile();
		// Asks for the file action at index 0 only, and fails the test if the export reports
		// false.
		assertTrue(ScriptFiles.exportScripts(s, f, new Integer[] { 0 }));
		return read(f);
	}

	static void menu(String label) throws Exception {
		// Builds the event a menu click sends, with the label as its command. While the action
		// runs on the event dispatch thread, the Dialogs timer answers the modal dialogs it opens.
		Dialogs.onEdt(() -> new MenuActions().actionPerformed(new ActionEvent(MDSC.getMainWindow(), 0, label)));
		// A queued answer still unused when the action returns means an expected dialog never
		// appeared.
		assertTrue(Dialogs.done());
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// A matching component that is itself a container is searched as well, so nested
			// matches follow their parent in the list.
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The first component of the type in the main window that matches. */
	static <T extends Component> T shown(Class<T> type, Predicate<T> matches) {
		// get() throws when nothing matches, which fails the test.
		return all(MDSC.getMainWindow().getContentPane(), type).stream().filter(matches).findFirst().get();
	}

	/** Clicks the button that has the tool tip or text. */
	static void click(String text) throws Exception {
		// The tool tip is tried first, so buttons that show only an icon can be found by their
		// translated tool tip.
		AbstractButton b = shown(AbstractButton.class, c -> text.equals(c.getToolTipText()) || text.equals(c.getText()));
		Dialogs.onEdt(() -> b.doClick());
	}

	/**
	 * The file condition uses the symbol forms &, | and a lower-case not, which the export is
	 * expected to spell as and, or and Not.
	 */
	static final String CONDITIONS = "Title(\"Conditions\")\n"
			+ "ExcludeVolumes(Removable(yes) || Name(\"D:\"))\n"
			+ "ExcludeFiles(FileName(\"pagefile.sys\"))\n"
			+ "VolumeSelect\n  Not(Removable(yes)) && Fixed(yes)\nVolumeActions\n"
			+ "  FileSelect\n    ( Archive(yes) & not ( FileName(\"*.tmp\") | DirectoryName(\"temp\") ) )\n"
			+ "  FileActions\n    SortByName(Ascending)\n  FileEnd\nVolumeEnd\n"
			+ "VolumeSelect\n  All\nVolumeActions\nVolumeEnd\n";

	@Test
	public void importAndExportKeepTheConditions() throws Exception {
		// With two file action names, the export writes one file per chosen action, named after
		// it.
		Configuration.setFileActionNames(new ArrayList<>(Arrays.asList("Daily", "Weekly")));
		menu(MenuActions.newText);
		assertFalse("a new script shows as changed", MDSC.getScript().hasChanged());

		// The import's file chooser opens first and the OK dialog after it, so the answers are
		// queued in that order.
		Dialogs.chooseFile(myd("conditions.MyD", CONDITIONS));
		Dialogs.answer("OK");
		menu(MenuActions.importText);
		assertEquals("Conditions", MDSC.getScript().getTitle());
		// No trailing "*" in the window title means the imported script counts as unchanged.
		assertFalse(MDSC.getMainWindow().getTitle().endsWith("*"));

		// one file per file action chosen, each titled with its name
		Dialogs.answer("OK", d -> all(d, JCheckBox.class).forEach(b -> b.setSelected(true)));
		// The prepare step ticks every action box before OK, so both actions are chosen. The
		// chooser then gets conditions.MyD, and the last OK answers the dialog that follows.
		Dialogs.chooseFile(new File("conditions.MyD").getAbsoluteFile());
		Dialogs.answer("OK");
		menu(MenuActions.exportText);
		String daily = read(new File("conditions Daily.MyD")), weekly = read(new File("conditions Weekly.MyD"));
		assertTrue(daily.contains("Title( \"Conditions (Daily)\" )"));
		assertTrue(weekly.contains("Title( \"Conditions (Weekly)\" )"));
		// Only the exported copies carry the action name in their title; the script in the program
		// keeps its own.
		assertEquals("Conditions", MDSC.getScript().getTitle());
		// The imported file actions go to the first action's file; the Weekly file gets an empty
		// FileActions block.
		assertTrue(daily.replaceAll("\\s", "").contains("FileActionsSortByName(Ascending)FileEnd"));
		assertTrue(weekly.replaceAll("\\s", "").contains("FileActionsFileEnd"));

		String flat = daily.replaceAll("\\s", "");
		// With whitespace removed, "Removable(yes)orName" checks both that || became or and that
		// the conditions kept their order.
		for (String kept : new String[] { "ExcludeVolumes(Removable(yes)orName(\"D:\"))",
				"ExcludeFiles(FileName(\"pagefile.sys\"))", "VolumeSelectNot(Removable(yes))andFixed(yes)VolumeActions",
				"(Archive(yes)andNot(FileName(\"*.tmp\")orDirectoryName(\"temp\")))#", "VolumeSelectAllVolumeActions" })
			assertTrue(kept, flat.contains(kept));
		// Importing the Daily file and exporting it again must give exactly the same text.
		assertEquals(daily, export(ScriptFiles.importScript(new File("conditions Daily.MyD")), "again.MyD"));
	}

	/**
	 * Holds every comment style the parser accepts, a trailing comment, comments inside a
	 * condition, and comments placed before zones.
	 */
	static final String VIEWS = "/* Easy settings with custom settings, volume actions Advanced and Custom,\n"
			+ "   file actions Easy, Advanced and Custom */\n"
			+ "# short\n// short\n-- short\nREM short\n"
			+ "Title(\"Round trip\")\nDescription(\"All views\")   # trailing\n"
			+ "ProcessPriority(Low)\nSlowdown(50)\nWriteLogfile(\"MyDefrag.log\",\"LogHeader\")\n"
			+ "ExcludeFiles(DirectoryName(\"System Volume Information\"))\n"
			+ "VolumeSelect\n  /* which */ Fixed(yes) and not ( Removable(yes) // no sticks\n"
			+ "    or Name(\"E:\") ) and Size(1GB, 2TB)\nVolumeActions\n"
			+ "  AppendLogfile(\"MyDefrag.log\",\"LogBefore\")\n  MakeGap(10000)\n"
			+ "  -- Folders\n  FileSelect\n    Directory(yes) # dirs\n  FileActions\n"
			+ "    SortByName(Ascending)\n    AddGap(RoundUp(ZoneEnd, VolumeSize * 0.01))\n  FileEnd\n"
			+ "  Language(\"English\")\n  /* Big ones */\n  FileSelect\n"
			+ "    Largest(10) or Smallest(5) or SmallestFragmentSize(1MB, 10MB)\n"
			+ "  FileActions\n    MoveDownFill()\n  FileEnd\n"
			+ "  FileSelect\n    All\n  FileActions\n    Defragment(Fast)\n    Slowdown(30)\n  FileEnd\n"
			+ "  AppendLogfile(\"MyDefrag.log\",\"LogAfter\")\nVolumeEnd\n"
			+ "AppendLogfile(\"MyDefrag.log\",\"LogFooter\")\n";

	/**
	 * The footer's arguments are split by a CRLF, so the expected ending keeps that exact layout.
	 */
	static final String FOOTER = "AppendLogfile( \"MyDefrag.log\", \r\n\"LogFooter\" )";

	@Test
	public void exportImportExportGivesTheSameText() throws Exception {
		String[] scripts = { VIEWS,
				"Title(\"Advanced\")\nMaxRunTime(2 hours)\nDebug(0)\nVolumeSelect\n  All\nVolumeActions\nVolumeEnd\n",
				"Title(\"Custom\")\nLanguage(\"English\")\nVolumeSelect\n  All\nVolumeActions\nVolumeEnd\n" };
		for (int i = 0; i < scripts.length; i++) {
			// The first export may differ from the input, but exporting its import again must
			// change nothing, so the format settles after one round.
			String first = export(ScriptFiles.importScript(myd("in" + i + ".MyD", scripts[i])), "first" + i + ".MyD");
			assertEquals(first, export(ScriptFiles.importScript(new File("first" + i + ".MyD")), "second" + i + ".MyD"));
		}
		String flat = read(new File("first0.MyD")).replaceAll("\\s", "");
		for (String kept : new String[] { "Description(\"Allviews\")BatteryPower(ask)", "ProcessPriority(Low)Slowdown(50)",
				"Fixed(yes)andNot(Removable(yes)orName(\"E:\"))andSize(1GB,2TB)VolumeActions",
				"MakeGap(10000)/**Zone1:Folders*/Title(\"Folders\")", "(Directory(yes))",
				"SortByName(Ascending)AddGap(RoundUp(ZoneEnd,VolumeSize*0.01))FileEnd", "FileEndLanguage(\"English\")",
				"Title(\"Bigones\")", "(Largest(10)orSmallest(5)orSmallestFragmentSize(1MB,10MB))",
				"FileActionsMoveDownFill()FileEnd", "(All)", "Defragment(Fast)Slowdown(30)FileEnd" })
			assertTrue(kept, flat.contains(kept));
		// Each argument has a space inside its parentheses, and lines end in CRLF.
		assertTrue(read(new File("second1.MyD")).contains("MaxRunTime( 2 hours )\r\nDebug( 0 )"));
		// An input with no logfile element gets none on export.
		assertFalse(read(new File("second1.MyD")).contains("Logfile"));

		// The Easy settings' "Create a logfile" ends the export with AppendLogfile, also once the
		// zones got settings of their own; unticked, no logfile is written at all.
		Script shown = ScriptFiles.importScript(new File("in0.MyD"));
		// Shown in the main window so the panel buttons act on this very script.
		Dialogs.onEdt(() -> MDSC.setScript(shown));
		click(MDSC.getMessages().getMessage("Add settings"));
		assertTrue(export(shown, "log.MyD").endsWith(FOOTER));
		// The imported script has the logfile on, so this click unticks "Create a logfile".
		click(MDSC.getMessages().getMessage("Create a logfile"));
		assertFalse(export(shown, "nolog.MyD").contains("Logfile"));
	}

	@Test
	public void convertingToAnOlderVersionKeepsExclusionsNamesAndDeactivatedElements() throws Exception {
		Script s = ScriptFiles.importScript(myd("convert.MyD", "Title(\"Old\")\nMaxRunTime(2 hours)\nDebug(0)\n"
				+ "ExcludeVolumes(Removable(yes))\nExcludeFiles(FileName(\"*.log\"))\n"
				+ "VolumeSelect\n  All\nVolumeActions\nVolumeEnd\n"));
		Configuration.setAllowMultipleVolumeSelects(true);
		Dialogs.onEdt(() -> MDSC.setScript(s));
		JTable volumes = shown(JTable.class, t -> t.getModel() instanceof VolumeTableModel);
		// Column 0 of the volume table holds the name of the volume selection.
		Dialogs.onEdt(() -> volumes.setValueAt("Data disk", 0, 0)); // the user names the volume selection
		JTable settings = shown(JTable.class, t -> t.getModel() instanceof ActiveNameTableModel);
		// Row 0 of the settings table is MaxRunTime; column 0 is its Active tick.
		assertEquals(MDSC.getMessages().getMessage("MaxRunTime-Title"), settings.getValueAt(0, 1));
		Dialogs.onEdt(() -> settings.setValueAt(false, 0, 0)); // the user unticks "Active?"

		// The version selector is the combo box whose first item is a Version.
		JComboBox<?> versions = shown(JComboBox.class, b -> b.getItemAt(0) instanceof Version);
		// Choosing a version brings up two dialogs, a question before converting and a notice
		// after it, and both get OK.
		Dialogs.answer("OK"); // convert?
		Dialogs.answer("OK"); // converted
		// Selecting the version starts the conversion, which replaces the shown script with a new
		// object.
		Dialogs.onEdt(() -> versions.setSelectedItem(Version.parse("4.2.7")));
		assertTrue(Dialogs.done());
		Script converted = MDSC.getScript();
		assertNotSame(s, converted);
		assertEquals(Version.parse("4.2.7"), converted.getConfiguration().getVersion());
		String flat = export(converted, "converted.MyD").replaceAll("\\s", "");
		assertTrue(flat.contains("Debug(0)ExcludeVolumes(Removable(yes))ExcludeFiles(FileName(\"*.log\"))VolumeSelect"));
		// The unticked MaxRunTime is left out of the export, yet the converted script's table
		// still lists it, unticked, and the volume name is kept.
		assertFalse(flat.contains("MaxRunTime"));
		JTable table = shown(JTable.class, t -> t.getModel() instanceof ActiveNameTableModel);
		assertEquals(MDSC.getMessages().getMessage("MaxRunTime-Title"), table.getValueAt(0, 1));
		assertEquals(false, table.getValueAt(0, 0));
		assertEquals("Data disk", shown(JTable.class, t -> t.getModel() instanceof VolumeTableModel).getValueAt(0, 0));
	}

	static String importMessage(String text) throws Exception {
		// A one-element array holds the message, because the lambda can only assign through an
		// effectively final reference.
		String[] message = new String[1];
		// The message is read in the prepare step, before OK closes the dialog.
		Dialogs.answer("OK", d -> message[0] = String.valueOf(Dialogs.find(d, JOptionPane.class, null).getMessage()));
		// A failed import shows its message and returns null instead of a script.
		assertNull(ScriptFiles.importScript(myd("bad.MyD", text)));
		assertTrue(Dialogs.done());
		return message[0];
	}

	@Test(timeout = 60000)
	public void anUnknownKeywordOrTheEndOfTheFileFailsTheImportWithTheParsersMessage() throws Exception {
		// Every parser version is tried, and the message lists a failure for each, all with the
		// same line, position and element.
		String message = importMessage("Title(\"x\")\nFrobnicate(yes)\n");
		for (Version v : Version.getAllVersions())
			assertTrue(message, message.contains(v + " failed:\n  Unknown or misplaced element at line 2, position 10: Frobnicate"));
		// an unterminated string, argument list or raw text, or the end of the file where a token is due
		for (String end : new String[] { "Title(\"Nightly", "VolumeSelect\n  Size(1GB", "MaxRunTime(2 hours", "ExcludeFiles(", "StatusBar",
				"SetColor(", "RunProgram(\"a\"", "VolumeSelect\n  All\nVolumeActions\n  MakeGap(\"a\"," }) {
			message = importMessage(end);
			assertTrue(message, message.startsWith(MDSC.getMessages().getMessage("Failed to parse the script")));
			for (Version v : Version.getAllVersions())
				assertTrue(message, message.contains(v + " failed:\n  Unknown or misplaced element"));
		}
		// bare carriage returns each end a line; the element is quoted as written
		message = importMessage("Title(\"x\")\r\r$1\r");
		assertTrue(message, message.contains(" failed:\n  Unknown or misplaced element at line 3, position 1: $"));
		message = importMessage("Title(\"$1");
		// For an unterminated string, the message quotes "$1" and adds the expected elements on
		// the next line, indented by five spaces.
		assertTrue(message, message.contains(": $1\n     " + MDSC.getMessages().getMessage("Expected one of the following elemens:")));
	}

	/** True while the program holds the file open, as the system lists it. */
	static boolean held(File f) throws Exception {
		// Each entry under /proc/self/fd links to a file this process holds open. The canonical
		// form resolves that link, so it compares with the file's own canonical path.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(f.getCanonicalFile())) return true;
		return false;
	}

	@Test(timeout = 60000)
	public void importClosesTheFile() throws Exception {
		// Skipped on systems that have no /proc/self/fd to list.
		assumeTrue(new File("/proc/self/fd").isDirectory());
		File f = myd("closed.MyD", "Title(\"x\")\nVolumeSelect\n  All\nVolumeActions\nVolumeEnd\n");
		assertNotNull(ScriptFiles.importScript(f));
		assertFalse(held(f));
		// A failed import must close its file as well.
		importMessage("Frobnicate(yes)\n");
		assertFalse(held(new File("bad.MyD")));
	}

	@Test(timeout = 60000)
	public void exportThatMayNotOverwriteKeepsTheFileAndTheTitle() throws Exception {
		Configuration.setFileActionNames(new ArrayList<>(Arrays.asList("Daily", "Weekly")));
		Script s = ScriptFiles.importScript(myd("keep.MyD", "Title(\"Keep\")\nVolumeSelect\n  All\nVolumeActions\nVolumeEnd\n"));
		// The existing Daily file holds "old", which shows whether the export overwrites it.
		myd("keep Daily.MyD", "old");
		// The first export's overwrite question gets No; in the second pass the dialog is closed
		// through its window, which must also keep the file.
		Dialogs.answer("No");
		Dialogs.answer(null, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		// Each pass uses one queued answer, and both passes must return false and leave the title
		// and the file as they were.
		for (int i = 0; i < 2; i++) {
			assertFalse(ScriptFiles.exportScripts(s, new File("keep.MyD").getAbsoluteFile(), new Integer[] { 0, 1 }));
			assertEquals("Keep", s.getTitle());
			assertEquals("old", read(new File("keep Daily.MyD")));
		}
	}

	@Test
	public void standardSettingsRunProgramStatusBarAndRoundedGapsSurviveARoundTrip() throws Exception {
		String std = export(ScriptFiles.importScript(myd("std.MyD", "Title(\"Std\")\nWriteLogfile(\"MyDefrag.log\",\"LogHeader\")\n"
				+ "VolumeSelect\n  All\nVolumeActions\nVolumeEnd\n")), "std2.MyD");
		// A script with only a header logfile gets no BatteryPower added on export.
		assertFalse(std, std.contains("BatteryPower"));
		String first = export(ScriptFiles.importScript(myd("kept.MyD", "Title(\"Kept\")\nRunProgram(\"notepad.exe\")\nStatusBar(All)\n"
				+ "VolumeSelect\n  All\nVolumeActions\n  FileSelect\n    All\n  FileActions\n"
				+ "    AddGap(RoundUp(VolumeSize * 0.01 + ZoneEnd, 10))\n    AddGap(RoundUp(2 * ZoneEnd, 10))\n  FileEnd\nVolumeEnd\n")), "kept1.MyD");
		assertEquals(first, export(ScriptFiles.importScript(new File("kept1.MyD")), "kept2.MyD"));
		String flat = first.replaceAll("\\s", "");
		// StatusBar(All) is written as StatusBar(StatusPathMouseOver).
		assertTrue(flat, flat.contains("RunProgram(\"notepad.exe\")StatusBar(StatusPathMouseOver)"));
		// The sum inside RoundUp is written with ZoneEnd first, and the re-import still gives the
		// same text.
		assertTrue(flat, flat.contains("AddGap(RoundUp(ZoneEnd+VolumeSize*0.01,10))"));
	}
}
