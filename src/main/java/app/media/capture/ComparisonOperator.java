/*
 * Two comparison operators, each carrying its symbol string; getAll builds a new array on every
 * call, so callers may modify it without affecting others.
 */
package app.media.capture;

import org.jetbrains.annotations.NotNull;

public enum ComparisonOperator {
    GREATER(">"),
    LESSER("<");

    @NotNull
    public final String operatorString;

    ComparisonOperator(String operatorString) {
        this.operatorString = operatorString;
    }

    public static final ComparisonOperator[] getAll() {
        return new ComparisonOperator[]{GREATER, LESSER};
    }

    @NotNull
    public final String getOperatorString() {
        return this.operatorString;
    }
}
