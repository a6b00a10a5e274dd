package app.actions;

/**
 * Work run on demand, with no input and no result.
 */
@ta0.b_2
public interface Action {
    void perform();
}
