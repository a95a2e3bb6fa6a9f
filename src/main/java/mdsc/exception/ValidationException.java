/*
 * Checked exception that carries only the message text its caller supplies, with no cause.
 */
package mdsc.exception;

public final class ValidationException extends Exception {
	
	private static final long	serialVersionUID	= 42324425442340127L;

	public ValidationException( String message ) {
		super( message );
	}
}
