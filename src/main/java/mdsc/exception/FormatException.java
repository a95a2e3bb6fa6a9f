/*
 * Checked exception type that carries neither a message nor a cause, so only its type tells
 * callers what went wrong.
 */
package mdsc.exception;

public final class FormatException extends Exception {

	private static final long	serialVersionUID	= 1L;
	
	public FormatException() {
		super();
	}
}
