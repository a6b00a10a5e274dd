/*
 * Account id and password pair, parcelled as ids 1 and 2. The constructor trims and validates the
 * id and checks that the password is non-empty. equals and hashCode compare and hash the same two
 * fields.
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

@SafeParcelable.Class(creator = "SignInPasswordCreator")
public class SignInPassword extends AbstractSafeParcelable {
    @SafeParcelable.Field(getter = "getId", id = 1)
    public final String accountId;
    @SafeParcelable.Field(getter = "getPassword", id = 2)
    public final String password;
    @NonNull
    public static final Parcelable.Creator<SignInPassword> CREATOR = new SignInPasswordCreator();

    @SafeParcelable.Constructor
    public SignInPassword(@SafeParcelable.Param(id = 1) @NonNull String accountId, @SafeParcelable.Param(id = 2) @NonNull String password) {
        // Null gives the first message. Otherwise the id is trimmed before the empty check, so "
        // user1 " is stored as "user1" and an id of only spaces trims to empty and fails with the
        // second message.
        this.accountId = Preconditions.checkNotEmpty(Preconditions.checkNotNull(accountId, "Account identifier cannot be null").trim(), "Account identifier cannot be empty");
        // The password is checked as given, without trimming, so surrounding spaces are kept.
        this.password = Preconditions.checkNotEmpty(password);
    }

    @NonNull
    public String getPassword() {
        return this.password;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SignInPassword)) {
            return false;
        } else {
            SignInPassword signInPassword = (SignInPassword) obj;
            // Compares the trimmed id, so passwords built from " user1 " and "user1" with the same
            // secret are equal.
            return Objects.equal(this.accountId, signInPassword.accountId) && Objects.equal(this.password, signInPassword.password);
        }
    }

    @NonNull
    public String getId() {
        return this.accountId;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.accountId, this.password});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // Writes the trimmed id, so decoding produces the same value again.
        SafeParcelWriter.writeString(dest, 1, this.getId(), false);
        SafeParcelWriter.writeString(dest, 2, this.getPassword(), false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
