package mdsc.core.script.element;

import info.clearthought.layout.TableLayout;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.ui.ValueEditor;
import mdsc.core.script.ScriptConfiguration;

public abstract class DoubleScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;
	private transient ValueEditor e1 = null;
	private transient ValueEditor e2 = null;
	
	public DoubleScriptElement(ScriptConfiguration x, Object s) {
		super(x);
		setValue(s);
	}

	public final void setValue(Object t) {
		// The value is always a String[2]. A missing value takes getDefaultValue(); anything else
		// that is not a String[2] becomes two null entries.
		super.setValue(t == null ? getDefaultValue() : (!(t instanceof String[]) || ((String[])t).length != 2 ? new String[2] : t));
	}
	
	/**
	 * The editors are kept so that accept can read them back. accept must not run before this
	 * method.
	 */
	public final JPanel createDoublePanel(ValueEditor e1, ValueEditor e2, String l1, String l2, boolean portrait) {
		final JPanel p = new JPanel();
		p.setToolTipText(getDescription());
		p.setBackground(null);
		this.e1 = e1;
		this.e1.setToolTipText(getDescription());
		this.e2 = e2;
		this.e2.setToolTipText(getDescription());
		JLabel ll1 = new JLabel(MDSC.getMessages().getMessage(l1));
		JLabel ll2 = new JLabel(MDSC.getMessages().getMessage(l2));
		if (portrait) {
			// In portrait, each label sits above its editor in
			// one column. In landscape, labels go left, then a 5-pixel gap, then the editors
			// filling the width.
			p.setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED } }));
			p.add(ll1, "0,0,L,C");
			p.add(this.e1, "0,1");
			p.add(ll2, "0,2,L,C");
			p.add(this.e2, "0,3");
		} else {
			p.setLayout(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.PREFERRED } }));
			p.add(ll1, "0,0,L,C");
			p.add(this.e1, "2,0,L,C");
			p.add(ll2, "0,1,L,C");
			p.add(this.e2, "2,1,L,C");
		}
		String[] sp = (String[]) getValue();
		this.e1.setValue(sp[0], true);
		this.e2.setValue(sp[1], true);
		
		return p;
	}
	
	protected void writeBody(OutputStreamWriter w, int indent) throws IOException {
		String[] s = (String[]) getValue();
		// Null entries are written as the text "null" by string concatenation.
		w.write(getTypeName() + "( " + s[0] + ", " + s[1] + " )");
	}

	/**
	 * The value argument is ignored. The value is rebuilt from the two editors, and the change is
	 * reported to the listeners.
	 */
	public final void accept(Object source, Object t) {
		super.accept(source, new String[] { (String)e1.getValue(), (String)e2.getValue() });
	}

}
