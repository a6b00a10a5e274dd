/*
 * Attaches bearer tokens kept in a BackupStore to outgoing OkHttp requests and keeps those tokens
 * current. The URL suffix picks the token. Verification and OTP resend calls use the verify token,
 * refresh calls use the refresh token, and every other request uses the access token. Verification
 * replies are parsed to store the first access and refresh tokens. refreshToken stores later
 * tokens through the Retrofit service passed to setRefreshService. An ordinary request rejected
 * with a qualifying 4xx code triggers one refresh and one retry.
 */
package app.auth;

import android.text.TextUtils;

import app.logging.FileLogger;

import com.selmetro.signalmessenger.netutils.RefreshTokenService;
import com.selmetro.signalmessenger.netutils.responses.RefreshTokenResponse;
import com.selmetro.signalmessenger.netutils.responses.VerifyResponse;

import retrofit2.Response;

import java.io.IOException;

import com.google.gson.Gson;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

public class TokenAuthenticator implements Interceptor {
    public static final String TAG = "Authenticator";

    /**
     * Source of every token; the interceptor reads the tokens afresh on each request instead of
     * caching them.
     */
    public final BackupStore storage;
    public Gson jsonParser;
    public final FileLogger logger;
    /**
     * Null until setRefreshService is called; while it is null, refreshToken returns false and no
     * retry happens.
     */
    public RefreshTokenService refreshService;

    public TokenAuthenticator(BackupStore storage) {
        this.storage = storage;
        this.jsonParser = new Gson();
        // May be null; logError and logMessage check it before each use.
        this.logger = FileLogger.peekInstance();
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request modified;
        // Verification call: the bearer is the "verify_token" value from getBackupDirectory, or
        // there is no header when that value is empty.
        if (original.url().toString().endsWith("/verify-sms")) {
            okhttp3.Response response;
            if (!TextUtils.isEmpty(this.storage.getBackupDirectory())) {
                Request.Builder authRequestBuilder = original.newBuilder()
                        .addHeader("Authorization",
                                "Bearer " + this.storage.getBackupDirectory());
                response = chain.proceed(authRequestBuilder.build());
            } else {
                response = chain.proceed(original);
            }
            // string() reads and closes the body, which can be read only once, so the text is kept
            // both for parsing and for rebuilding the response below.
            String responseString = response.body().string();
            MediaType mediaType = response.body().contentType();
            if (response.isSuccessful()) {
                // Only successful replies are parsed. The new access and refresh tokens replace
                // the stored ones, and a null field removes its key.
                VerifyResponse verifyResponse =
                        this.jsonParser.fromJson(
                                responseString, VerifyResponse.class);
                if (verifyResponse != null) {
                    this.storage.setBackupPath((verifyResponse.getAccessToken()));
                    this.storage.setRestoreHost((verifyResponse.getRefreshToken()));
                }
            }

            okhttp3.Response.Builder newResponse = response.newBuilder();

            // A fresh body built from the saved text, so the caller can still read the response.
            newResponse.body(ResponseBody.create(mediaType, responseString));
            return newResponse.build();
        } else if (original.url().toString().endsWith("/resend-otp")) {
            // Same bearer rule as verify-sms, but the response passes through unchanged.
            return TextUtils.isEmpty(this.storage.getBackupDirectory()) ?
                    chain.proceed(original) :
                    chain.proceed(original.newBuilder()
                            .addHeader("Authorization",
                                    "Bearer " + this.storage.getBackupDirectory())
                            .build());
        } else if (original.url().toString().endsWith("/refresh")) {
            // The refresh call carries the refresh token (getSessionId) as its bearer.
            modified = TextUtils.isEmpty(this.storage.getSessionId())
                    ? null
                    : original.newBuilder()
                    .addHeader("Authorization", "Bearer " + this.storage.getSessionId())
                    .build();

            return modified == null ? null : chain.proceed(modified);
        }
        // Any other request goes out unchanged, with no refresh attempted, when no access token is
        // stored.
        if (TextUtils.isEmpty(this.storage.getBackupToken())) {
            return chain.proceed(original);
        }

        okhttp3.Response response = chain.proceed(original.newBuilder()
                .addHeader("Authorization", "Bearer " + this.storage.getBackupToken())
                .build());
        int lowerResponseCode = response.code();
        // Refreshes only on client errors from 401 to 499 other than 404 and 409, and only when a
        // refresh token exists. For example, 401 or 403 qualifies, while 400, 404 and 500 do not.
        if (lowerResponseCode != 404 &&
                lowerResponseCode != 409 &&
                lowerResponseCode > 400 &&
                lowerResponseCode < 500 &&
                !TextUtils.isEmpty(this.storage.getSessionId())) {
            // The first response is closed before the retry. If the refresh fails, it is the one
            // returned.

            if (this.refreshToken()) {
                response.close();
                // A single retry, using the access token that refreshToken just stored; its
                // response is returned whatever its code.
                response = chain.proceed(
                        original.newBuilder()
                                .addHeader("Authorization",
                                        "Bearer " + this.storage.getBackupToken())
                                .build());
            }
        }

        return response;
    }

    public final void logError(Exception e) {
        if (logger != null) {
            logger.logException(e);
        }
    }

    public final void logMessage(String message) {
        if (logger != null) {
            logger.logInfo(TAG, message);
        }
    }

    /**
     * Runs the refresh call synchronously on the interceptor's thread. It returns true only for a
     * successful reply with a body, after storing both new tokens.
     */
    public final boolean refreshToken() {
        String responseText;
        logMessage("Calling refreshToken()");
        if (this.refreshService != null) {

            Response<RefreshTokenResponse> refreshTokenResponse;

            RefreshTokenResponse newRefreshResponse;

            try {
                // Network or conversion failures are logged and give false, so the caller keeps
                // the original response.
                refreshTokenResponse = this.refreshService.refreshToken().execute();
            } catch (Exception e) {
                responseText = "Error refreshToken: ";
                logMessage(responseText + e.getMessage());
                this.logError(e);

                return false;
            }

            logMessage("refreshTokenResponse isSuccessful " + refreshTokenResponse.isSuccessful());

            // These codes mean the refresh itself was rejected, so both tokens are removed. Later
            // requests then go out unauthenticated, and with getSessionId empty, no further
            // refresh is tried.
            if (refreshTokenResponse.code() == 401 ||
                    refreshTokenResponse.code() == 403 || refreshTokenResponse.code() == 422) {
                responseText = refreshTokenResponse.code() + "";
                logMessage("Setting null refresh and access token. refreshTokenResponse call failed with error code " + responseText);
                this.storage.setRestoreHost(null);
                this.storage.setBackupPath(null);
            } else if (refreshTokenResponse.isSuccessful()) {
                newRefreshResponse = refreshTokenResponse.body();
                if (newRefreshResponse != null) {
                    this.storage.setBackupPath(newRefreshResponse.getAccessToken());
                    this.storage.setRestoreHost(newRefreshResponse.getRefreshToken());
                    return true;
                }

                responseText = "newRefreshResponse is null";
                logMessage(responseText);
            } else {
                responseText = "refreshTokenResponse call failed with error code ";
                logMessage(responseText + refreshTokenResponse.code());
            }
        }

        return false;
    }

    /**
     * Needed before any refresh can succeed; it can be replaced at any time.
     */
    public void setRefreshService(RefreshTokenService refreshService) {
        this.refreshService = refreshService;
    }

}
