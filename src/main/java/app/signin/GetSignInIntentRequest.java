/*
 * Immutable request holding a required server client id, an optional hosted-domain filter, session
 * id and nonce, a verified-phone-number flag and a theme, parcelled under field ids 1 to 6.
 * Instances come from the nested Builder, either fresh from builder() or seeded from an existing
 * request by toBuilder, and build() passes the builder fields straight to the constructor.
 * writeToParcel writes each field under its id, and the CREATOR field hands decoding to
 * GetSignInIntentRequestCreator. equals and hashCode both leave out the session id, so the two
 * stay consistent.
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

@SafeParcelable.Class(creator = "GetSignInIntentRequestCreator")
public class GetSignInIntentRequest extends AbstractSafeParcelable {
    /**
     * Never null once constructed, because the constructor checks it; every other string field may
     * be null.
     */
    @SafeParcelable.Field(getter = "getServerClientId", id = 1)
    public final String serverClientId;
    @SafeParcelable.Field(getter = "getHostedDomainFilter", id = 2)
    @Nullable
    public final String hostedDomainFilter;
    @SafeParcelable.Field(getter = "getSessionId", id = 3)
    @Nullable
    public final String sessionId;
    @SafeParcelable.Field(getter = "getNonce", id = 4)
    @Nullable
    public final String nonce;
    @SafeParcelable.Field(getter = "requestVerifiedPhoneNumber", id = 5)
    public final boolean requestVerifiedPhoneNumber;
    @SafeParcelable.Field(getter = "getTheme", id = 6)
    public final int theme;
    /**
     * Parcelable lookup point; decoding must produce constructor arguments in the same id order
     * used by writeToParcel.
     */
    @NonNull
    public static final Parcelable.Creator<GetSignInIntentRequest> CREATOR = new GetSignInIntentRequestCreator();

    @SafeParcelable.Constructor
    public GetSignInIntentRequest(@SafeParcelable.Param(id = 1) String serverClientId, @SafeParcelable.Param(id = 2) @Nullable String hostedDomainFilter, @SafeParcelable.Param(id = 3) @Nullable String sessionId, @SafeParcelable.Param(id = 4) @Nullable String nonce, @SafeParcelable.Param(id = 5) boolean requestVerifiedPhoneNumber, @SafeParcelable.Param(id = 6) int theme) {
        // A Builder whose setServerClientId was never called reaches this check with null, so
        // build() fails here and not later.
        Preconditions.checkNotNull(serverClientId);
        this.serverClientId = serverClientId;
        this.hostedDomainFilter = hostedDomainFilter;
        this.sessionId = sessionId;
        this.nonce = nonce;
        this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
        this.theme = theme;
    }

    /**
     * Copies every field through the matching setter, so editing the returned Builder never
     * changes the original request.
     */
    @NonNull
    public static GetSignInIntentRequest.Builder toBuilder(@NonNull GetSignInIntentRequest getSignInIntentRequest) {
        Preconditions.checkNotNull(getSignInIntentRequest);
        GetSignInIntentRequest.Builder builder = builder();
        builder.setServerClientId(getSignInIntentRequest.getServerClientId());
        builder.setNonce(getSignInIntentRequest.getNonce());
        builder.setHostedDomainFilter(getSignInIntentRequest.getHostedDomainFilter());
        builder.setVerifiedPhoneNumberRequested(getSignInIntentRequest.isVerifiedPhoneNumberRequested());
        // Theme is read from the field directly, because this class defines no getTheme method.
        builder.setTheme(getSignInIntentRequest.theme);
        String str = getSignInIntentRequest.sessionId;
        // Skipping a null session id leaves the builder's default, which is also null, so the copy
        // carries the same value either way.
        if (str != null) {
            builder.setSessionId(str);
        }

        return builder;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @Deprecated
    public boolean isVerifiedPhoneNumberRequested() {
        return this.requestVerifiedPhoneNumber;
    }

    @Nullable
    public String getHostedDomainFilter() {
        return this.hostedDomainFilter;
    }

    @Nullable
    public String getNonce() {
        return this.nonce;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof GetSignInIntentRequest)) {
            return false;
        } else {
            GetSignInIntentRequest getSignInIntentRequest = (GetSignInIntentRequest) obj;
            // Session id is not compared, so two requests that differ only in session id count as
            // equal.
            return Objects.equal(this.serverClientId, getSignInIntentRequest.serverClientId) && Objects.equal(this.nonce, getSignInIntentRequest.nonce) && Objects.equal(this.hostedDomainFilter, getSignInIntentRequest.hostedDomainFilter) && Objects.equal(this.requestVerifiedPhoneNumber, getSignInIntentRequest.requestVerifiedPhoneNumber) && this.theme == getSignInIntentRequest.theme;
        }
    }

    @NonNull
    public String getServerClientId() {
        return this.serverClientId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal requests hash alike; the boolean and the theme
        // int are boxed into the array.
        return Arrays.hashCode(new Object[]{this.serverClientId, this.hostedDomainFilter, this.nonce, this.requestVerifiedPhoneNumber, Integer.valueOf(this.theme)});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The returned position is handed to finishObjectHeader, which closes the object after all
        // six fields are written.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.getServerClientId(), false);
        SafeParcelWriter.writeString(dest, 2, this.getHostedDomainFilter(), false);
        // Session id is written from the field because no getter for it exists here; ids 1 to 6
        // must stay in step with the Field annotations.
        SafeParcelWriter.writeString(dest, 3, this.sessionId, false);
        SafeParcelWriter.writeString(dest, 4, this.getNonce(), false);
        SafeParcelWriter.writeBoolean(dest, 5, this.isVerifiedPhoneNumberRequested());
        SafeParcelWriter.writeInt(dest, 6, this.theme);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    /**
     * Mutable builder with public fields that default to null, false and 0; setters return this so
     * calls can be chained.
     */
    public static final class Builder {
        public String serverClientId;
        @Nullable
        public String hostedDomainFilter;
        @Nullable
        public String nonce;
        public boolean requestVerifiedPhoneNumber;
        @Nullable
        public String sessionId;
        public int theme;

        public Builder() {
        }

        @NonNull
        public GetSignInIntentRequest build() {
            // Passes sessionId before nonce, matching constructor ids 3 and 4, even though the
            // fields are declared in a different order.
            return new GetSignInIntentRequest(this.serverClientId, this.hostedDomainFilter, this.sessionId, this.nonce, this.requestVerifiedPhoneNumber, this.theme);
        }

        @NonNull
        public Builder setHostedDomainFilter(@Nullable String hostedDomainFilter) {
            this.hostedDomainFilter = hostedDomainFilter;
            return this;
        }

        @NonNull
        public Builder setNonce(@Nullable String nonce) {
            this.nonce = nonce;
            return this;
        }

        @Deprecated
        @NonNull
        public Builder setVerifiedPhoneNumberRequested(boolean isRequested) {
            this.requestVerifiedPhoneNumber = isRequested;
            return this;
        }

        @NonNull
        public Builder setServerClientId(@NonNull String serverClientId) {
            // Rejects null as soon as it is set, so the error points at the caller instead of
            // surfacing later in build().
            Preconditions.checkNotNull(serverClientId);
            this.serverClientId = serverClientId;
            return this;
        }

        @NonNull
        public final Builder setSessionId(@Nullable String str) {
            this.sessionId = str;
            return this;
        }

        @NonNull
        public final Builder setTheme(int theme) {
            // Any int is stored as given; no range is checked here or in the constructor.
            this.theme = theme;
            return this;
        }
    }
}
