package config;

/**
 * Builds a {@link StreamConfig}.
 */
@markers.XReadable
public interface StreamConfigs {

    /**
     * A builder nested in another one; applying it sets the properties and returns to the outer
     * builder.
     */
    @markers.XReadable
    interface Entry<P> extends StreamConfigs {

        P applyConfig();
    }
}
