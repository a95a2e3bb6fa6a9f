/*
 * Shows free text either as a single-line field or as a wrapping, scrolled multi-line area.
 * acceptsValue rebuilds the component on each call and accepts any string. getValue returns the
 * current text as typed. Key events from the component go to this editor.
 */
package mdsc.widget.editor;

import info.clearthought.layout.TableLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

import mdsc.Callback;
import mdsc.ui.ValueEditor;

public final class TextEditor extends ValueEditor {
	private static final long serialVersionUID = 1L;
	
	private JTextComponent textComponent;
	
	private final boolean multiLine;
	
	private final int size;
	
	public TextEditor(Callback callback, boolean multiLine, int size) {
		super(false);
		setOwner(this);
		this.callback = callback;
		this.multiLine = multiLine;
		this.size = size;
	}
	
	protected final boolean acceptsValue(Object input) {
		// Only null or non-string input is replaced; empty text is kept as is.
		while(input == null || !(input instanceof String)) {
				input = defaultValue == null ? "" : defaultValue;
		}
		String text = (String)input;
		removeAll();
		if (multiLine) {
			// The multi-line area fills the width and is 80 pixels high, with a vertical scrollbar
			// always shown.
			setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {80}}));
			JTextArea textArea = new JTextArea();
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			JScrollPane scrollPane = new JScrollPane(textArea);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			textComponent = textArea;
			add(scrollPane, "0,0");
		}
		else {
			// The single-line field sits in a 23-pixel middle row between two fill rows, so it is
			// centred vertically.
			setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.FILL, 23, TableLayout.FILL}}));
			// A size of zero or less creates the field without a column count.
			if (size <= 0) textComponent = new JTextField();
			else           textComponent = new JTextField(size);
			add(textComponent, "0,1");
		}
		textComponent.setText(text);
		// The listener goes on the newly built component, since the previous one was removed
		// above.
		textComponent.addKeyListener(this);
		return true;
	}
	
	public final Object getValue() {
		return textComponent.getText();
	}
	
}
