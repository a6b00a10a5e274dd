/*
 * Callback with no arguments and no result, triggered via run.
 */
package ui;

public interface Action {
    void run();
}
