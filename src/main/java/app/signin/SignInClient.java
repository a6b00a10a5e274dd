/*
 * Client contract for sign-in: starting a sign-in, getting PendingIntents for sign-in or for
 * saving an account-linking token, reading a credential or a phone number back from a returned
 * Intent, and signing out. Those that start work return Task results, while the two Intent readers
 * return directly and may throw yi.b_2.
 */
package app.signin;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sk.Task;

public interface SignInClient extends yi.l_2<EmptyOptions> {
    @NonNull
    Task<BeginSignInResult> beginSignIn(@NonNull BeginSignInRequest request);

    @NonNull
    Task<PendingIntent> getSaveAccountLinkingTokenIntent(@NonNull SaveAccountLinkingTokenRequest request);

    @NonNull
    String getPhoneNumberFromIntent(@Nullable Intent intent) throws yi.b_2;

    @NonNull
    Task<Void> signOut();

    @NonNull
    Task<PendingIntent> getSignInIntent(@NonNull GetSignInIntentRequest request);

    @NonNull
    SignInCredential getSignInCredentialFromIntent(@Nullable Intent intent) throws yi.b_2;
}
