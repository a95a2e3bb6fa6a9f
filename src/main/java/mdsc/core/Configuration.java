/*
 * Keeps the application's settings in one static Properties object that every caller shares, read
 * from and written to config.ini in the working directory. loadConfiguration replaces the whole
 * map only after a complete read succeeds, so a failed load leaves the earlier values in place.
 * Each getter reads one key and falls back to a default when the key is absent or unusable. Each
 * setter changes only the in-memory map, so a change reaches the file only when save is called
 * afterwards.
 */
package mdsc.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import mdsc.MDSC;
import mdsc.core.script.Version;

public class Configuration implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts empty, so every getter returns its default until loadConfiguration succeeds; being
   * static, one set of values serves the whole program.
   */
  private static Properties config = new Properties();

  /**
   * Returns true only when config.ini exists, is a readable regular file and loads without an
   * IOException. A missing file is not treated as an error: no dialog is shown, false is returned
   * and the defaults stay in effect.
   */
  public static boolean loadConfiguration() {
    MDSC.log();
    final File f;
    boolean ok = false;
    if ((f = new File("config.ini")).exists()) {
      if (f.isFile() && f.canRead()) {
        // Loads into a fresh object and assigns it to config only after load returns, so a read
        // that fails halfway never replaces the current settings.
        Properties p = new Properties();

        try (FileInputStream in = new FileInputStream("config.ini")) {
          p.load(in);
          ok = true;
          config = p;
        }
        catch (IOException ex) {
          String errMsg = MDSC.getMessages().getMessage("An error occured while loading the file '%s'").replaceFirst("%s", Matcher.quoteReplacement(new File("config.ini").getAbsolutePath()));
          errMsg = errMsg + ":\n  " + ex.getMessage();
          MDSC.log();
          JOptionPane.showMessageDialog(MDSC.getMainWindow(), errMsg, MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
        }
      } else {
        String errMsg = MDSC.getMessages().getMessage("The file '%s' can not be read.").replaceFirst("%s", Matcher.quoteReplacement(new File("config.ini").getAbsolutePath()));
        JOptionPane.showMessageDialog(MDSC.getMainWindow(), errMsg, MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
      }
    }

    return ok;
  }

  /**
   * Overwrites config.ini with everything the map holds at this moment, including values only set
   * during this run; an IOException is reported to the user in a dialog.
   */
  public static void save() {
    try (FileOutputStream out = new FileOutputStream("config.ini")) {
      config.store(out, "Configuration file for MyDefrag Script Creator");
    }
    catch (IOException ex) {
      String errMsg = MDSC.getMessages().getMessage("An error occured while writing the file '%s'").replaceFirst("%s", Matcher.quoteReplacement(new File("config.ini").getAbsolutePath()));
      errMsg = errMsg + "\n  " + ex.getMessage();
      MDSC.log();
      JOptionPane.showMessageDialog(null, errMsg, MDSC.getMessages().getMessage("Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Empties the map, so every getter gives its default, and writes that to config.ini.
   */
  public static void reset() {
    config = new Properties();
    save();
  }

  /**
   * Falls back to a new default Version when the key is missing, cannot be parsed, or names a
   * version whose exists() is false; the IllegalArgumentException thrown here is caught just
   * below, so callers never see it.
   */
  public static Version getPreferredVersion() {
    Version intVersion = null;
    String version = config.getProperty("PreferredVersion");
    if (version == null) {
      return new Version();
    }

    try {
      intVersion = Version.parse(version);
      if (intVersion.exists()) {
        return intVersion;
      }
      throw new IllegalArgumentException("Unknown Version: " + intVersion.toString());
    }
    catch (Exception ex) {
      return new Version();
    }
  }

  public static void setPreferredVersion(Version version) {
    config.setProperty("PreferredVersion", version.toString());
  }

  public static String getLanguage() {
    String language = config.getProperty("language");
    return language == null ? "English" : language;
  }

  public static boolean hasLanguage() {
    return config.getProperty("language") != null;
  }

  public static void setLanguage(String language) {
    config.setProperty("language", language);
  }

  public static String getMyDefragPath() {
    String defragPath = config.getProperty("MyDefragPath");
    return defragPath == null ? "C:\\Program Files\\MyDefrag 4.3.1\\MyDefrag.exe" : defragPath;
  }

  /**
   * Accepts only 0, 1 or 2: a missing key makes Integer.valueOf fail, and that or any other value
   * gives 0, so "2" yields 2 while "5" or "x" yield 0.
   */
  public static int getPreferredViewLevel() {
    int internalLevel = 0;
    String level = config.getProperty("PreferredViewLevel");

    try {
      if ((internalLevel = Integer.valueOf(level).intValue()) >= 0 && internalLevel <= 2) {
        return internalLevel;
      }
      return 0;
    }
    catch (Exception ex) {
      return 0;
    }
  }

  public static void setPreferredViewLevel(int level) {
    config.setProperty("PreferredViewLevel", String.valueOf(level));
  }

  /**
   * A missing key yields false, because Boolean.valueOf maps null and any text other than "true"
   * (in any case) to false.
   */
  public static boolean isZonePlacementFlip() {
    String flip = config.getProperty("ZonePlacementFlip");

    try {
      return Boolean.valueOf(flip).booleanValue();
    }
    catch (Exception ex) {
      return true;
    }
  }

  public static void setZonePlacementFlip(boolean flip) {
    config.setProperty("ZonePlacementFlip", String.valueOf(flip));
  }

  public static boolean isAllowMultipleVolumeSelects() {
    String multipleValue = config.getProperty("AllowMultipleVolumeSelects");

    try {
      return Boolean.valueOf(multipleValue).booleanValue();
    }
    catch (Exception ex) {
      return false;
    }
  }

  public static void setAllowMultipleVolumeSelects(boolean allowMultipleValue) {
    config.setProperty("AllowMultipleVolumeSelects", String.valueOf(allowMultipleValue));
  }

  /**
   * Splits the stored comma-separated value and drops empty entries, so "a,,b," gives [a, b]. When
   * nothing remains, the list holds one localized "Standard" name, so callers always receive at
   * least one entry.
   */
  public static ArrayList getFileActionNames() {
    String fileActionNames = config.getProperty("FileActionNames");
    ArrayList res = new ArrayList();
    if (fileActionNames != null && fileActionNames.length() > 0) {
      String[] names = fileActionNames.split(",");
      for (String s : names) {
        if (s.length() > 0) {
          res.add(s);
        }
      }
    }

    if (res.size() == 0) {
      res.add(MDSC.getMessages().getMessage("Standard"));
    }

    return res;
  }

  /**
   * Joins the names by appending a comma after each and then cutting the last character, so [a, b]
   * is stored as "a,b", which getFileActionNames splits back into the same list. The list must
   * hold Strings and must not be empty, since with no elements substring(0, -1) throws
   * StringIndexOutOfBoundsException.
   */
  public static void setFileActionNames(ArrayList fileActionNames) {
    String toValue = "";
    Iterator it = fileActionNames.iterator();

    while(it.hasNext()) {
      String s = (String)it.next();
      toValue = toValue + s + ",";
    }

    toValue = toValue.substring(0, toValue.length() - 1);
    config.setProperty("FileActionNames", toValue);
  }
}
