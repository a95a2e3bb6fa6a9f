/*
 * Keeps one static, lazily loaded list of file groups read through ScriptFiles, shared by every
 * caller. The first call to getFileGroups or findById triggers load, which asks the user to settle
 * each pair of groups sharing an ID. A group either gets a new ID and is saved, or the newer one
 * is dropped from the list. save and delete write or remove the group's file, then clear the cache
 * so the next access reloads from disk.
 */
package mdsc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

import mdsc.core.script.element.bool.file.collection.FileGroup;
import mdsc.io.ScriptFiles;

public final class FileGroupRegistry
{
  private static ArrayList            fileGroups = null;


  private static void  load ()
  {
  fileGroups = ScriptFiles.loadFileGroups ();

  ArrayList                  loadedGroups = fileGroups;
  HashMap<Long, FileGroup>   map = new HashMap<Long, FileGroup> ();

  for (int i = 0; i < fileGroups.size (); i++)
    {
    FileGroup  group = ((FileGroup)fileGroups.get (i));
    FileGroup  existingGroup = map.get (group.getGroupID ());
    
    if (existingGroup == null)
      {
      map.put (group.getGroupID (), group);
      }
    else
      {
      /*
       * File group with same ID found
       */
      FileGroup  oldGroup = (group.getTimestamp () < existingGroup.getTimestamp () ? group : existingGroup);
      FileGroup  newGroup = (group.getTimestamp () < existingGroup.getTimestamp () ? existingGroup : group);
      
      if (JOptionPane.showConfirmDialog (MDSC.getMainWindow (), MDSC.getMessages ().getMessage ("File groups with the same ID found") + ":\n\n" + "\"" + oldGroup.getTitle () + "\" = " + "\"" + newGroup.getTitle () + "\"" + "\n\n" + MDSC.getMessages ().getMessage ("Generate a new ID for the second file group?"), MDSC.getMessages ().getMessage ("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
        {
        // The group gets a new ID and is written to disk, so both groups stay in the list.
        newGroup.resetGroupID ();
        FileGroupRegistry.save (newGroup);
        // saving clears the cached list; keep working on the loaded one
        fileGroups = loadedGroups;
        }
      else
        {
        // The newer group is dropped, the older one keeps the ID.
        fileGroups.remove (newGroup);
        // The map must now point at the older group, which may be the current one rather than the
        // stored one.
        map.put (oldGroup.getGroupID (), oldGroup);
        // Removal shifts later entries down by one; stepping back keeps the next unvisited group
        // from being skipped, whether the removed group was the current one or an earlier one.
        i--;
        }
      }
    }
  }

  public static ArrayList getFileGroups ()
  {
  if (fileGroups == null)
    {
    load ();
    }
    
  return fileGroups;
  }
  
  public static FileGroup findById (long id)
  {
  if (fileGroups == null)
    {
    load ();
    }

  Iterator<FileGroup>     it = fileGroups.iterator ();

  while (it.hasNext () == true)
    {
    FileGroup   temp = it.next ();
    
    if (temp.getGroupID () == id)
      {
      return temp;
      }
    }
    
  return null;
  }
  
  public static void save (FileGroup fileGroup)
  {
  // Looking up the stored group by ID lets the save overwrite its existing file instead of
  // creating another.
  FileGroup   oldGroup = findById (fileGroup.getGroupID ());
  
  if (oldGroup != null)
    {
    fileGroup.setFileName (oldGroup.getFileName ());
    }
  ScriptFiles.saveFileGroup (fileGroup);
  
  fileGroups = null;
  // This refreshes the open file group manager, which reloads the cleared list, if one exists.
  MDSC.getFileGroups ();
  }
  
  public static void delete (FileGroup fileGroup)
  {
  FileGroup   oldGroup = findById (fileGroup.getGroupID ());
  
  if (oldGroup != null)
    {
    ScriptFiles.deleteFileGroup (oldGroup.getFileName ());
    }
  fileGroups = null;
  }
}
