/*
 * Models a whole script as four parts: a settings element, volume exclusions, file exclusions and
 * an ordered list of volume selections. Each part has this object registered as its change
 * listener, so any edit marks the script as changed. The public constructor builds an empty script
 * with one default volume selection, while parse reads a script file and builds the result through
 * the private constructor, which createConverted also uses. export emits the parts in a fixed
 * order, and getChildren, getItems and fileActionNamesChanged pass the same call on to the parts.
 */
package mdsc.core.script;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import mdsc.MDSC;
import mdsc.exception.ValidationException;
import mdsc.exception.UnknownElementException;
import mdsc.ui.VolumeSelectionPanel;
import mdsc.core.Configuration;
import mdsc.core.script.element.ExcludeFiles;
import mdsc.core.script.element.ExcludeVolumes;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.LongComment;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.VolumeSelect;
import mdsc.core.script.element.bool.volume.collection.VolumeSelection;
import mdsc.core.script.element.setting.AppendLogfile;
import mdsc.core.script.element.setting.collection.ScriptSettings;

public class Script extends ScriptElement {

  private static final long serialVersionUID = 1L;
  /**
   * Transient: the owning file and the unsaved-changes flag are not serialized, so a deserialized
   * script starts with no file and counts as unchanged.
   */
  private transient File fileName = null;
  private transient boolean hasChanged = false;
  private IScriptElement scriptSettings;
  private IScriptElement excludeVolumes;
  private IScriptElement excludeFiles;
  /**
   * Entries are written one after another after the exclusions; both constructors make sure the
   * list is never empty.
   */
  private final ArrayList volumeSelections;

  public Script(final ScriptConfiguration config) {
    super(config);
    // Registers this script with the configuration before any element is built, so the
    // configuration, and any panel that setScript rebuilds, refer to this object.
    config.setScript(this);

    this.scriptSettings = new ScriptSettings(config, 0, new ArrayList());
    this.excludeVolumes = new ExcludeVolumes(config, Configuration.getPreferredViewLevel(), null);
    this.excludeFiles = new ExcludeFiles(config, Configuration.getPreferredViewLevel(), null);
    this.volumeSelections = new ArrayList();
    // Starts with one default volume selection, so a new script always has a volume section to
    // edit and write.
    this.volumeSelections.add(new VolumeSelect(config, new VolumeSelection(config, Configuration.getPreferredViewLevel(), null, true), null, null));
    this.scriptSettings.addListener(this);
    this.excludeVolumes.addListener(this);
    this.excludeFiles.addListener(this);
    // The loop body sits in the update clause: each volume selection receives this script as its
    // listener.
    for (final Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); ((IScriptElement) iterator.next()).addListener(this)) {
    }
  }

  /**
   * Used by parse and createConverted. Any null part is replaced by a fresh default at the
   * preferred view level, and a null or empty selection list gets one default VolumeSelect, so the
   * script always has all four parts. A list that is passed in is kept itself rather than copied
   * into a new one.
   */
  private Script(final ScriptConfiguration config,
                 IScriptElement scriptSettings,
                 IScriptElement excludeVolumes,
                 IScriptElement excludeFiles,
                 final ArrayList volumeSelections) {
    super(config);
    config.setScript(this);

    this.scriptSettings = scriptSettings == null ? new ScriptSettings(config,
                                                                      Configuration.getPreferredViewLevel(),
                                                                      null) : scriptSettings;
    this.excludeVolumes = excludeVolumes == null ? new ExcludeVolumes(config,
                                                                       Configuration.getPreferredViewLevel(),
                                                                       null) : excludeVolumes;
    this.excludeFiles = excludeFiles == null ? new ExcludeFiles(config,
                                                                 Configuration.getPreferredViewLevel(),
                                                                 null) : excludeFiles;
    this.volumeSelections = volumeSelections == null ? new ArrayList() : volumeSelections;
    if (this.volumeSelections.size() == 0) {
      this.volumeSelections.add(new VolumeSelect(config, new VolumeSelection(config, Configuration.getPreferredViewLevel(), null, true), null, null));
    }
    this.scriptSettings.addListener(this);
    this.excludeVolumes.addListener(this);
    this.excludeFiles.addListener(this);
    for (final Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); ((IScriptElement) iterator.next()).addListener(this)) {
    }
  }

  @Override
  public final String getTypeName() {
    return "";
  }

  /**
   * Title and description come from the settings element, so they change when the settings change,
   * not through this object.
   */
  @Override
  public final String getTitle() {
    return this.scriptSettings.getTitle();
  }

  @Override
  public final void setTitle(String title) {
    this.scriptSettings.setTitle(title);
  }

  @Override
  public final String getDescription() {
    return this.scriptSettings.getDescription();
  }

  public final boolean hasChanged() {
    return this.hasChanged;
  }

  /**
   * Besides storing the flag, refreshes the main window title, but only when this object is the
   * application's current script and a main window exists; scripts not on screen update quietly.
   */
  public final void setHasChanged(boolean hasChanged) {
    MDSC.log();
    this.hasChanged = hasChanged;
    if (MDSC.getScript() != null) {
      if (MDSC.getScript() == this) {
        if (MDSC.getMainWindow() != null) {
          MDSC.getMainWindow().updateTitle();
        }
      }
    }
  }

  /**
   * Every change id except 1 and 7 marks the script as changed; events with id 1 (an element was
   * copied or converted) and id 7 (a view was switched) leave the flag as it is.
   */
  @Override
  public final void scriptElementChanged(IScriptElement source, int id) {
    MDSC.log();
    if (id != 1 && id != 7) {
      this.setHasChanged(true);
    }
  }

  public final File getFileName() {
    return this.fileName;
  }

  public final void setFileName(File fileName) {
    this.fileName = fileName;
  }

  /**
   * Parses all top-level elements, ignores comments, and splits the rest at each VolumeSelect.
   * Elements before the first VolumeSelect become the settings, and each VolumeSelect becomes one
   * entry of the volume list.
   */
  @Override
  public final IScriptElement parse(ScriptFileReader reader, ScriptConfiguration config)
          throws IOException, ValidationException, UnknownElementException {
    MDSC.log();
    ArrayList elements = ScriptFileReader.scriptElements(config, true, 2);
    MDSC.log();
    MDSC.log();
    ArrayList originalElements = null;
    originalElements = ScriptElement.parseElements(config,
                                                   reader,
                                                   elements,
                                                   false,
                                                   null,
                                                   null);
    MDSC.log();
    ArrayList volumeScripts = new ArrayList();
    ArrayList settingsZoneScripts = new ArrayList();
    // Built only as a sample, so VolumeSelect elements are recognized by exact class rather than
    // by instanceof.
    IScriptElement volumeSelect = VolumeSelect.createDefault(config);
    ArrayList elementList = new ArrayList();
    MDSC.log();
    for (int index = 0; index < originalElements.size(); ++index) {
      IScriptElement e = (IScriptElement) originalElements.get(index);
      if (!ScriptElement.isComment(e.getTypeName())) {
        // At each VolumeSelect, the elements gathered since the previous one are stored as a group
        // and a new group begins. For the order S1, S2, V1, X, V2 the groups are [S1, S2] and [X],
        // and the volume list is [V1, V2]; only the first group is used below.
        if (e.getClass().equals(volumeSelect.getClass())) {
          settingsZoneScripts.add(elementList);
          volumeScripts.add(e);
          elementList = new ArrayList();
        } else {
          elementList.add(e);
        }
      }
    }

    // Takes the first group as the settings, or every non-comment element when the file contains
    // no VolumeSelect at all.
    ArrayList settingsElements = settingsZoneScripts.size() > 0 ? (ArrayList) settingsZoneScripts.get(0) : elementList;
    // These defaults are kept when the settings hold no exclusion element; each later match
    // replaces an earlier one, so the last ExcludeFiles and the last ExcludeVolumes are the ones
    // used.
    IScriptElement ef = ExcludeFiles.create(config, null);
    IScriptElement ev = ExcludeVolumes.create(config, null);
    int index = 0;

    for (int size = settingsElements.size(); index < size; ++index) {
      IScriptElement e = (IScriptElement) settingsElements.get(index);
      if (e.getClass().equals(ef.getClass())) {
        ef = e;
      } else if (e.getClass().equals(ev.getClass())) {
        ev = e;
      }
    }

    // Removing the chosen exclusions keeps them from also being wrapped into the settings below.
    settingsElements.remove(ef);
    settingsElements.remove(ev);
    // The volume selections already carry their own contents from parsing, so only the settings
    // group needs wrapping in a new ScriptSettings.
    return new Script(config, new ScriptSettings(config, 0, settingsElements), ev, ef, volumeScripts);
  }

  @Override
  public final JPanel getConfigurationPanel() {
    JPanel panel = new JPanel(new GridLayout(1, 1));
    JTabbedPane tabPanel = new JTabbedPane();
    tabPanel.addTab(MDSC.getMessages().getMessage("General settings"), this.config.getPanel());
    if (this.scriptSettings == null) {
      this.scriptSettings = new ScriptSettings(this.config, Configuration.getPreferredViewLevel(), null);
    }

    tabPanel.addTab(MDSC.getMessages().getMessage("Script settings"), this.scriptSettings.getConfigurationPanel());
    this.scriptSettings.addListener(this);
    if (this.excludeVolumes == null) {
      this.excludeVolumes = new ExcludeVolumes(this.config, Configuration.getPreferredViewLevel(), null);
    }

    this.excludeVolumes.addListener(this);
    if (this.excludeFiles == null) {
      this.excludeFiles = new ExcludeFiles(this.config, Configuration.getPreferredViewLevel(), null);
    }

    this.excludeFiles.addListener(this);
    JPanel exclusionsPanel = new JPanel(new GridLayout(2, 1));
    JPanel volumesPanel = this.excludeVolumes.getConfigurationPanel();
    JPanel filesPanel = this.excludeFiles.getConfigurationPanel();
    volumesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), MDSC.getMessages().getMessage("Exclude Volume(s)")));
    filesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), MDSC.getMessages().getMessage("Exclude File(s)")));
    exclusionsPanel.add(volumesPanel);
    exclusionsPanel.add(filesPanel);
    tabPanel.addTab(MDSC.getMessages().getMessage("Exclusions"), exclusionsPanel);
    VolumeSelectionPanel volumePanel = new VolumeSelectionPanel(this, this.config, this.volumeSelections);
    tabPanel.addTab(MDSC.getMessages().getMessage("Volumes & Actions"), volumePanel);
    panel.add(tabPanel);
    return panel;
  }

  /**
   * Writes the script in a fixed order separated by CRLF line breaks: a header comment naming the
   * target version, the settings, the volume exclusions, the file exclusions, each volume
   * selection, and finally an AppendLogfile element when the configuration asks for a logfile.
   * Only VolumeSelect entries receive the caller's indent; all other parts are written at indent
   * 0.
   */
  public final void export(OutputStreamWriter out, int indent) throws IOException {
    LongComment.create(this.config, "This script has been created by MyDefrag Script Creator 0.2.5 Beta\nIt is intended for MyDefrag v" + this.config.getVersion() + "\n\n" + "Use with caution!").write(out, 0);
    out.write("\r\n\r\n");
    this.scriptSettings.write(out, 0);
    out.write("\r\n\r\n");
    out.write("\r\n");
    ScriptElement.writeIndent(out, 0);
    this.excludeVolumes.write(out, 0);
    out.write("\r\n");
    ScriptElement.writeIndent(out, 0);
    this.excludeFiles.write(out, 0);

    IScriptElement e;
    for (Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); ) {
      e = (IScriptElement) iterator.next();
      out.write("\r\n");
      out.write("\r\n");
      ScriptElement.writeIndent(out, 0);
      if (e instanceof VolumeSelect) {
        ((VolumeSelect) e).writeScript(out, indent);
      } else {
        e.write(out, 0);
      }
    }

    if (this.config.isLogfileEnabled()) {
      out.write("\r\n");
      ScriptElement.writeIndent(out, 0);
      AppendLogfile.newInstance(this.config, new String[]{"MyDefrag.log", "LogFooter"}).write(out, 0);
    }
  }

  @Override
  protected final IScriptElement createConverted(ScriptConfiguration config) {
    ArrayList list = new ArrayList();
    IScriptElement element;
    for (Iterator iterator = this.volumeSelections.iterator();
         iterator.hasNext();
         list.add(element.convert(config))) {
      element = (IScriptElement) iterator.next();
    }

    Script script = new Script(config,
                               this.scriptSettings.convert(config),
                               this.excludeVolumes.convert(config),
                               this.excludeFiles.convert(config),
                               list);
    script.setHasChanged(true);
    script.fileName = this.fileName;
    return script;
  }

  @Override
  public final ArrayList getChildren() {
    MDSC.log();
    ArrayList list = new ArrayList();
    list.addAll(this.scriptSettings.getChildren());
    list.addAll(this.excludeFiles.getChildren());

    IScriptElement scriptElement;
    for (Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); list.addAll(scriptElement.getChildren())) {
      scriptElement = (IScriptElement) iterator.next();
    }

    return list;
  }

  @Override
  public final ArrayList getItems() {
    MDSC.log();
    ArrayList list = new ArrayList();
    list.addAll(this.scriptSettings.getItems());
    list.addAll(this.excludeFiles.getItems());

    IScriptElement scriptElement;
    for (Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); list.addAll(scriptElement.getItems())) {
      scriptElement = (IScriptElement) iterator.next();
    }

    return list;
  }

  @Override
  public final void fileActionNamesChanged(int index, int actionEvent) {
    MDSC.log();
    this.scriptSettings.fileActionNamesChanged(index, actionEvent);
    this.excludeFiles.fileActionNamesChanged(index, actionEvent);
    this.excludeVolumes.fileActionNamesChanged(index, actionEvent);

    IScriptElement scriptElement;
    for (Iterator iterator = this.volumeSelections.iterator(); iterator.hasNext(); scriptElement.fileActionNamesChanged(index, actionEvent)) {
      scriptElement = (IScriptElement) iterator.next();
    }

  }
}
