/*
 * Immutable sign-in result holding a required account id plus optional display, given and family
 * names, profile picture Uri, password, Google ID token, phone number and public-key credential,
 * parcelled under field ids 1 to 9. SignInCredentialCreator rebuilds it through the same
 * constructor, so the account id check also runs on decoding. equals and hashCode both cover all
 * nine fields, which keeps them consistent.
 */
package app.signin;

import android.net.Uri;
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

/**
 * 登入结果
 *
 */
@SafeParcelable.Class(creator = "SignInCredentialCreator")
public final class SignInCredential extends AbstractSafeParcelable {
    /**
     * Guaranteed non-null and non-empty by the constructor; getId returns it.
     */
    @SafeParcelable.Field(getter = "getId", id = 1)
    public final String accountId;
    @SafeParcelable.Field(getter = "getDisplayName", id = 2)
    @Nullable
    public final String displayName;
    @SafeParcelable.Field(getter = "getGivenName", id = 3)
    @Nullable
    public final String givenName;
    @SafeParcelable.Field(getter = "getFamilyName", id = 4)
    @Nullable
    public final String familyName;
    @SafeParcelable.Field(getter = "getProfilePictureUri", id = 5)
    @Nullable
    public final Uri profilePictureUri;
    @SafeParcelable.Field(getter = "getPassword", id = 6)
    @Nullable
    public final String password;
    @SafeParcelable.Field(getter = "getGoogleIdToken", id = 7)
    @Nullable
    public final String googleIdToken;
    @SafeParcelable.Field(getter = "getPhoneNumber", id = 8)
    @Nullable
    public final String phoneNumber;
    /**
     * Nested parcelable decoded in the creator with wj.x_2.CREATOR under id 9; may be null.
     */
    @SafeParcelable.Field(getter = "getPublicKeyCredential", id = 9)
    @Nullable
    public final wj.x_2 publicKeyCredential;
    @NonNull
    public static final Parcelable.Creator<SignInCredential> CREATOR = new SignInCredentialCreator();

    @SafeParcelable.Constructor
    public SignInCredential(@SafeParcelable.Param(id = 1) String accountId,
                            @SafeParcelable.Param(id = 2) @Nullable String displayName,
                            @SafeParcelable.Param(id = 3) @Nullable String givenName,
                            @SafeParcelable.Param(id = 4) @Nullable String familyName,
                            @SafeParcelable.Param(id = 5) @Nullable Uri profilePictureUri,
                            @SafeParcelable.Param(id = 6) @Nullable String password,
                            @SafeParcelable.Param(id = 7) @Nullable String googleIdToken,
                            @SafeParcelable.Param(id = 8) @Nullable String phoneNumber,
                            @SafeParcelable.Param(id = 9) @Nullable wj.x_2 publicKeyCredential) {
        // checkNotEmpty rejects a null or empty id, so a parcel that lacks field 1 fails here once
        // decoding ends.
        this.accountId = Preconditions.checkNotEmpty(accountId);
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.profilePictureUri = profilePictureUri;
        this.password = password;
        this.googleIdToken = googleIdToken;
        this.phoneNumber = phoneNumber;
        this.publicKeyCredential = publicKeyCredential;
    }

    @Nullable
    public String getPassword() {
        return this.password;
    }

    /**
     * Still returns the stored phone number; the deprecation changes nothing about the value.
     */
    @Deprecated
    @Nullable
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Nullable
    public Uri getProfilePictureUri() {
        return this.profilePictureUri;
    }

    @Nullable
    public wj.x_2 getPublicKeyCredential() {
        return this.publicKeyCredential;
    }

    @Nullable
    public String getDisplayName() {
        return this.displayName;
    }

    @Nullable
    public String getFamilyName() {
        return this.familyName;
    }

    @Nullable
    public String getGivenName() {
        return this.givenName;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SignInCredential)) {
            return false;
        } else {
            SignInCredential signInCredential = (SignInCredential) obj;
            // Every field takes part, including password and token, so credentials that differ in
            // any one of them are unequal.
            return Objects.equal(this.accountId, signInCredential.accountId) && Objects.equal(this.displayName, signInCredential.displayName) && Objects.equal(this.givenName, signInCredential.givenName) && Objects.equal(this.familyName, signInCredential.familyName) && Objects.equal(this.profilePictureUri, signInCredential.profilePictureUri) && Objects.equal(this.password, signInCredential.password) && Objects.equal(this.googleIdToken, signInCredential.googleIdToken) && Objects.equal(this.phoneNumber, signInCredential.phoneNumber) && Objects.equal(this.publicKeyCredential, signInCredential.publicKeyCredential);
        }
    }

    @NonNull
    public String getId() {
        return this.accountId;
    }

    @Nullable
    public String getGoogleIdToken() {
        return this.googleIdToken;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals, in declaration order.
        return Arrays.hashCode(new Object[]{this.accountId, this.displayName, this.givenName, this.familyName, this.profilePictureUri, this.password, this.googleIdToken, this.phoneNumber, this.publicKeyCredential});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // Writes the field directly; getId returns the same value, so the encoded bytes are
        // unchanged.
        SafeParcelWriter.writeString(dest, 1, this.accountId, false);
        SafeParcelWriter.writeString(dest, 2, this.getDisplayName(), false);
        SafeParcelWriter.writeString(dest, 3, this.getGivenName(), false);
        SafeParcelWriter.writeString(dest, 4, this.getFamilyName(), false);
        // The Uri and, at id 9, the public-key credential are written as nested parcelables with
        // the caller's flags.
        SafeParcelWriter.writeParcelable(dest, 5, this.getProfilePictureUri(), flags, false);
        SafeParcelWriter.writeString(dest, 6, this.getPassword(), false);
        SafeParcelWriter.writeString(dest, 7, this.getGoogleIdToken(), false);
        SafeParcelWriter.writeString(dest, 8, this.getPhoneNumber(), false);
        SafeParcelWriter.writeParcelable(dest, 9, this.getPublicKeyCredential(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
