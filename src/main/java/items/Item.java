package items;

/**
 * A topic filter of a subscribe or unsubscribe request.
 */
@markers.XReadable
public interface Item {
}
