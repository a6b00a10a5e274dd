/*
 * Rebuilds a SignInPassword from a safe-parcel stream by reading ids 1 and 2 until the header's
 * end offset, skipping any other id. The constructor then re-runs its trim and non-empty checks.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import ej.SafeParcelReader;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        String password = null;
        // Fields can arrive in any order; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields do not stop decoding.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing id or password stays null, and the constructor rejects it.
        return new SignInPassword(id, password);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInPassword[i];
    }
}
