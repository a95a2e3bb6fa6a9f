/*
 * A table model over an ordered list of script elements. It adds insertion, lookup by index,
 * removal, and moving an element up or down by one position.
 */
package mdsc;

import java.util.ArrayList;

import javax.swing.table.TableModel;

import mdsc.core.script.element.IScriptElement;

public interface ScriptTableModel extends TableModel
{
  void addElement (IScriptElement newElement);

  void addElements (ArrayList elements);

  ArrayList getElements ();
  
  
  /**
   * @param index
   * @return The element at the position <code>index</code>.
   */
  public abstract IScriptElement getElementAt (int index);

  void moveUp (int index);

  void moveDown (int index);

  void removeAt (int index);
}
