/*
 * Selects the given radio button whenever an action event reaches this listener, for example a
 * combo box selection.
 */
package mdsc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class RadioSelector implements ActionListener
{
  private final JRadioButton  radioButton;
  
  RadioSelector (JRadioButton radioButton)
  {
  this.radioButton = radioButton;
  }
  
  public final void actionPerformed (ActionEvent e)
  {
  radioButton.setSelected (true);
  }
}
