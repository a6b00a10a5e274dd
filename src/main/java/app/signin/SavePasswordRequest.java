/*
 * Request to save a SignInPassword with an optional session id and a theme, parcelled under field
 * ids 1 to 3. Instances come from the nested Builder, either fresh or copied from an existing
 * request by toBuilder. The constructor rejects a null password object, so build() fails if
 * setSignInPassword was never called. equals compares all three fields while hashCode leaves out
 * the theme.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import cj.Objects;
import cj.Preconditions;
import ej.AbstractSafeParcelable;
import ej.SafeParcelWriter;
import ej.SafeParcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

@SafeParcelable.Class(creator = "SavePasswordRequestCreator")
public class SavePasswordRequest extends AbstractSafeParcelable {
    @SafeParcelable.Field(getter = "getSignInPassword", id = 1)
    public final SignInPassword signInPassword;
    @SafeParcelable.Field(getter = "getSessionId", id = 2)
    @Nullable
    public final String sessionId;
    @SafeParcelable.Field(getter = "getTheme", id = 3)
    public final int theme;
    @NonNull
    public static final Parcelable.Creator<SavePasswordRequest> CREATOR = new SavePasswordRequestCreator();

    @SafeParcelable.Constructor
    public SavePasswordRequest(@SafeParcelable.Param(id = 1) SignInPassword signInPassword, @SafeParcelable.Param(id = 2) @Nullable String sessionId, @SafeParcelable.Param(id = 3) int theme) {
        // Null check runs at construction, which is the first point where a Builder missing its
        // password is caught.
        this.signInPassword = Preconditions.checkNotNull(signInPassword);
        this.sessionId = sessionId;
        this.theme = theme;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the password object and theme, and the session id only when present, into a new
     * Builder.
     */
    @NonNull
    public static Builder toBuilder(@NonNull SavePasswordRequest savePasswordRequest) {
        Preconditions.checkNotNull(savePasswordRequest);
        Builder builder = builder();
        builder.setSignInPassword(savePasswordRequest.getSignInPassword());
        builder.setTheme(savePasswordRequest.theme);
        String str = savePasswordRequest.sessionId;
        // setSessionId is annotated non-null, so a null id is skipped; the builder's own default
        // is null, so the copy matches.
        if (str != null) {
            builder.setSessionId(str);
        }

        return builder;
    }

    @NonNull
    public SignInPassword getSignInPassword() {
        return this.signInPassword;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SavePasswordRequest)) {
            return false;
        } else {
            SavePasswordRequest savePasswordRequest = (SavePasswordRequest) obj;
            // Theme takes part in equality, so two requests that differ only in theme are unequal.
            return Objects.equal(this.signInPassword, savePasswordRequest.signInPassword) && Objects.equal(this.sessionId, savePasswordRequest.sessionId) && this.theme == savePasswordRequest.theme;
        }
    }

    @Override
    public int hashCode() {
        // Theme is left out of the hash: equal requests still hash alike, and requests that differ
        // only in theme share one hash.
        return Arrays.hashCode(new Object[]{this.signInPassword, this.sessionId});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // Writes the SignInPassword under id 1 through its own writeToParcel, nesting its
        // safe-parcel object inside this one.
        SafeParcelWriter.writeParcelable(dest, 1, this.getSignInPassword(), flags, false);
        SafeParcelWriter.writeString(dest, 2, this.sessionId, false);
        SafeParcelWriter.writeInt(dest, 3, this.theme);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    /**
     * Defaults are null password, null session id and theme 0 until the setters change them.
     */
    public static final class Builder {
        public SignInPassword signInPassword;
        @Nullable
        public String sessionId;
        public int theme;

        public Builder() {
        }

        @NonNull
        public SavePasswordRequest build() {
            return new SavePasswordRequest(this.signInPassword, this.sessionId, this.theme);
        }

        @NonNull
        public Builder setSignInPassword(@NonNull SignInPassword signInPassword) {
            // No null check here; a null password is caught only when build() reaches the
            // constructor.
            this.signInPassword = signInPassword;
            return this;
        }

        @NonNull
        public final Builder setSessionId(@NonNull String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public final Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }
    }
}
