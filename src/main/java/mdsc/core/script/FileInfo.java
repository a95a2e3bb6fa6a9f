/*
 * Captures a script's version, title and description from a script element at construction,
 * together with the version of the file it came from. The file itself is attached later through
 * setFile.
 */
package mdsc.core.script;

import java.io.File;
import java.io.Serializable;

import mdsc.core.script.element.IScriptElement;

public class FileInfo implements Serializable {
  private static final long serialVersionUID = 1L;
  private final Version fileVersion;
  private final Version version;
  private File file;
  private final String title;
  private final String description;

  public FileInfo(Version fileVersion, IScriptElement scriptElement) {
    this.fileVersion = fileVersion;
    this.version = scriptElement.getVersion();
    this.title = scriptElement.getTitle();
    this.description = scriptElement.getDescription();
  }

  /**
   * Uses the attached file's name, so setFile must have been called before this object is shown or
   * printed.
   */
  @Override
  public String toString() {
    return this.file.getName();
  }

  public final Version getFileVersion() {
    return this.fileVersion;
  }

  public final Version getVersion() {
    return this.version;
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getDescription() {
    return this.description;
  }

  public final File getFile() {
    return this.file;
  }

  public final void setFile(File file) {
    this.file = file;
  }
}
