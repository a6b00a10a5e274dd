/*
 * Action is a single callback that takes no arguments and returns nothing, usable as a lambda.
 */
package app.actions;

@FunctionalInterface
public interface Action {
    void perform();
}
