/*
 * Holds the settings for one script: the target version, the file action names and whether a
 * logfile step is written, plus the Swing panel that edits them. The panel is built lazily and
 * rebuilt whenever the script or version changes. Picking another version in its combo box asks
 * the user, converts the whole script and installs the result as the application's current script;
 * on cancel or failure it restores the previous selection.
 */
package mdsc.core.script;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mdsc.MDSC;
import mdsc.ui.FileActionPanel;
import mdsc.core.Configuration;

public class ScriptConfiguration implements ActionListener, Serializable {

  private static final long  serialVersionUID  = 1L;

  /**
   * Transient fields are not serialized, so after deserialization the script, panel and version
   * box are null, and currentVersion stays null until setVersion is called.
   */
  private transient Script   script            = null;

  private transient Version  currentVersion    = null;

  private transient JPanel   panel             = null;

  private transient JComboBox versionBox        = null;

  private ArrayList          fileActionNames   = null;

  private boolean            writeLogfile      = false;

  /**
   * Guards actionPerformed against re-entry while a version change is in progress, for example
   * when setSelectedItem fires another action event.
   */
  private transient boolean  isActioning       = false;

  /**
   * The file action names are read from the global configuration first, so each script starts with
   * the saved names; a null version is rejected.
   */
  public ScriptConfiguration(Version version) {
    this.fileActionNames = Configuration.getFileActionNames();
    if (version == null) {
      throw new IllegalArgumentException("currentVersion is null!");
    }

    this.currentVersion = version;
  }

  public final void setScript(Script script) {
    this.script = script;
    if (this.panel != null) {
      this.panel.removeAll();
      this.panel = this.getPanel();
    }

  }

  public final Version getVersion() {
    return this.currentVersion;
  }

  public final void setVersion(Version version) {
    if (version == null) {
      throw new IllegalArgumentException("ScriptConfiguration.setVersion(version=NULL)");
    } else {
      this.currentVersion = version;
      if (this.panel != null) {
        this.panel.removeAll();
        this.panel = this.getPanel();
      }

    }
  }

  /**
   * Creates the panel once and fills it only while it is empty; setScript and setVersion clear it,
   * so the next call rebuilds the version box and the file action panel with current values.
   */
  public final JPanel getPanel() {
    if (this.panel == null) {
      this.panel = new JPanel(new TableLayout(new double[][]{{TableLayout.PREFERRED, 10, TableLayout.FILL}, {TableLayout.PREFERRED, 5, TableLayout.PREFERRED}}));
    }

    if (this.panel.getComponentCount() == 0) {
      this.panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      Version[] allVersions = Version.getAllVersions();
      Version[] versions = new Version[allVersions.length];

      int i;
      // newest version first
      for (i = 0; i < allVersions.length; ++i) {
        versions[allVersions.length - i - 1] = allVersions[i];
      }

      this.versionBox = new JComboBox(versions);
      boolean versionFound = false;

      // Searches the reversed list for the current version; on a match it adopts the box's own
      // instance, and otherwise an error dialog is shown and the box keeps its default selection.
      for (i = 0; i < allVersions.length; ++i) {
        if (this.currentVersion.equals(this.versionBox.getItemAt(i))) {
          this.versionBox.setSelectedIndex(i);
          versionFound = true;
          this.currentVersion = (Version) this.versionBox.getSelectedItem();
          break;
        }
      }

      // The listener is attached only after the initial selection, so selecting the current
      // version here does not start a conversion.
      this.versionBox.addActionListener(this);
      if (!versionFound) {
        JOptionPane.showMessageDialog(MDSC.getMainWindow(), "The version " + this.currentVersion + " is unknown to the configuration", "Error", JOptionPane.ERROR_MESSAGE);
      }

      this.panel.add(new JLabel(MDSC.getMessages().getMessage("Version")), "0,0,L,T");
      this.panel.add(this.versionBox, "2,0,L,T");
      FileActionPanel fileActionPanel = new FileActionPanel(this.fileActionNames, this.script);
      this.panel.add(new JLabel(MDSC.getMessages().getMessage("File action names")), "0,2,L,T");
      this.panel.add(fileActionPanel, "2,2");
    }

    this.panel.revalidate();
    return this.panel;
  }

  public final ArrayList getFileActionNames() {
    return this.fileActionNames;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!this.isActioning) {
      if (e.getSource() == this.versionBox) {
        this.isActioning = true;
        Version backVersion = this.currentVersion;
        Version newVersion = (Version) this.versionBox.getSelectedItem();
        boolean converted = false;
        // Goes ahead only when the user confirms. The new version is set before convert, so the
        // conversion targets it.
        if (JOptionPane.showConfirmDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage("Convert script to version %s?").replaceFirst("%s", newVersion.toString()), "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
          try {
            this.currentVersion = newVersion;
            Script convertedScript = (Script) this.script.convert(this);
            JOptionPane.showMessageDialog(MDSC.getMainWindow(), MDSC.getMessages().getMessage("Script successfully converted!"), "", JOptionPane.INFORMATION_MESSAGE);
            this.script = convertedScript;
            MDSC.setScript(convertedScript);
            converted = true;
          }
          catch (Exception ex) {
            String errMsg = MDSC.getMessages().getMessage("Failed to convert the script");
            errMsg = errMsg + ":\n\n" + ex.getMessage();
            JOptionPane.showMessageDialog(MDSC.getMainWindow(), errMsg, MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
          }
        }

        // cancelled or failed: restore the previous version
        if (!converted) {
          this.currentVersion = backVersion;
          this.versionBox.setSelectedItem(this.currentVersion);
        }

        this.isActioning = false;
      }

    }
  }

  public final void setLogfileEnabled(boolean value) {
    this.writeLogfile = value;
  }

  public final boolean isLogfileEnabled() {
    return this.writeLogfile;
  }
}
