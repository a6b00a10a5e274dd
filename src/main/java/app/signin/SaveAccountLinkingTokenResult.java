/*
 * Result that may hold a PendingIntent, parcelled as field id 1. hasPendingIntent lets callers
 * test for the intent before they use it. equals and hashCode depend only on the intent, so two
 * results without one are equal.
 */
package app.signin;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import cj.Objects;
import ej.AbstractSafeParcelable;
import ej.SafeParcelWriter;
import ej.SafeParcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

@SafeParcelable.Class(creator = "SaveAccountLinkingTokenResultCreator")
public class SaveAccountLinkingTokenResult extends AbstractSafeParcelable {
    /**
     * May be null; getPendingIntent returns it unchanged, so callers should check hasPendingIntent
     * first.
     */
    @SafeParcelable.Field(getter = "getPendingIntent", id = 1)
    @Nullable
    public final PendingIntent pendingIntent;
    @NonNull
    public static final Parcelable.Creator<SaveAccountLinkingTokenResult> CREATOR = new SaveAccountLinkingTokenResultCreator();

    @SafeParcelable.Constructor
    public SaveAccountLinkingTokenResult(@SafeParcelable.Param(id = 1) @Nullable PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Nullable
    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public boolean hasPendingIntent() {
        // The only presence test; the constructor accepts null, so this is how absence shows.
        return this.pendingIntent != null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SaveAccountLinkingTokenResult)) {
            return false;
        } else {
            SaveAccountLinkingTokenResult saveAccountLinkingTokenResult = (SaveAccountLinkingTokenResult) obj;
            // Objects.equal treats two nulls as equal, so both empty results compare equal.
            return Objects.equal(this.pendingIntent, saveAccountLinkingTokenResult.pendingIntent);
        }
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, which stays valid when the intent is null.
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // The caller's flags are forwarded, so the nested intent is written under the same parcel
        // flags as this object.
        SafeParcelWriter.writeParcelable(dest, 1, this.getPendingIntent(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
