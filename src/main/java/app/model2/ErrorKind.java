/*
 * Two constants, DATA_SOURCE_READ and ASYNC_OPERATION, held as ErrorDetail's kind.
 */
package app.model2;

public enum ErrorKind {
  
  DATA_SOURCE_READ,
  ASYNC_OPERATION;
  
  // Constructors
  private ErrorKind() {
  }
  
}
