/*
 * Checked exception that adds nothing to Exception; its four constructors hand message and cause
 * to the superclass unchanged.
 */
package app.exceptions;

public class ProcessingException extends Exception {

	// Fields
	public static final long serialVersionUID = 1L;
	
	
	// Constructors
	public ProcessingException() {
		super();
	}
	
	public ProcessingException(String detailMessage) {
		super(detailMessage);
	}
	
	public ProcessingException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ProcessingException(Throwable throwable) {
		super(throwable);
	}

}
