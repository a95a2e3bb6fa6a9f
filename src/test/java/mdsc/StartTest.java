package mdsc;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import mdsc.core.Configuration;
import mdsc.core.script.ScriptConfiguration;
import mdsc.core.script.ScriptFileReader;
import mdsc.core.script.element.bool.file.Hidden;

/** Job 1: the start through MDSC.main, as the user starts the program. */
public class StartTest
{
  @After
  public void stop () throws Exception
  {
  Dialogs.clear ();
  Configuration.reset ();
  Dialogs.onEdt (() -> {
    for (Window w : Window.getWindows ())
      w.dispose ();
  });
  }

  /**
   * The first start asks for a language and saves it to config.ini; a later start reads config.ini
   * and loads that language without asking; the shipped English.lang then gives the elements and
   * options their titles.
   */
  @Test (timeout = 60000)
  public void firstStartAsksLanguageLaterStartReadsConfig () throws Exception
  {
  Configuration.reset ();
  new File ("config.ini").delete ();
  Dialogs.answer ("OK");
  MDSC.main (new String[0]);
  Dialogs.onEdt (() -> {});
  assertTrue (Dialogs.done ());
  assertTrue (MDSC.getMainWindow ().isShowing ());
  Properties p = new Properties ();
  try (FileInputStream in = new FileInputStream ("config.ini"))
    {
    p.load (in);
    }
  assertEquals ("English", p.getProperty ("language"));

  p.setProperty ("PreferredViewLevel", "2");
  try (FileOutputStream out = new FileOutputStream ("config.ini"))
    {
    p.store (out, null);
    }
  MDSC.getMainWindow ().dispose ();
  MDSC.main (new String[0]);
  Dialogs.onEdt (() -> {});
  assertTrue (MDSC.getMainWindow ().isShowing ());
  assertEquals (2, Configuration.getPreferredViewLevel ());
  assertEquals ("English", MDSC.getMessages ().getFileName ());

  ScriptConfiguration conf = new ScriptConfiguration (Configuration.getPreferredVersion ());
  assertEquals ("Hidden", Hidden.newInstance (conf, null).getTitle ());
  assertEquals ("Normal", ScriptFileReader.createElement (conf, "restore", "WindowSize-restore-Title", "WindowSize-restore-Description").getTitle ());
  }
}
