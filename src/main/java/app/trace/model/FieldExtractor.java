package app.trace.model;

import javax.annotation.Nullable;

/**
 * Field extraction for a record type.
 *
 * - `Q`: the record that string fields are read from.
 * - `P`: the value that [priorityOf] maps to an int.
 */
public abstract class FieldExtractor<Q, P> {

    @Nullable
    public abstract String keyOf(Q data);

    @Nullable
    public abstract String valueOf(Q data);

    @Nullable
    public abstract String typeOf(Q data);

    @Nullable
    public abstract String labelOf(Q data);

    /**
     * The argument may be null while the result is a plain int, so every implementation must
     * choose a value for null.
     */
    public abstract int priorityOf(@Nullable P priority);

    @Nullable
    public abstract String scopeOf(Q data);

    @Nullable
    public abstract String categoryOf(Q data);
}
