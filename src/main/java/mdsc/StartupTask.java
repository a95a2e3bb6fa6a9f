/*
 * Builds the main window and stores it where MDSC.getMainWindow reads it.
 */
package mdsc;

import mdsc.ui.MainWindow;

final class StartupTask implements Runnable
{
  public final void run ()
  {
  MDSC.mainWindow = new MainWindow ();
  }
}
