/*
 * Holds an ordered array of child elements and gives it a list editor, a written form and a
 * parser. setValue stores everything as IScriptElement[]. Boolean collections read an empty array
 * as a single All condition when listing or writing. parse and createConverted build a new
 * instance and register it as a listener of each child. Child changes then reach
 * scriptElementChanged, which reads the edited list back from the panel that createPanel built.
 */
package mdsc.core.script.element;

import info.clearthought.layout.TableLayout;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.widget.editor.ElementListPanel;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.bool.All;

public abstract class ElementCollectionScriptElement extends ScriptElement {

	private static final long serialVersionUID = 1L;
	/**
	 * Set by createPanel; until then scriptElementChanged ignores change events.
	 */
	private transient ElementListPanel listPanel = null;
	
	public ElementCollectionScriptElement(ScriptConfiguration x, Object s) {
		super(x);
		setValue(s);
	}

	public final void setValue(Object t) {
		if (t != null) {
			if (t instanceof ArrayList<?>) {
				// Copied into a typed array; a list entry that is not an IScriptElement makes
				// toArray throw ArrayStoreException.
				super.setValue(((ArrayList<?>) t).toArray(new IScriptElement[0]));
				return;
			} else  if (t instanceof IScriptElement[]) {
				super.setValue(t);
				return;
			}
		}
		// Null and any other type both end up as an empty array, not as getDefaultValue.
		super.setValue(new IScriptElement[0]);
	}
	
	public final Object getDefaultValue() {
		return isBoolean() ? new IScriptElement[] { All.create(config) } : new IScriptElement[0];
	}
	
	public final ArrayList getElementList() {
		IScriptElement[] a = (IScriptElement[]) getValue();
		ArrayList result = new ArrayList(1);
		if (a != null) {
			result = MDSC.toList(a);
		}
		// For a boolean collection an empty list becomes [All], so its callers always get at least
		// one condition.
		if (isBoolean() && result.size() == 0) result.add(All.create(config));
		return result;
	}

	public boolean isBoolean() { return false; }
	public abstract ArrayList createElementList(ScriptConfiguration x, boolean configuration, int mode);

	protected final JPanel createPanel() {
		final JPanel p = new JPanel(new TableLayout(new double[][] { { TableLayout.FILL }, { 350 }}));
		p.setBackground(null);
		// The panel is kept so that scriptElementChanged can read the edited list back.
		listPanel = new ElementListPanel(this, createElementList(config, isConfigurationMode(), currentMode), isBoolean());
		listPanel.setElements(MDSC.toList((IScriptElement[])getValue()));
		listPanel.setToolTipText(getDescription());
		p.add(listPanel, "0,0");
		p.setToolTipText(getDescription());
		return p;
	}
	
	public final void scriptElementChanged(IScriptElement base, int eventId) {
		if (listPanel != null) {
			setValue(listPanel.getElements());
			super.scriptElementChanged(base, eventId);
		}
	}
	
	protected void writeBody(OutputStreamWriter w, int indent) throws IOException {
		final IScriptElement[] a;
		w.write(getTypeName() + "( ");
		// An empty boolean collection is written as All, matching what getElementList reports. Children
		// are aligned after "Name( ", so name length plus 2. The closing parenthesis goes under
		// the name's end.
		if (isBoolean()) {
			a = (IScriptElement[]) getValue();
			ScriptElement.writeAlignedElements(w, indent + getTypeName().length() + 2, 
					a == null || a.length == 0 ? new IScriptElement[] { All.create(config) } : a);
		} else {
			ScriptElement.writeElements(w, indent + getTypeName().length() + 2, (IScriptElement[]) getValue());
		}
		w.write("\r\n");
		ScriptElement.writeIndent(w, indent + getTypeName().length());
		w.write(")");
	}

	public IScriptElement parse(ScriptFileReader r, ScriptConfiguration config) throws IOException, ValidationException, UnknownElementException {
		// Each parsed child gets the new element as a listener, so child changes reach the parent.
		// Comments are dropped, as writeBody pairs the conditions with their and/or.
		ArrayList elems = ScriptElement.removeComments(ScriptElement.parseElements(this.config, r, createElementList(this.config, true, 0), isBoolean()));
		IScriptElement element = createInstance(config, elems);
		// The loop body is empty and the registration happens in the update clause; the listener
		// is added only after createInstance has built the element.
		for (Iterator i = elems.iterator(); i.hasNext(); ((IScriptElement) i.next()).addListener(element));
		return element;
	}

	protected final IScriptElement createConverted(ScriptConfiguration config) {
		// Children are converted to the target config first, and the new instance listens to the
		// converted results rather than to the old children.
		ArrayList elems = ScriptElement.convertAll(config, MDSC.toList((IScriptElement[])getValue()));
		IScriptElement element = createInstance(config, elems);
		for (Iterator i = elems.iterator(); i.hasNext(); ((IScriptElement) i.next()).addListener(element));
		return element;
	}

	public final ArrayList getChildren() {
		ArrayList res = new ArrayList();
		// Joins each child's own getChildren results; through getElementList, an empty boolean
		// collection yields the children of All.
		for (Iterator i = getElementList().iterator(); i.hasNext(); res.addAll(((IScriptElement) i.next()).getChildren()));
		configurationPanel = null;
		return res;
	}

	public final ArrayList getItems() {
		ArrayList res = new ArrayList();
		// Same as getChildren but over getItems, also through getElementList.
		for (Iterator i = getElementList().iterator(); i.hasNext(); res.addAll(((IScriptElement) i.next()).getItems()));
		return res;
	}

}
