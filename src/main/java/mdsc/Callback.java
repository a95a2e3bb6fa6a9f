package mdsc;

/**
 * Receives either an int or a pair of objects from its caller.
 */
public interface Callback
{

  public void accept (int parameter);

  public void accept (Object object1, Object object2);
}
