/*
 * An IOException subtype, so any handler or signature for IOException also covers it.
 */
package app.res;

import java.io.IOException;

public class SyncException extends IOException {

    public SyncException() {
        super();
    }

    public SyncException(String message) {
        super(message);
    }
}
