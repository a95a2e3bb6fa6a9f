package mdsc;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import mdsc.core.Configuration;
import mdsc.core.script.Script;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.io.ScriptFiles;
import mdsc.ui.FileGroupManager;
import mdsc.ui.MainWindow;
import mdsc.ui.table.ElementCellEditor;
import mdsc.ui.table.ElementCellRenderer;
import mdsc.ui.table.GlobalGroupTableModel;

public class MDSC
{
  public static boolean                groupContainsItself = false;

  static MainWindow                    mainWindow;

  private static Script                script = null;
  private static Messages              messages = new Messages ();
  private static FileGroupManager      fileGroupManager = null;
  private static boolean               modified = false;

  public final static int[]            buildDate  = { 2013, 11, 1 };

  public MDSC ()
  {
  }

  public static void log ()
  {
  }

  
  /**
   * <BR><BR>Loads the configured language or lets the user choose one, then
   *      starts the main window.<BR>
   *
   * @param args java.lang.String[]
   */
  public static void main (String args[])
  {
  Configuration.loadConfiguration ();
  // A failed load keeps the default English Messages built in the field initializer, so the dialog
  // text below still resolves to its key.
  if (Configuration.hasLanguage () == true)
    {
    try
      {

      messages = new Messages (Configuration.getLanguage ());
      }
    catch (Exception e)
      {
      // The path is quoted because replaceFirst treats the replacement as a regex replacement,
      // where a backslash or dollar sign in the path would be consumed or throw.
      JOptionPane.showMessageDialog (null, messages.getMessage ("An error occured while loading the file %s").replaceFirst ("%s", Matcher.quoteReplacement (ScriptFiles.languageFile (Configuration.getLanguage ()).getAbsolutePath ())) + "\n" + e.getMessage (), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  else
    {
    // Without a configured language the user picks one; cancelling or finding no language files
    // leaves the default English Messages and saves nothing.
    Messages[] mess = ScriptFiles.loadLanguages ();

    if (mess != null && mess.length > 0)
      {
      JComboBox   cb = new JComboBox (mess);

      if (JOptionPane.showConfirmDialog (null, cb, "Please choose a language", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
        {
        messages = (Messages)cb.getSelectedItem ();
        // Only the file name is stored, so the next start takes the configured-language branch
        // above.
        Configuration.setLanguage (messages.getFileName ());
        Configuration.save ();
        }
      }
    }

  // The main window is built on the event dispatch thread, after messages are set, so its texts
  // use the chosen language.
  SwingUtilities.invokeLater (new StartupTask ());
  }
  
  public static MainWindow getMainWindow ()
  {
  return mainWindow;
  }
  
  /**
   * Needs the main window to exist; called before StartupTask has run, mainWindow is still null.
   */
  public static void setScript (Script newScript)
  {
  script = newScript;
  mainWindow.showScript (script);
  }

  public static Script getScript ()
  {
  return script;
  }
  
  public static Messages getMessages ()
  {
  return messages;
  }
  
  /**
   * The manager is created once and reused, so later calls show the same panel instance.
   */
  public static void manageFileGroups ()
  {
  if (MDSC.fileGroupManager == null)
    {
    MDSC.fileGroupManager = new FileGroupManager (FileGroupRegistry.getFileGroups ());
    }

  JOptionPane.showMessageDialog (mainWindow, MDSC.fileGroupManager, messages.getMessage ("Manage the file groups"), JOptionPane.PLAIN_MESSAGE);
  }
  
  /**
   * Copies by converting the element to its own configuration.
   */
  public static IScriptElement copyElement (IScriptElement elementToCopy)
  {
  return elementToCopy.convert (elementToCopy.getConfiguration ());
  }  

  public static String joinTypeNames (ArrayList list)
  {
  return (joinTypeNames ((IScriptElement[]) list.toArray (new IScriptElement[0])));
  }

  /**
   * Joins names with commas and no spaces; an empty array gives "", a null array throws.
   */
  public static String joinTypeNames (IScriptElement[] list)
  {
  String    value = "";
  
  if (list.length > 0)
    {
    value = list[0].getTypeName ();
    }
  for (int i = 1; i < list.length; i++)
    {
    value = value + "," + list[i].getTypeName ();
    }
    
  return value;
  }
  
  public static ArrayList toList (IScriptElement[] list)
  {
  ArrayList   newList = new ArrayList (list == null ? 0 : list.length);
  
  if (list != null)
    {
    for (IScriptElement element : list)
      {
      newList.add (element);
      }
    }
  
  return newList;
  }
  
  /**
   * Scans from the end: trailing letters form the type, the rest up to the last digit, dot or
   * comma is the label. "12.5 kB" gives {"12.5 ", "kB"}, "kB" gives {"", "kB"}, and any other
   * character such as "-" in "5-kB" gives null.
   */
  public static String[] splitLabel (String element)
  {
  String[]     labelAndType = { "", "" };

  for (int i = element.length () - 1; i >= 0; i--)
    {
    char    c = element.charAt (i);
    
    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
      {
      labelAndType[1] = c + labelAndType[1];
      }
    else if ((c >= '0' && c <= '9') || c == '.' || c == ',')
      {
      labelAndType[0] = element.substring (0, i+1);
      
      return labelAndType;
      }
    else if (c != ' ')
      {
      return null;
      }
    }
    
  return labelAndType;
  }

  /**
   * <BR><BR>Returns the index of the element whose name equals
   *      <code>varname</code> (ignoring case), or -1.<BR>
   *
   * @param list
   * @param varname
   * @return
   */
  public static int indexOfName (IScriptElement[] list, String varname)
  {
  if (varname == null || list == null)
    {
    return -1;
    }
    
  for (int i = 0; i < list.length; i++)
    {
    if (varname.equalsIgnoreCase (list[i].getTypeName ()) == true)
      {
      return i;
      }
    }  
    
  return -1;
  }  
  
  /**
   * Refreshes the manager with the global groups as a side effect, but returns only the groups of
   * the current script, or an empty list without a script.
   */
  public static ArrayList getFileGroups ()
  {
  if (fileGroupManager != null)
    {
    /*
     * Hand the current global file groups to the manager
     */
    fileGroupManager.setGroups (FileGroupRegistry.getFileGroups ()); 
    }

  if (MDSC.script != null)
    {
    return MDSC.script.getChildren ();
    }
  else
    return new ArrayList ();
  }
  
  /**
   * @return Returns the modified.
   */
  public static boolean isModified ()
  {
  return modified;
  }

  /**
   * @param newModified The modified to set.
   */
  public static void setModified (boolean newModified)
  {
  modified = newModified;
  }

  /**
   * Children that are not JComponents are enabled or disabled but not descended into.
   */
  public static void setEnabledRecursive (JComponent parentComp, boolean enable)
  {
  Component[]     children;
  
  parentComp.setEnabled (enable);

  children = parentComp.getComponents ();
  for (Component child : children)
    {
    child.setEnabled (enable);
    if (child instanceof JComponent)
      {
      setEnabledRecursive ((JComponent) child, enable);
      }
    }
  }  
  
  /** 
   * <BR><BR>Shows the file groups of the script that use a global definition
   *      and need to be updated, and lets the user decide what to do with
   *      them.<BR>
   * 
   * @param   script          The script with all its variables, file groups
   *                          etc.
   * @return  false if the user cancelled the dialog, otherwise true
   */
  public static boolean resolveGlobalGroups (Script script)
  {
  ArrayList<FileGroup>      globalFileGroups = new ArrayList<FileGroup>();
  ArrayList<FileGroup>      allFileGroups = script.getItems ();

  for (FileGroup fileElement : allFileGroups)
    {
    if (fileElement.isUseGlobal () == true)
      {
      globalFileGroups.add (fileElement);
      }
    }

  GlobalGroupTableModel     tableModel = new GlobalGroupTableModel (globalFileGroups);

  tableModel.removeResolved ();
  // The dialog appears only when removeResolved leaves rows to resolve; otherwise the script counts
  // as resolved.
  if (tableModel.getRowCount () > 0)
    {
    JPanel      panel = new JPanel (new TableLayout (new double[][] { {5, 600, 5}, {5, 80, 5, 250, 5} }));
    JTextArea   text = new JTextArea (messages.getMessage ("The script contains file groups which use a global definition. These are either not present or have been changed.") + "\n\n" + messages.getMessage ("What should be done with these file groups?"));
    
    text.setBorder (null);
    text.setBackground (null);
    text.setEditable (false);
    text.setWrapStyleWord (true);
    text.setLineWrap (true);
    
    panel.add (text, "1,1");
    
    JTable    table = new JTable (tableModel);

    // Column 3 holds script elements, so it needs the element-aware editor and renderer.
    table.getColumnModel ().getColumn (3).setCellEditor (new ElementCellEditor ());
    table.getColumnModel ().getColumn (3).setCellRenderer (new ElementCellRenderer ());
    
    panel.add (new JScrollPane (table), "1,3");
    if (JOptionPane.showConfirmDialog (mainWindow, panel, messages.getMessage ("Update file groups"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
      {
      tableModel.applyAll ();
      return true; 
      }
    else
      {
      return false;
      }
    }
    
  return true;
  }    

  public static void addIfNotNull (ArrayList list, IScriptElement element)
  {
  if (list != null && element != null)
    {
    list.add (element);
    }
  }
  
  /**
   * <BR><BR>Sets the height of every row of the JTable to the preferred
   *      height of the panel of the element in that row, but at least to a
   *      minimum height. Nothing is done if the table has no height yet.<BR>
   * 
   * @param   table           The JTable handling the Script data.
   * @param   scriptTableModel   The ScriptTableModel which handles all data of
   *                          the Script.
   * @param   force           Use a minimum row height of 50 instead of 28.
   */
  public static void updateRowHeights (JTable table, ScriptTableModel scriptTableModel, boolean force)
  {
  // A table with height 0 is not laid out yet, so the preferred sizes are skipped until it is.
  if (table == null || table.getHeight () == 0)
    {
    return;
    }

  for (int i = 0; i < table.getModel ().getRowCount (); i++)
    {
    // Each row is at least 28 pixels, or 50 when forced; a taller element panel wins.
    int     height = Math.max (force == true ? 50 : 28, (int) scriptTableModel.getElementAt (i).getConfigurationPanel ().getPreferredSize ().getHeight ());

    if (height != table.getRowHeight (i))
      {
      table.setRowHeight (i, height);
      }
    }
  }

  
  /**
   * <BR><BR>Lets the user create a new file group or insert a copy of a
   *      global file group.<BR>
   * 
   * @param   config          The configuration of the script.
   * @return  FileGroup       the new file group, or null if nothing was
   *                          created
   */
  public static FileGroup askNewFileGroup (ScriptConfiguration config)
  {
  JRadioButton    choiceFileGroup = new JRadioButton (messages.getMessage ("Create a new file group"));
  JRadioButton    choiceGlobal = new JRadioButton (messages.getMessage ("Insert a global file group"));
  ButtonGroup     bgroup = new ButtonGroup ();
  
  bgroup.add (choiceFileGroup);
  bgroup.add (choiceGlobal);
  
  choiceFileGroup.setSelected (true);
  
  // Selecting an entry in the combo box also switches to the global choice radio button.
  JComboBox<FileGroup>    globalGroups = new JComboBox ((FileGroup[]) FileGroupRegistry.getFileGroups ().toArray (new FileGroup[0]));

  globalGroups.addActionListener (new RadioSelector (choiceGlobal));
  
  double[][]      size = new double[][] { {TableLayout.PREFERRED, 5, TableLayout.PREFERRED}, {TableLayout.PREFERRED, 5, TableLayout.PREFERRED} };
  JPanel          panel = new JPanel (new TableLayout (size));

  panel.add (choiceFileGroup, "0,0,2,0");
  panel.add (choiceGlobal, "0,2");
  panel.add (globalGroups, "2,2");

  if (JOptionPane.showConfirmDialog (mainWindow, panel, messages.getMessage ("Add a new file group"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
    {
    if (choiceFileGroup.isSelected () == true)
      {
      FileGroup       fileElement = new FileGroup (config, Configuration.getPreferredViewLevel (), null, false);

      fileElement.setTitle (messages.getMessage ("New file group"));
      if (fileElement.showEditDialog () == true)
        {
        return fileElement;
        }
      }
    else if (globalGroups.getSelectedItem () != null)
      {
      FileGroup   globalFileGroup = (FileGroup)globalGroups.getSelectedItem ();

      try
        {
        FileGroup   fileElement = (FileGroup)copyElement (globalFileGroup);

        // A copy from another script version is converted and keeps the timestamp of the global
        // group; a same-version copy is just rebound to this configuration.
        if (fileElement.getVersion ().equals (config.getVersion ()) == false)
          {
          fileElement = (FileGroup)fileElement.convert (config);
          fileElement.setTimestamp (globalFileGroup.getTimestamp ());
          }
        else
          {
          fileElement.setConfig (config);
          }
          
        return fileElement;
        }
      catch (Exception e)
        {
        JOptionPane.showMessageDialog (mainWindow, messages.getMessage ("Failed to copy the file group") + ":\n\n" + e.getMessage (), messages.getMessage ("Error"), JOptionPane.ERROR_MESSAGE);
        
        return null;
        }
      }
    }

  return null;
  }
  
}
