/*
 * Holds a case-insensitive table that maps message keys to translated text, read from a language
 * file. The default constructor leaves the table empty and names the language English. With an
 * empty table, getMessage returns every key unchanged. The file constructor parses the file as
 * script elements and stores each Message element's key and text. The first Language element
 * supplies the language name. toString returns that name, so a Messages object can be listed
 * directly in a combo box.
 */
package mdsc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;
import mdsc.core.script.element.ScriptElement;
import mdsc.core.script.element.setting.Language;
import mdsc.core.script.element.setting.Message;
import mdsc.exception.UnknownElementException;
import mdsc.exception.ValidationException;
import mdsc.io.ScriptFiles;

public final class Messages
{
  /**
   * Keys are stored upper-cased, so lookups must upper-case too.
   */
  private final HashMap     entries = new HashMap (1000);
  private String            languageName = null;
  private String            fileName = null;

  public Messages () 
    {
    languageName = "English";
    }

  /**
   * <BR><BR>Reads the messages from the given language file.<BR>
   *
   * @param language
   */
  public Messages (String language)
    throws IOException, ValidationException, UnknownElementException
    {
    MDSC.log ();
    
    // This is set before the file is read, so getFileName returns it even if reading fails.
    fileName = language;
    
    File      fl = ScriptFiles.languageFile (language);

    MDSC.log ();
    if (fl.exists () == false || fl.canRead () == false)
      {
      // The error text comes from the messages currently in use. On this path the constructor
      // returns with an empty table, so every lookup falls back to its key.
      String  message = MDSC.getMessages ().getMessage ("The file '%s' can not be read.").replaceFirst ("%s", Matcher.quoteReplacement (fl.getAbsolutePath ()));

      MDSC.log ();
      
      JOptionPane.showMessageDialog (MDSC.getMainWindow (), message, MDSC.getMessages ().getMessage ("Error"), JOptionPane.ERROR_MESSAGE);
      
      return;
      }
    
    MDSC.log ();
    
    ScriptFileReader        reader = new ScriptFileReader (fl);
    
    MDSC.log ();
    MDSC.log ();

    // Language files are parsed as if written for script version 4.3.1, whatever the current
    // script is.
    ScriptConfiguration     conf = new ScriptConfiguration (new Version (4, 3, 1, -1));
    ArrayList               elements;

    try
      {
      elements = ScriptElement.parseElements (conf, reader, ScriptFileReader.scriptElements (conf, true, 0), false, null, null);
      }
    finally
      {
      // The reader is closed even when parsing throws; the exception still reaches the caller.
      reader.close ();
      }
    
    MDSC.log ();
    
    // These two instances are only used to compare element classes in the loop below.
    IScriptElement      messageElement = Message.newInstance (conf, null);
    IScriptElement      langElement = Language.newInstance (conf, null);

    MDSC.log ();
    Iterator it = elements.iterator ();
    while (it.hasNext () == true)
      {
      IScriptElement      nextElement = (IScriptElement)it.next ();
      
      if (nextElement.getClass ().equals (messageElement.getClass ()) == true)
        {
        // A message value is a String array of key then text; a later duplicate key replaces the
        // earlier text.
        entries.put (((String[])nextElement.getValue ())[0].toUpperCase (), ((String[])nextElement.getValue ())[1]);
        }
      else if (nextElement.getClass ().equals (langElement.getClass ()) == true)
        {
        MDSC.log ();
        // Only the first Language element names the language.
        if (languageName == null)
          {
          languageName = nextElement.getValue ().toString ();
          }
        }
      }

    MDSC.log ();
    }

  /**
   * <BR><BR>Returns the translation of <code>key</code>, or the key itself
   *      if there is none.<BR>
   *
   * @param key
   * @return
   */
  public final String getMessage (String key)
    {
    String    m;
  
    // For example, "Error" and "ERROR" find the same entry.
    m = (String)this.entries.get (key.toUpperCase ());
    if (m == null)
      {
      MDSC.log ();
      
      m = key;
      }
    
    return m;
    }

  public final String getLanguage ()
    {
    if (languageName == null)
      {
      return "English";
      }
    else
      return languageName;
    }

  public final String getFileName ()
    {
    if (fileName == null)
      {
      return "English";
      }
    else
      return fileName;
    }

  public final String toString ()
    {
    return getLanguage ();
    } 
  
  
}
