package items;

/**
 * Builds an {@link Item}.
 */
@markers.XReadable
public interface QuotesDao {

    /**
     * A builder nested in another one; applying it adds the item and returns to the outer builder.
     */
    @markers.XReadable
    interface Collector<P> extends QuotesDao {

        P applyItem();
    }
}
