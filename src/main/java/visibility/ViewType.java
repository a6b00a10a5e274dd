package visibility;

/**
 * How a view is treated while walking the view tree.
 *
 * Parent views are the tracked views and their ancestors found visible
 * in the current cycle. Obstruction views are the views met after a
 * tracked view was found. Underlying views are skipped.
 */
public enum ViewType {
    /**
     * Only UNDERLYING_VIEW makes onChild skip a view; the other two differ in how traverse is
     * flagged.
     */
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
