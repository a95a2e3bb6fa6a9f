/*
 * Side-by-side chooser with a list of script elements on the left and a read-only, word-wrapped
 * description of the selected one on the right. Every selection change goes through valueChanged.
 * It stores the element in selectedElement, which getSelectedElement returns, and refreshes the
 * description.
 */
package mdsc.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mdsc.core.script.element.IScriptElement;

public final class ElementPanel extends JPanel implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	
	public IScriptElement selectedElement = null;
	private final JTextArea descriptionArea;
	
	public ElementPanel(ArrayList elements) {
		// A null list gives an empty chooser, in which nothing is preselected and selectedElement
		// stays null.
		JList list = new JList((elements != null) ? (IScriptElement[]) elements.toArray(new IScriptElement[0]) : new IScriptElement[0]);
		list.addListSelectionListener(this);
		this.descriptionArea = new JTextArea();
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		// Preselecting the first entry fires valueChanged. The listener and descriptionArea must
		// therefore already exist at this point, and the first description shows at once.
		if (list.getModel().getSize() > 0) {
			list.setSelectedIndex(0);
		}
		setLayout(new GridLayout(1, 2));
		add(new JScrollPane(list));
		add(new JScrollPane(descriptionArea));
		setPreferredSize(new Dimension(500, 300));
	}
	
	public final IScriptElement getSelectedElement() {
		return selectedElement;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		IScriptElement element = (IScriptElement) ((JList) e.getSource()).getSelectedValue();
		this.selectedElement = element;
		// the selection may have been cleared
		this.descriptionArea.setText(element == null ? "" : element.getDescription());
	}

}
