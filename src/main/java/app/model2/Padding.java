/*
 * Immutable set of four int insets fixed by the constructor; the getters return the same values as
 * the public final fields.
 */
package app.model2;

public class Padding {

  // Fields
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;
  
  /**
   * Argument order is left, top, right, bottom; all are ints, so a swapped order still compiles.
   */
  public Padding(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  public int getBottom() {
    return bottom;
  }
  
  public int getLeft() {
    return left;
  }
  
  public int getRight() {
    return right;
  }
  
  public int getTop() {
    return top;
  }

}
