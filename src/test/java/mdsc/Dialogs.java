package mdsc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: answers the modal dialogs that the program shows, one after the other, as a user
 * would, by pressing a button of the dialog (after an optional step that fills it in).
 */
public final class Dialogs
{
  private static final ArrayDeque<Object[]> answers = new ArrayDeque<> ();
  private static Timer timer;
  private static Window seen;

  /** The next dialog that shows gets prepare run on it, then its button labelled button pressed. */
  public static synchronized void answer (String button, Consumer<JDialog> prepare)
  {
  answers.add (new Object[] { button, prepare });
  if (timer == null)
    {
    timer = new Timer (50, e -> poll ());
    timer.start ();
    }
  }

  public static void answer (String button)
  {
  answer (button, null);
  }

  /** The next dialog is a file chooser: it picks file and approves. */
  public static void chooseFile (File file)
  {
  answer (null, d -> {
    JFileChooser fc = find (d, JFileChooser.class, null);
    fc.setSelectedFile (file);
    fc.approveSelection ();
  });
  }

  /** True once every answer has been given. */
  public static synchronized boolean done ()
  {
  return answers.isEmpty ();
  }

  /** Drops answers that no dialog asked for. */
  public static synchronized void clear ()
  {
  answers.clear ();
  }

  @SuppressWarnings ("unchecked")
  private static synchronized void poll ()
  {
  if (answers.isEmpty ())
    return;
  for (Window w : Window.getWindows ())
    {
    if (w instanceof JDialog && w.isShowing () && ((JDialog)w).isModal ())
      {
      // answered one tick after it shows, once its own shown event (which clears a JOptionPane's
      // value) has run
      if (w != seen)
        {
        seen = w;
        return;
        }
      Object[] a = answers.poll ();
      if (a[1] != null)
        ((Consumer<JDialog>)a[1]).accept ((JDialog)w);
      if (a[0] != null)
        find (w, AbstractButton.class, (String)a[0]).doClick ();
      return;
      }
    }
  }

  /** The first component of the type (with the text, for buttons) inside c. */
  public static <T extends Component> T find (Container c, Class<T> type, String text)
  {
  for (Component child : c.getComponents ())
    {
    if (type.isInstance (child) && (text == null || text.equals (((AbstractButton)child).getText ())))
      return type.cast (child);
    if (child instanceof Container)
      {
      T found = find ((Container)child, type, text);
      if (found != null)
        return found;
      }
    }
  return null;
  }

  /** Runs r on the event dispatch thread and waits for it, as a menu click would. */
  public static void onEdt (Runnable r) throws Exception
  {
  SwingUtilities.invokeAndWait (r);
  }
}
