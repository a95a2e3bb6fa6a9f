package mdsc;

import mdsc.core.script.element.IScriptElement;

/**
 * Replaces the element at a given index.
 */
public interface ElementUpdater
{
  public void setElementAt (IScriptElement element, int index);
}
