/*
 * Checked exception without a message or a cause, so a catch block can tell it apart only by its
 * type.
 */
package mdsc.exception;

public final class ScriptException extends Exception {
	
	private static final long	serialVersionUID	= 1L;

	public ScriptException() {
		super();
	}
}
