/*
 * Callback with one no-argument notification that some work has completed.
 */
package ui;

public interface CompletionListener {
    void onComplete();
}
