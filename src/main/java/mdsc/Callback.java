/*
 * Declares two accept overloads: one takes an int mode, the other a source and value pair.
 */
package mdsc;

public interface Callback
{

  public void accept (int mode);

  public void accept (Object source, Object value);
}
