/*
 * A script element that also gives out the elements it contains as a list.
 */
package mdsc.core.script.element;

import java.util.ArrayList;

public interface IViewableElement extends IScriptElement {
	public ArrayList getElements();
}
