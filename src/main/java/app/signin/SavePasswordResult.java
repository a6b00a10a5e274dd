/*
 * Result carrying a required PendingIntent, parcelled as field id 1. The constructor rejects null,
 * so getPendingIntent always returns an intent. equals and hashCode depend only on that intent.
 */
package app.signin;

import android.app.PendingIntent;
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

@SafeParcelable.Class(creator = "SavePasswordResultCreator")
public class SavePasswordResult extends AbstractSafeParcelable {
    @SafeParcelable.Field(getter = "getPendingIntent", id = 1)
    public final PendingIntent pendingIntent;
    @NonNull
    public static final Parcelable.Creator<SavePasswordResult> CREATOR = new SavePasswordResultCreator();

    @SafeParcelable.Constructor
    public SavePasswordResult(@SafeParcelable.Param(id = 1) @NonNull PendingIntent pendingIntent) {
        // Unlike SaveAccountLinkingTokenResult, a null intent is refused here, so decoding a
        // parcel without field 1 fails at construction.
        this.pendingIntent = Preconditions.checkNotNull(pendingIntent);
    }

    @NonNull
    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SavePasswordResult)) {
            return false;
        } else {
            SavePasswordResult savePasswordResult = (SavePasswordResult) obj;
            // Both results compare through their intents, so the result is only as fine-grained as
            // PendingIntent equality.
            return Objects.equal(this.pendingIntent, savePasswordResult.pendingIntent);
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals because both use only the intent.
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // Forwards the caller's flags so the nested PendingIntent is written under the same parcel
        // flags.
        SafeParcelWriter.writeParcelable(dest, 1, this.getPendingIntent(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
