/*
 * Collects an optional session id and builds a SessionOptions from it, either from scratch or
 * seeded from existing options by fromOptions.
 */
package app.signin;

import cj.Preconditions;
import androidx.annotation.NonNull;

/**
 * 设置SessionId
 *
 */
public final class SessionOptionsBuilder {
    public String sessionId;

    public SessionOptionsBuilder() {
    }

    /**
     * Copies the id only when non-null, because setSessionId applies a non-empty check that a null
     * id would not pass.
     */
    public static final SessionOptionsBuilder fromOptions(SessionOptions sessionOptions) {
        String sessionId = sessionOptions.getSessionId();
        SessionOptionsBuilder sessionOptionsBuilder = new SessionOptionsBuilder();
        if (sessionId != null) {
            sessionOptionsBuilder.setSessionId(sessionId);
        }

        return sessionOptionsBuilder;
    }

    public final SessionOptionsBuilder setSessionId(@NonNull String sessionId) {
        // Rejects null or empty ids; a builder that never calls this builds options with a null
        // session id.
        this.sessionId = Preconditions.checkNotEmpty(sessionId);
        return this;
    }

    public final SessionOptions build() {
        // A new SessionOptions is created on every call, so repeated builds share no state.
        return new SessionOptions(this.sessionId);
    }

    // The argument is not used; callers pass null.
    public SessionOptionsBuilder(SessionOptionsBuilderAccessor accessor) {
    }
}
