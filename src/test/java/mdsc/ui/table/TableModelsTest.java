/*
 * Checks how the table models map rows onto their backing lists. The condition model keeps an
 * and/or connector just before every element after the first, so moves, activation and removal
 * carry an element together with its connector. With placement flip on, the zone model shows its
 * list last-first and mirrors row indices. Flip is static, so it is reset after each test.
 */
package mdsc.ui.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

import mdsc.core.Configuration;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.All;
import mdsc.core.script.element.bool.file.FileName;

/** Condition rows with their and/or connectors, and zone rows shown bottom-up. */
public class TableModelsTest {

	final ScriptConfiguration config = new ScriptConfiguration(new Version());

	IScriptElement cond(String name) {
		return FileName.newInstance(config, name);
	}

	@After
	public void noFlip() {
		Configuration.setZonePlacementFlip(false);
	}

	@Test
	public void conditionRowsKeepTheirConnectors() {
		ConditionTableModel m = new ConditionTableModel();
		m.addElement(All.create(config));
		IScriptElement a = cond("a"), b = cond("b"), c = cond("c");
		m.addElement(a); // replaces the lone All
		m.addElement(b);
		m.addElement(c);
		ArrayList list = m.getElements();
		assertEquals(3, m.getRowCount());
		// Three rows give five entries, [a, cB, b, cC, c], with each later element preceded by its
		// connector.
		assertEquals(5, list.size());
		Object cB = list.get(1), cC = list.get(3);
		assertEquals("and", ((IScriptElement) cB).getTypeName());
		assertTrue(m.getValueAt(0, 1) instanceof JPanel);
		assertSame(((IScriptElement) cB).getConfigurationPanel(), m.getValueAt(1, 1));

		// Row 2 (c with cC) trades places with row 1 (b with cB), and the connectors travel with
		// their elements; row 0 has no connector, so moving it swaps bare elements.
		m.moveUp(2);
		assertEquals(Arrays.asList(a, cC, c, cB, b), list);
		m.moveDown(0);
		assertEquals(Arrays.asList(c, cC, a, cB, b), list);
		m.moveUp(1);
		assertEquals(Arrays.asList(a, cC, c, cB, b), list);
		assertSame(b, m.getElementAt(2));

		// Unchecking row 1 deactivates both c and the connector ahead of it, and leaves a active.
		m.setValueAt(Boolean.FALSE, 1, 0);
		assertFalse(c.isActive());
		assertFalse(((IScriptElement) cC).isActive());
		assertTrue(a.isActive());

		m.removeAt(1);
		assertEquals(Arrays.asList(a, cB, b), list);
		// Removing the first row takes a and the connector after it, so b becomes first with no
		// connector.
		m.removeAt(0);
		assertEquals(List.of(b), list);
		m.removeAt(0);
		assertEquals(0, m.getRowCount());
	}

	@Test
	public void anotherConditionListShownLeavesTheFirstWhole() {
		ConditionTableModel m = new ConditionTableModel();
		ArrayList first = new ArrayList(List.of(cond("a")));
		m.addElements(first);
		// A second shown list leaves the first unchanged, and null shows no rows.
		m.addElements(new ArrayList(List.of(cond("b"))));
		assertEquals(1, first.size());
		m.addElements(null);
		assertEquals(0, m.getRowCount());
	}

	@Test
	public void flippedZoneRowsMoveAndRemoveTheRowShown() {
		Configuration.setZonePlacementFlip(true);
		FileGroupTableModel m = new FileGroupTableModel();
		IScriptElement a = cond("a"), b = cond("b"), c = cond("c");
		m.addElement(a);
		m.addElement(b);
		m.addElement(c);
		ArrayList list = m.getElements();
		// With flip on, row 0 is the last element, so for three entries row r maps to index 2 - r.
		assertSame(c, m.getElementAt(0));
		m.moveUp(1); // b shown above c
		assertEquals(Arrays.asList(a, c, b), list);
		m.moveDown(0); // b back below c
		assertEquals(Arrays.asList(a, b, c), list);
		m.moveDown(2); // last row shown: nothing to do
		m.moveUp(0);
		assertEquals(Arrays.asList(a, b, c), list);
		m.removeAt(0);
		assertEquals(Arrays.asList(a, b), list);
		m.removeAt(1);
		assertEquals(List.of(b), list);
	}
}
