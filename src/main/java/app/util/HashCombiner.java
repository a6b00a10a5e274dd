/*
 * Adds offset to key's String hash and multiplies by multiplier, with int overflow wrapping
 * silently.
 */
package app.util;

public final class HashCombiner {
  public static int combineHash(String key, int offset, int multiplier) {
    return (key.hashCode() + offset) * multiplier;
  }
}
