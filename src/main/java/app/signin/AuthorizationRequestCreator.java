/*
 * Rebuilds an AuthorizationRequest from a parcel in the safe-parcel layout: an object header that
 * yields an end offset, then fields that each begin with a header int whose low 16 bits carry the
 * field id. createFromParcel reads fields in whatever order they arrive until the data position
 * reaches that end. Ids it does not know are skipped, and absent ids keep their null or false
 * defaults. It then checks the final position against the end before calling the constructor, and
 * newArray supplies typed arrays for the Parcelable.Creator contract.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import ej.SafeParcelReader;

import java.util.ArrayList;

public final class AuthorizationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned offset bounds the field loop below and is checked again by ensureAtEnd once
        // the loop finishes.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field id missing from the parcel leaves its default here; for example, a parcel
        // without field 8 yields useLegacyAuthorization false.
        ArrayList<Scope> scopes = null;
        String ownPackage = null;
        Account account = null;
        String hostedDomain = null;
        String sessionId = null;
        boolean force = false;
        boolean requestOnlyOnePermission = false;
        boolean useLegacyAuthorization = false;

        while (parcel.dataPosition() < end) {
            // Reading the header advances the position by four bytes, and each reader below
            // consumes that field's payload so that the next iteration lands on the next header;
            // header 0x00080003 casts to 3 and selects force.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    // Scopes are decoded one by one with Scope.CREATOR into a new list; if id 1 is
                    // absent, scopes stays null.
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 2:
                    ownPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    force = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    requestOnlyOnePermission = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 6:
                    hostedDomain = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    sessionId = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    useLegacyAuthorization = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Unknown ids are stepped over instead of failing, so a parcel that carries extra
                // fields still decodes.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Runs only after the loop exits, so it checks that the last field read finished at the
        // recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1 through 8 in order, matching the case labels above.
        return new AuthorizationRequest(scopes, ownPackage,
                force, requestOnlyOnePermission, account,
                hostedDomain, sessionId, useLegacyAuthorization);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an AuthorizationRequest array, so callers can cast the result to that element
        // type.
        return new AuthorizationRequest[i];
    }
}
