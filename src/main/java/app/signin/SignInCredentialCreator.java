/*
 * Rebuilds a SignInCredential from a safe-parcel stream: it reads the object header for the end
 * offset, then loops over field headers, matches the low 16 bits against ids 1 to 9 and skips
 * unknown ids. After checking that reading stopped at the end offset, it passes the collected
 * values to the constructor, which rejects a missing or empty account id. newArray supplies
 * SignInCredential arrays.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ej.SafeParcelReader;

public final class SignInCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset from the header bounds the loop and is checked again by ensureAtEnd.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every field starts null, so any id missing from the parcel arrives at the constructor as
        // null.
        String id = null;
        String displayName = null;
        String givenName = null;
        String familyName = null;
        Uri profilePictureUri = null;
        String password = null;
        String googleIdToken = null;
        String phoneNumber = null;
        wj.x_2 publicKeyCredential = null;
        while (parcel.dataPosition() < end) {
            // Reading the header moves the position four bytes; each reader below then consumes
            // its own payload, and header 0x00080007 selects the token at id 7.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    displayName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    givenName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    familyName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    // Nested objects are decoded with their own CREATORs, Uri.CREATOR here and
                    // wj.x_2.CREATOR at id 9.
                    profilePictureUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 6:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    googleIdToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    publicKeyCredential = SafeParcelReader.createParcelable(parcel, header, wj.x_2.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped instead of failing, so extra fields do not stop
                    // decoding.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked after the loop, so it tests whether the last field ended exactly at the recorded
        // end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows ids 1 to 9; a null id here makes the constructor's non-empty
        // check fail.
        return new SignInCredential(id, displayName, givenName, familyName, profilePictureUri, password, googleIdToken, phoneNumber, publicKeyCredential);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a SignInCredential array, so callers can cast it to that type.
        return new SignInCredential[i];
    }
}
