package config;

/**
 * The user properties of a subscribe or unsubscribe request.
 */
@markers.XReadable
public interface StreamConfig {
}
