package app.trace.model;

import tags.BasicTagPropagation;
import tags.TagContext;
import tags.TagPropagation;

import trace.Span;

import java.util.concurrent.atomic.AtomicLong;

import checks.Checks;

import testing.ExposedForTesting;

/**
 * Holds a span, its tag context, four atomic counters and the time of construction.
 */
public class SpanRecord {

    @ExposedForTesting
    public static final long INVALID_ID = -1L;

    /** Tag propagation with mode NO_PROPAGATION. */
    public static final TagPropagation NO_PROPAGATION =
            new BasicTagPropagation(TagPropagation.Mode.NO_PROPAGATION);

    /**
     * AtomicLong lets several threads change the count without a lock.
     */
    @ExposedForTesting
    public AtomicLong sampledCount = new AtomicLong();

    @ExposedForTesting
    public AtomicLong droppedCount = new AtomicLong();

    @ExposedForTesting
    public AtomicLong recordedCount = new AtomicLong();

    @ExposedForTesting
    public AtomicLong endedCount = new AtomicLong();

    @ExposedForTesting
    public final Span span;

    @ExposedForTesting
    public final TagContext tagContext;

    /** 构造时的时间戳（纳秒）。 */
    @ExposedForTesting
    public final long startNanos;

    public SpanRecord(Span span, TagContext tagContext) {
        Checks.checkNotNull(span, "span");
        Checks.checkNotNull(tagContext, "tagContext");
        this.span = span;
        this.tagContext = tagContext;
        // Set after both fields are assigned. A System.nanoTime() reading means something only as
        // a difference from another reading in the same JVM, never as wall-clock time.
        startNanos = System.nanoTime();
    }
}
