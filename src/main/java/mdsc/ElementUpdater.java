package mdsc;

import mdsc.core.script.element.IScriptElement;

/**
 * Is told when a script element changed, with the id of the change.
 */
public interface ElementUpdater
{
  public void scriptElementChanged (IScriptElement element, int eventId);
}
