/*
 * Pairs an ErrorKind with either a numeric code or a message. Each constructor sets only one of
 * them, leaving code at -1 or message null.
 */
package app.model2;

public class ErrorDetail {

  // Fields
  public String message = null;
  public ErrorKind kind;
  public int code = -1;
  
  // Constructors
  public ErrorDetail(ErrorKind kind, int code) {
    this.kind = kind;
    this.code = code;
  }
  
  public int getCode() {
    return code;
  }
  
  public String getMessage() {
    return message;
  }
  
  public ErrorKind getKind() {
    return kind;
  }
  
  public ErrorDetail(ErrorKind kind, String message) {
    this.kind = kind;
    this.message = message;
  }
  
}
