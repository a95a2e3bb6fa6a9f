/*
 * Describes one script by name, title and description, and creates its element by handing those
 * same three values to ScriptFileReader.createElement. Title and description go through the
 * message catalog on every read, so they follow the current language.
 */
package mdsc.core.script;

import mdsc.MDSC;
import mdsc.core.script.element.BasicScriptElement;
import mdsc.core.script.element.IScriptElement;

class ScriptRepositoryClosure extends BasicScriptElement {
  private static final long serialVersionUID = -4205987730408381323L;
  private final String scriptName;
  private final String title;
  private final String description;

  ScriptRepositoryClosure(ScriptConfiguration config, String scriptName, String scriptTitle, String scriptDescription) {
    super(config);
    this.scriptName = scriptName;
    this.title = scriptTitle;
    this.description = scriptDescription;
  }

  @Override
  public final IScriptElement createInstance(ScriptConfiguration config, Object o) {
    // Ignores the object argument; the element depends only on the stored name, title and
    // description.
    return ScriptFileReader.createElement(config, this.scriptName, this.title, this.description);
  }

  @Override
  public final String getTypeName() {
    return this.scriptName;
  }

  @Override
  public final String getTitle() {
    return MDSC.getMessages().getMessage(this.title);
  }

  @Override
  public final String getDescription() {
    return MDSC.getMessages().getMessage(this.description);
  }
}
