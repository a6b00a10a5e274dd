package app.trace.model;

import nullness.MayBeNull;

/**
 * Field extraction for a record type.
 *
 * - `Q`: the record that string fields are read from.
 * - `P`: the value that [priorityOf] maps to an int.
 */
public abstract class FieldExtractor<Q, P> {

    @MayBeNull
    public abstract String keyOf(Q data);

    @MayBeNull
    public abstract String valueOf(Q data);

    @MayBeNull
    public abstract String typeOf(Q data);

    @MayBeNull
    public abstract String labelOf(Q data);

    /**
     * The argument may be null while the result is a plain int, so every implementation must
     * choose a value for null.
     */
    public abstract int priorityOf(@MayBeNull P priority);

    @MayBeNull
    public abstract String scopeOf(Q data);

    @MayBeNull
    public abstract String categoryOf(Q data);
}
