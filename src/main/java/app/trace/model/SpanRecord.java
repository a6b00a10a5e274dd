/*
 * Bundles a non-null Span with its TagContext and takes a System.nanoTime reading when built; the
 * four AtomicLong counters start at zero and can be updated from several threads without locks.
 */
package app.trace.model;

import io.opencensus.tags.TagContext;
import io.opencensus.tags.TagMetadata;

import io.opencensus.trace.Span;

import java.util.concurrent.atomic.AtomicLong;

import com.google.common.base.Preconditions;

import com.google.common.annotations.VisibleForTesting;

/**
 * Holds a span, its tag context, four atomic counters and the time of construction.
 */
public class SpanRecord {

    @VisibleForTesting
    public static final long INVALID_ID = -1L;

    /** Tag propagation with mode NO_PROPAGATION. */
    public static final TagMetadata NO_PROPAGATION =
            TagMetadata.create(TagMetadata.TagTtl.NO_PROPAGATION);

    @VisibleForTesting
    public AtomicLong sampledCount = new AtomicLong();

    @VisibleForTesting
    public AtomicLong droppedCount = new AtomicLong();

    @VisibleForTesting
    public AtomicLong recordedCount = new AtomicLong();

    @VisibleForTesting
    public AtomicLong endedCount = new AtomicLong();

    @VisibleForTesting
    public final Span span;

    @VisibleForTesting
    public final TagContext tagContext;

    /** 构造时的时间戳（纳秒）。 */
    @VisibleForTesting
    public final long startNanos;

    public SpanRecord(Span span, TagContext tagContext) {
        Preconditions.checkNotNull(span, "span");
        Preconditions.checkNotNull(tagContext, "tagContext");
        this.span = span;
        this.tagContext = tagContext;
        // System.nanoTime is not wall-clock time, so startNanos is only meaningful when subtracted
        // from a later nanoTime reading in the same JVM, e.g. elapsed = System.nanoTime() -
        // startNanos.
        startNanos = System.nanoTime();
    }
}
