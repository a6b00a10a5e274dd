/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package app.exceptions;

public class LoadException extends Exception {

  public static final long serialVersionUID = 1L;

  public LoadException() {
    super();
  }
  
  public LoadException(String detailMessage) {
    super(detailMessage);
  }
  
  public LoadException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public LoadException(Throwable throwable) {
    super(throwable);
  }

}
