/*
 * Options object holding one session id, which toBundle exports under the key "session_id".
 * Equality and hashing ignore the id, so options are interchangeable wherever they are compared.
 */
package app.signin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class SessionOptions implements yi.a_2.d_2.f_2 {
    public final String sessionId;

    public SessionOptions(String sessionId) {
        this.sessionId = sessionId;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null session id is stored as a null mapping under the key, so the key is present even
        // when the id is absent.
        bundle.putString("session_id", this.sessionId);
        return bundle;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    // All instances count as equal, whatever their session id.
    @Override
    public final boolean equals(@Nullable Object obj) {
        return obj instanceof SessionOptions;
    }

    @Override
    public final int hashCode() {
        // Constant for all instances, derived from the class alone, which agrees with equals
        // ignoring the session id.
        return Arrays.hashCode(new Object[]{SessionOptions.class});
    }
}
