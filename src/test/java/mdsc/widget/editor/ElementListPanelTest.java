/*
 * Clicks the element list panel's add and remove buttons with dialog answers queued through
 * Dialogs. It checks that adding takes a copy of the chosen repository element and that each
 * change is passed to the owner updater with a code.
 */
package mdsc.widget.editor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

import mdsc.Dialogs;
import mdsc.ElementUpdater;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.file.Archive;
import mdsc.core.script.element.bool.file.FileName;
import mdsc.ui.EditorJobsTest;

/** "Choose a statement": the list adds a copy of the chosen statement and tells its owner. */
public class ElementListPanelTest {

	@Test
	public void addsACopyOfTheChosenStatementAndReportsEveryChange() throws Exception {
		ScriptConfiguration config = new ScriptConfiguration(new Version());
		ArrayList repository = new ArrayList(List.of(FileName.newInstance(config, null), Archive.newInstance(config, null)));
		List<String> reports = new ArrayList<>();
		// Each report is the element's type name followed by the code it was sent with.
		ElementUpdater owner = (e, code) -> reports.add(e.getTypeName() + code);
		ElementListPanel panel = new ElementListPanel(owner, repository, false);
		List<JButton> b = EditorJobsTest.listButtons(panel);

		// With the dialog cancelled, the add button adds nothing.
		Dialogs.answer("Cancel");
		Dialogs.onEdt(b.get(0)::doClick);
		assertEquals(0, panel.getElements().length);
		EditorJobsTest.choose("Archive");
		Dialogs.onEdt(b.get(0)::doClick);
		assertTrue(Dialogs.done());
		IScriptElement added = panel.getElements()[0];
		assertTrue(added instanceof Archive);
		assertNotSame(repository.get(1), added);
		// Deactivating the added element leaves the repository's Archive active, so the two are
		// separate objects.
		added.setActive(false);
		assertTrue(((IScriptElement) repository.get(1)).isActive());
		assertEquals(List.of("Archive4", "Archive3"), reports);

		// Selecting the table's first row on the event dispatch thread picks the element that the
		// remove button deletes once it is confirmed with OK.
		Dialogs.onEdt(() -> EditorJobsTest.all(panel, JTable.class).get(0).setRowSelectionInterval(0, 0));
		Dialogs.answer("OK");
		Dialogs.onEdt(b.get(1)::doClick);
		assertEquals(0, panel.getElements().length);
		assertEquals("Archive5", reports.get(2));
	}
}
