/*
 * Declares an empty final class with no declared members.
 */
package app.di;

public final class PlaceholderMarkerP {}
