/*
 * JTable that calls its ElementListPanel's update() after every paint, so column fitting, row
 * heights and button states follow each repaint.
 */
package mdsc.widget.editor;

import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class ElementTable extends JTable {

	private static final long serialVersionUID = 1L;
	
	private final ElementListPanel panel;

	ElementTable(TableModel model, ElementListPanel panel) {
		super(model);
		this.panel = panel;
	}
	
	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		panel.update();
	}
}
