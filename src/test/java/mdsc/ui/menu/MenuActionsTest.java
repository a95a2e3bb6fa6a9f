/*
 * Runs the menu commands of a freshly started main window from start to finish. click finds a menu
 * item by its text and presses it on the event thread, and the dialogs that the command opens are
 * answered by callbacks queued beforehand through Dialogs. The tests read their results from the
 * script held by MDSC, the files under scripts/ and groups/, and config.ini. Each test starts the
 * program with no script, and afterwards the configuration is reset and every window disposed, so
 * the next test begins with no script open.
 */
package mdsc.ui.menu;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mdsc.Dialogs;
import mdsc.FileGroupRegistry;
import mdsc.MDSC;
import mdsc.core.Configuration;
import mdsc.core.script.FileInfo;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.Version;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.io.ScriptFiles;
import mdsc.ui.FileGroupManager;
import mdsc.ui.FileGroupsPanel;

/** The menu jobs, clicked through the main window's menu items (MenuActions) with the dialogs answered. */
public class MenuActionsTest
{
  @Before
  public void start () throws Exception
  {
  Configuration.loadConfiguration ();
  // When the loaded configuration has no language, starting the program asks for one, so an OK is
  // queued for that dialog before main runs.
  if (!Configuration.hasLanguage ())
    Dialogs.answer ("OK");
  MDSC.main (new String[0]);
  // Clearing the script makes every test begin from an empty window, so New or Open has to create
  // the script.
  Dialogs.onEdt (() -> MDSC.setScript (null));
  }

  @After
  public void stop () throws Exception
  {
  // Unused answers are cleared so they cannot answer dialogs in the next test.
  Dialogs.clear ();
  Configuration.reset ();
  Dialogs.onEdt (() -> {
    MDSC.setScript (null);
    // Every window, the main one included, is disposed on the event thread, so the next start
    // opens a fresh main window.
    for (Window w : Window.getWindows ())
      w.dispose ();
  });
  }

  /** Clicks the menu item labelled label, as the user does. */
  static void click (String label) throws Exception
  {
  Dialogs.onEdt (() -> {
    JMenuBar bar = MDSC.getMainWindow ().getJMenuBar ();
    // Walks each menu's components and clicks the first item whose text equals label; fail is
    // reached only when none matched.
    for (int i = 0; i < bar.getMenuCount (); i++)
      for (Component c : bar.getMenu (i).getMenuComponents ())
        if (c instanceof JMenuItem && label.equals (((JMenuItem)c).getText ()))
          {
          ((JMenuItem)c).doClick ();
          return;
          }
    fail ("no menu item " + label);
  });
  }

  /**
   * Unlike the editor tests' helper, this one descends into every container, combo boxes and
   * scroll bars included.
   */
  static <T extends Component> List<T> all (Container c, Class<T> type)
  {
  List<T> found = new ArrayList<> ();
  for (Component child : c.getComponents ())
    {
    if (type.isInstance (child))
      found.add (type.cast (child));
    if (child instanceof Container)
      found.addAll (all ((Container)child, type));
    }
  return found;
  }

  static JButton button (Container c, String toolTip)
  {
  // Buttons are matched by their tool tip text in the current language, looked up in the message
  // table under the key toolTip.
  for (JButton b : all (c, JButton.class))
    if (MDSC.getMessages ().getMessage (toolTip).equals (b.getToolTipText ()))
      return b;
  throw new AssertionError ("no button " + toolTip);
  }

  /** The message of the next dialog, which is then closed with OK. */
  static String[] answerMessage ()
  {
  // A one-element array carries the message out of the callback, which runs only once the dialog
  // appears, so it is read after the click.
  String[] message = new String[1];
  Dialogs.answer ("OK", d -> message[0] = String.valueOf (Dialogs.find (d, JOptionPane.class, null).getMessage ()));
  return message;
  }

  static void pickScript (String fileName)
  {
  // Selects the list entry whose text equals fileName before the dialog closes with OK; if no
  // entry matches, nothing is selected.
  Dialogs.answer ("OK", d -> {
    JList list = Dialogs.find (d, JList.class, null);
    for (int i = 0; i < list.getModel ().getSize (); i++)
      if (list.getModel ().getElementAt (i).toString ().equals (fileName))
        list.setSelectedIndex (i);
  });
  }

  static void emptyDir (String name)
  {
  // listFiles returns null for a missing folder, which the loop treats as empty.
  File[] files = new File (name).listFiles ();
  for (int i = 0; files != null && i < files.length; i++)
    files[i].delete ();
  }

  /** Deleting a group that is not in the registry only drops its cached list, so it reads groups/ again. */
  static void reloadGroups () throws Exception
  {
  Dialogs.onEdt (() -> FileGroupRegistry.delete (new FileGroup (new ScriptConfiguration (new Version ()), 0, null, true)));
  }

  static Properties configFile () throws Exception
  {
  Properties p = new Properties ();
  // config.ini is read relative to the working directory.
  try (FileInputStream in = new FileInputStream ("config.ini"))
    {
    p.load (in);
    }
  return p;
  }

  /** Jobs 2, 10, 11, 14: New, Save as (in scripts/, also before it exists), Save (name proposed from the title), Close, Open. */
  @Test (timeout = 60000)
  public void newSaveSaveAsCloseOpen () throws Exception
  {
  // scripts/ is emptied and then removed, so Save as has to work in a folder that does not exist
  // yet.
  emptyDir ("scripts");
  new File ("scripts").delete ();
  click (MenuActions.newText);
  Script s = MDSC.getScript ();
  assertEquals (Configuration.getPreferredVersion (), s.getVersion ());
  assertEquals (4, Dialogs.find (MDSC.getMainWindow ().getContentPane (), JTabbedPane.class, null).getTabCount ());

  s.setTitle ("Menu test");
  // the user types a name into the folder that the chooser opens on
  Dialogs.answer (null, d -> {
    JFileChooser fc = Dialogs.find (d, JFileChooser.class, null);
    fc.setSelectedFile (new File (fc.getCurrentDirectory (), "Menu test"));
    fc.approveSelection ();
  });
  // The extra OK answers the one further dialog that Save as opens. The typed name "Menu test" is
  // then saved with the .mdsc extension.
  Dialogs.answer ("OK");
  click (MenuActions.saveAsText);
  assertTrue (new File ("scripts/Menu test.mdsc").isFile ());
  assertFalse (s.hasChanged ());

  click (MenuActions.newText);
  MDSC.getScript ().setTitle ("Other");
  String[] proposed = new String[1];
  // Save on an unnamed script shows a name dialog whose text field is read before OK and must hold
  // the title; the second OK answers the dialog that follows.
  Dialogs.answer ("OK", d -> proposed[0] = Dialogs.find (d, JTextField.class, null).getText ());
  Dialogs.answer ("OK");
  click (MenuActions.saveText);
  assertEquals ("Other", proposed[0]);
  assertEquals ("Other.mdsc", MDSC.getScript ().getFileName ().getName ());
  assertTrue (MDSC.getScript ().getFileName ().isFile ());
  assertFalse (MDSC.getScript ().hasChanged ());

  click (MenuActions.closeText);
  assertNull (MDSC.getScript ());

  // The answer that picks the file is queued before Open is clicked, since the click opens the
  // list dialog.
  pickScript ("Menu test.mdsc");
  click (MenuActions.openText);
  assertTrue (Dialogs.done ());
  assertEquals ("Menu test", MDSC.getScript ().getTitle ());
  assertEquals ("Menu test.mdsc", MDSC.getScript ().getFileName ().getName ());
  // an opened script has no unsaved changes, so Close asks nothing
  assertFalse (MDSC.getScript ().hasChanged ());
  }

  /** Job 11: a file of another format version is refused with an error and nothing is opened. */
  @Test (timeout = 60000)
  public void openRefusesOtherFormatVersion () throws Exception
  {
  new File ("scripts").mkdirs ();
  Script old = new Script (new ScriptConfiguration (new Version ()));
  // Writes a five-byte ASCII header followed by a serialized FileInfo that carries version 1.0.0,
  // and then the script itself.
  try (FileOutputStream out = new FileOutputStream ("scripts/Old.mdsc"))
    {
    out.write ("MDSCS".getBytes ("US-ASCII"));
    ObjectOutputStream oos = new ObjectOutputStream (out);
    oos.writeObject (new FileInfo (new Version (1, 0, 0, -1), old));
    oos.writeObject (old);
    oos.flush ();
    }
  pickScript ("Old.mdsc");
  // The error dialog is answered OK and its message kept, and that message must contain the
  // translated incompatibility text.
  String[] error = answerMessage ();
  click (MenuActions.openText);
  assertTrue (error[0], error[0].contains (MDSC.getMessages ().getMessage ("The version of the file is incompatible with this release!")));
  assertNull (MDSC.getScript ());
  }

  /** Job 11: a script whose global file group changed since it was saved offers to update it on Open. */
  @Test (timeout = 60000)
  public void openUpdatesChangedGlobalGroup () throws Exception
  {
  emptyDir ("groups");
  // groups/ is emptied and the registry cache dropped, so the global group saved next is the only
  // one and sits at index 0 below.
  reloadGroups ();
  FileGroup global = new FileGroup (new ScriptConfiguration (Configuration.getPreferredVersion ()), 0, null, true);
  global.setTitle ("Global");
  Dialogs.onEdt (() -> FileGroupRegistry.save (global));

  click (MenuActions.newText);
  FileGroupsPanel groups = Dialogs.find (MDSC.getMainWindow ().getContentPane (), FileGroupsPanel.class, null);
  // choosing a global group in the combo box selects "Insert a global file group"
  Dialogs.answer ("OK", d -> Dialogs.find (d, JComboBox.class, null).setSelectedIndex (0));
  Dialogs.onEdt (() -> button (groups, "Add a new file group").doClick ());
  // The name dialog gets "Globals", which becomes the file Globals.mdsc that is opened later.
  Dialogs.answer ("OK", d -> Dialogs.find (d, JTextField.class, null).setText ("Globals"));
  Dialogs.answer ("OK");
  click (MenuActions.saveText);
  click (MenuActions.closeText);

  Dialogs.onEdt (() -> {
    FileGroup registered = (FileGroup)FileGroupRegistry.getFileGroups ().get (0);
    registered.setTitle ("Changed");
    // The registry copy is retitled and its timestamp raised by 1000, so it differs from the copy
    // stored in the saved script. The title shows whether Open took the newer copy.
    registered.setTimestamp (registered.getTimestamp () + 1000);
    FileGroupRegistry.save (registered);
  });

  pickScript ("Globals.mdsc");
  String[] asked = new String[1];
  // The update question is answered OK and its title captured, and the opened script must then
  // hold the changed group and count as changed.
  Dialogs.answer ("OK", d -> asked[0] = d.getTitle ());
  click (MenuActions.openText);
  assertEquals (MDSC.getMessages ().getMessage ("Update file groups"), asked[0]);
  assertEquals ("Changed", ((FileGroup)MDSC.getScript ().getItems ().get (0)).getTitle ());
  assertTrue (MDSC.getScript ().hasChanged ());
  }

  /** Job 15: Validate exports and reads back a new script, in each preferred view, and reports it valid. */
  @Test (timeout = 60000)
  public void validate () throws Exception
  {
  // For each view level a new script is validated. The result is reported in one OK dialog, and
  // validating must not mark the script changed.
  for (int view = 0; view < 3; view++)
    {
    Configuration.setPreferredViewLevel (view);
    click (MenuActions.newText);
    String[] message = answerMessage ();
    click (MenuActions.validateText);
    assertEquals ("view " + view, MDSC.getMessages ().getMessage ("The script is valid."), message[0]);
    assertFalse (MDSC.getScript ().hasChanged ());
    }
  }

  /** Jobs 14, 16: Close, Exit and the close box ask about unsaved changes; Cancel or a failed save stops them. */
  @Test (timeout = 60000)
  public void unsavedChangesAreAskedFor () throws Exception
  {
  click (MenuActions.newText);
  Script s = MDSC.getScript ();
  Window w = MDSC.getMainWindow ();
  s.setHasChanged (true);

  // Cancel on the question stops Close. Yes then tries to save, and cancelling that save stops
  // Close again, so the same script stays.
  Dialogs.answer ("Cancel");
  click (MenuActions.closeText);
  Dialogs.answer ("Yes");
  Dialogs.answer ("Cancel");
  click (MenuActions.closeText);
  assertSame (s, MDSC.getScript ());
  // Exit and the window's closing event are both stopped by Cancel, and the window is still
  // displayable afterwards.
  Dialogs.answer ("Cancel");
  click (MenuActions.exitText);
  Dialogs.answer ("Cancel");
  Dialogs.onEdt (() -> w.dispatchEvent (new WindowEvent (w, WindowEvent.WINDOW_CLOSING)));
  assertTrue (Dialogs.done ());
  assertTrue (w.isDisplayable ());

  // No discards the changes: Close then clears the script, and later Exit disposes the window.
  Dialogs.answer ("No");
  click (MenuActions.closeText);
  assertNull (MDSC.getScript ());
  click (MenuActions.newText);
  MDSC.getScript ().setHasChanged (true);
  Dialogs.answer ("No");
  click (MenuActions.exitText);
  assertTrue (Dialogs.done ());
  assertFalse (w.isDisplayable ());
  }

  /** Job 17: the global file groups: add, copy (a file of its own), convert, remove; duplicate IDs on load. */
  @Test (timeout = 60000)
  public void fileGroups () throws Exception
  {
  emptyDir ("groups");
  reloadGroups ();
  FileGroupManager[] m = new FileGroupManager[1];
  // The FileGroupManager is taken from the answered dialog and kept in an array so the later steps
  // can reach its table and buttons.
  Dialogs.answer ("OK", d -> m[0] = Dialogs.find (d, FileGroupManager.class, null));
  click (MenuActions.fileGroupsText);
  JTable table = Dialogs.find (m[0], JTable.class, null);

  Dialogs.answer ("OK");
  Dialogs.onEdt (() -> button (m[0], "Create a new file group").doClick ());
  // The new group's file is named after its default title in groups/.
  assertTrue (new File ("groups/New file group.fg").isFile ());

  Dialogs.answer ("OK");
  Dialogs.onEdt (() -> {
    table.setRowSelectionInterval (0, 0);
    button (m[0], "Copy the selected file group").doClick ();
  });
  assertEquals (2, new File ("groups").list ().length);
  FileGroup first = (FileGroup)FileGroupRegistry.getFileGroups ().get (0);
  // The copy gets a file of its own and a different group ID.
  assertNotEquals (first.getGroupID (), ((FileGroup)FileGroupRegistry.getFileGroups ().get (1)).getGroupID ());

  Version older = Configuration.getPreferredVersion ().getPrevious ();
  // The version box is found in the manager's east region, and two OK answers cover the dialogs
  // that the conversion opens.
  JComboBox versions = Dialogs.find ((Container)((BorderLayout)m[0].getLayout ()).getLayoutComponent (BorderLayout.EAST), JComboBox.class, null);
  Dialogs.answer ("OK");
  Dialogs.answer ("OK");
  Dialogs.onEdt (() -> {
    table.setRowSelectionInterval (0, 0);
    versions.setSelectedItem (older);
  });
  // Reloading reads the group back from disk, which shows that the converted version was saved.
  reloadGroups ();
  assertEquals (older, FileGroupRegistry.findById (first.getGroupID ()).getVersion ());

  Dialogs.answer ("OK");
  Dialogs.onEdt (() -> {
    table.setRowSelectionInterval (0, 0);
    button (m[0], "Remove the selected file group").doClick ();
  });
  assertTrue (Dialogs.done ());
  String[] left = new File ("groups").list ();
  assertEquals (1, left.length);

  // A byte copy of the remaining file gives two groups with the same ID. Loading raises a question
  // that is answered Yes, both groups load, and after another reload their IDs differ.
  Files.copy (new File ("groups", left[0]).toPath (), new File ("groups/dup.fg").toPath ());
  reloadGroups ();
  Dialogs.answer ("Yes");
  ArrayList[] loaded = new ArrayList[1];
  Dialogs.onEdt (() -> loaded[0] = FileGroupRegistry.getFileGroups ());
  assertTrue (Dialogs.done ());
  assertEquals (2, loaded[0].size ());
  reloadGroups ();
  Dialogs.onEdt (() -> loaded[0] = FileGroupRegistry.getFileGroups ());
  assertNotEquals (((FileGroup)loaded[0].get (0)).getGroupID (), ((FileGroup)loaded[0].get (1)).getGroupID ());

  // a new group whose name is taken by a file that is no readable group gets a name of its own
  Files.write (new File ("groups/Junk.fg").toPath (), new byte[] { 1 });
  FileGroup junk = new FileGroup (new ScriptConfiguration (new Version ()), 0, null, true);
  junk.setTitle ("Junk");
  assertTrue (ScriptFiles.saveFileGroup (junk));
  // The one-byte junk file is left as it was, and the group is saved as "Junk (2).fg". Both files
  // are deleted with the non-short-circuit &, so the second delete runs even when the first fails.
  assertEquals (1, new File ("groups/Junk.fg").length ());
  assertTrue (new File ("groups/Junk (2).fg").delete () & new File ("groups/Junk.fg").delete ());
  // a title with a separator is saved in groups/ all the same
  junk.setTitle ("Audio/Video");
  assertTrue (ScriptFiles.saveFileGroup (junk));
  // The separator in the title becomes an underscore in the file name.
  assertTrue (new File ("groups/Audio_Video.fg").delete ());
  }

  /** Job 18: Preferences are saved to config.ini on OK, and not on Cancel. */
  @Test (timeout = 60000)
  public void preferences () throws Exception
  {
  Dialogs.answer ("OK", d -> {
    for (JCheckBox b : all (d, JCheckBox.class))
      b.setSelected (true);
    // Every check box is ticked, and the third combo box, the view level, is set to index 2;
    // config.ini must then hold "true" for both flags and "2" for the level.
    all (d, JComboBox.class).get (2).setSelectedIndex (2);
  });
  click (MenuActions.preferencesText);
  Properties p = configFile ();
  assertEquals ("true", p.getProperty ("ZonePlacementFlip"));
  assertEquals ("true", p.getProperty ("AllowMultipleVolumeSelects"));
  assertEquals ("2", p.getProperty ("PreferredViewLevel"));
  assertEquals ("English", p.getProperty ("language"));
  assertEquals (Configuration.getFileActionNames ().get (0), p.getProperty ("FileActionNames"));

  // Cancel after setting the view level to 0 must leave config.ini at 2.
  Dialogs.answer ("Cancel", d -> all (d, JComboBox.class).get (2).setSelectedIndex (0));
  click (MenuActions.preferencesText);
  assertEquals ("2", configFile ().getProperty ("PreferredViewLevel"));
  }

  /** Job 19: Reset settings asks first; Yes empties the settings and config.ini, the language too. */
  @Test (timeout = 60000)
  public void resetSettings () throws Exception
  {
  Configuration.setPreferredViewLevel (2);
  // Saving first writes level 2 into config.ini, so the reset has something to empty.
  Configuration.save ();
  Dialogs.answer ("No");
  click (MenuActions.resetSettingsText);
  assertEquals (2, Configuration.getPreferredViewLevel ());

  Dialogs.answer ("Yes");
  click (MenuActions.resetSettingsText);
  assertEquals (0, Configuration.getPreferredViewLevel ());
  assertFalse (Configuration.hasLanguage ());
  assertTrue (configFile ().isEmpty ());
  }

  /** Job 20: About shows the version, the build date, the expiry date a year on, and the home link. */
  @Test (timeout = 60000)
  public void about () throws Exception
  {
  List<String> texts = new ArrayList<> ();
  Dialogs.answer ("OK", d -> {
    for (JLabel l : all (d, JLabel.class))
      texts.add (l.getText ());
  });
  click (MenuActions.aboutText);
  // buildDate holds the year, month and day, formatted with four, two and two digits, and the
  // expiry date is the same day one year later.
  int[] b = MDSC.buildDate;
  assertTrue (texts.toString (), texts.contains ("0.2.5 Beta"));
  assertTrue (texts.toString (), texts.contains (String.format ("%04d-%02d-%02d", b[0], b[1], b[2])));
  assertTrue (texts.toString (), texts.contains (String.format ("%04d-%02d-%02d", b[0] + 1, b[1], b[2])));
  assertTrue (texts.toString (), texts.stream ().anyMatch (t -> t.contains ("www.mdsc.example/mdsc")));
  }
}
