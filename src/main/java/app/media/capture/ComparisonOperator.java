package app.media.capture;

import nullness.NonNull;

public enum ComparisonOperator {
    GREATER(">"),
    LESSER("<");

    @NonNull
    public final String operatorString;

    /**
     * Holds the symbol, ">" for GREATER and "<" for LESSER.
     */
    ComparisonOperator(String operatorString) {
        this.operatorString = operatorString;
    }

    /**
     * Returns a new array on each call.
     */
    public static final ComparisonOperator[] getAll() {
        return new ComparisonOperator[]{GREATER, LESSER};
    }

    @NonNull
    public final String getOperatorString() {
        return this.operatorString;
    }
}
