/*
 * Wraps the platform fingerprint manager behind SDK checks so callers can query hardware and
 * enrollment and start authentication using library-neutral types. Below SDK 23 the queries return
 * false and authenticate does nothing. At 23 and above, each call looks up the platform manager
 * again through Api23Impl, and a null manager gives those same results. authenticate converts the
 * wrapper crypto object and the AndroidX cancellation signal into platform types, then wraps the
 * callback in an adapter that turns the platform result back into an AuthResult. All direct
 * platform calls are inside Api23Impl.
 */
package fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.annotation.RequiresPermission;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;


@Deprecated
public class FingerprintManagerCompat {
    /**
     * Set once in the constructor and used for every lookup of the platform manager. Nothing is
     * cached, so each query repeats that lookup.
     */
    public final Context context;

    public FingerprintManagerCompat(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call. Separate instances share nothing except the context
     * passed in.
     */
    @NonNull
    public static FingerprintManagerCompat from(@NonNull Context context) {
        return new FingerprintManagerCompat(context);
    }

    /**
     * Returns false below SDK 23, when no manager is found, or when the platform reports no
     * enrolled fingerprints. The && short-circuits, so the platform is never called with a null
     * manager.
     */
    @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
    public boolean hasEnrolledFingerprints() {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fpMgr = getFingerprintManagerOrNull(context);
            return fpMgr != null && Api23Impl.hasEnrolledFingerprints(fpMgr);
        } else {
            return false;
        }
    }

    /**
     * Follows the same rules as hasEnrolledFingerprints, but asks the platform whether fingerprint
     * hardware is present.
     */
    @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
    public boolean isHardwareDetected() {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fpMgr = getFingerprintManagerOrNull(context);
            return fpMgr != null && Api23Impl.isHardwareDetected(fpMgr);
        } else {
            return false;
        }
    }

    /**
     * Below SDK 23, or when no manager exists, this returns without calling any callback method.
     * Code that waits for a result therefore never hears back in those cases.
     */
    @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
    public void authenticate(@Nullable CryptoObjectWrapper crypto,
            int flags, @Nullable androidx.core.os.CancellationSignal cancel,
            @NonNull AuthCallback callback, @Nullable Handler handler) {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fpMgr = getFingerprintManagerOrNull(context);
            if (fpMgr != null) {
                // A null AndroidX signal becomes a null platform signal. Otherwise the object it
                // wraps is cast to the platform CancellationSignal type.
                CancellationSignal platformCancel = cancel != null ? (CancellationSignal) cancel.getCancellationSignalObject() : null;
                // A new adapter is created for each authentication, so each request forwards only
                // to its own callback.
                FingerprintManager.AuthenticationCallback cb = createAuthenticationCallback(callback);

                // A null crypto argument unwraps to null, so authentication then starts without a
                // crypto object.
                Api23Impl.authenticate(
                        fpMgr, unwrapCryptoObject(crypto), platformCancel, flags, cb, handler);
            }
        }
    }

    /**
     * Returns null above SDK 23 when the device does not report the fingerprint feature.
     */
    @Nullable
    @RequiresApi(23)
    public static FingerprintManager getFingerprintManagerOrNull(@NonNull Context context) {
        return Api23Impl.getFingerprintManager(context);
    }

    // Callback class for authentication. Corresponds to
    // FingerprintManager.AuthenticationCallback.
    public abstract static class AuthCallback {
        /**
         * Every method has an empty default body, so a subclass overrides only the events it
         * needs.
         */
        public void onAuthenticationError(int errMsgId, CharSequence errString) { }
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) { }
        public void onAuthenticationSucceeded(AuthResult result) { }
        public void onAuthenticationFailed() { }
    }

    // Container class for crypto objects.  Corresponds to
    // FingerprintManager.CryptoObject.
    public static class CryptoObjectWrapper {
        /**
         * Each constructor sets exactly one of these three fields and leaves the other two null.
         * Wrap and unwrap rely on that rule.
         */
        public final Signature mSignature;
        public final Cipher mCipher;
        public final Mac mMac;

        public CryptoObjectWrapper(@NonNull Signature signature) {
            mSignature = signature;
            mCipher = null;
            mMac = null;
        }

        public CryptoObjectWrapper(@NonNull Cipher cipher) {
            mCipher = cipher;
            mSignature = null;
            mMac = null;
        }

        public CryptoObjectWrapper(@NonNull Mac mac) {
            mMac = mac;
            mCipher = null;
            mSignature = null;
        }

        @Nullable
        public Signature getSignature() {
            return mSignature;
        }

        @Nullable
        public Cipher getCipher() {
            return mCipher;
        }

        @Nullable
        public Mac getMac() {
            return mMac;
        }
    }

    /** Authentication result
     *
     * @see AuthCallback
     */
    public static final class AuthResult {
        /**
         * The wrapper can be null when the platform result held no crypto object, or held one with
         * no cipher, signature or mac.
         */
        public AuthResult(CryptoObjectWrapper crypto) {
            mCryptoObject = crypto;
        }

        public final CryptoObjectWrapper mCryptoObject;

        /** Obtain the crypto object associated with this transaction. */
        public CryptoObjectWrapper getCryptoObject() { return mCryptoObject; }
    }

    @RequiresApi(23)
    public static CryptoObjectWrapper wrapCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        return Api23Impl.wrapCryptoObject(cryptoObject);
    }

    @RequiresApi(23)
    public static FingerprintManager.CryptoObject unwrapCryptoObject(
            CryptoObjectWrapper cryptoObjectWrapper) {
        return Api23Impl.unwrapCryptoObject(cryptoObjectWrapper);
    }

    /**
     * Returns a new adapter that forwards platform events to the given callback. A null callback
     * is stored as is and fails on the first event.
     */
    @RequiresApi(23)
    public static FingerprintManager.AuthenticationCallback createAuthenticationCallback(
            final AuthCallback callback) {
        return new AuthenticationCallbackAdapter(callback);
    }

    /**
     * Passes error, help and failure events through unchanged. Only the success event converts
     * data, from the platform result to an AuthResult.
     */
    @RequiresApi(23)
    private static class AuthenticationCallbackAdapter extends FingerprintManager.AuthenticationCallback {
        final AuthCallback callback;

        AuthenticationCallbackAdapter(AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            this.callback.onAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            this.callback.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // For example, a platform result holding a cipher becomes a CryptoObjectWrapper with
            // only mCipher set, inside a new AuthResult. A result with no crypto object gives an
            // AuthResult that holds null.
            this.callback.onAuthenticationSucceeded(new AuthResult(wrapCryptoObject(Api23Impl.getCryptoObject(result))));
        }

        @Override
        public void onAuthenticationFailed() {
            this.callback.onAuthenticationFailed();
        }
    }

    /**
     * Takes Object parameters and casts them to platform types, so passing an object of any other
     * type throws ClassCastException.
     */
    @RequiresApi(23)
    public static class Api23Impl {

        @DoNotInline
        public static FingerprintManager getFingerprintManager(Context context) {
            // At exactly SDK 23 the service is returned without checking the feature flag. Later
            // versions return it only when the package manager reports FEATURE_FINGERPRINT, and
            // otherwise return null.
            if (Build.VERSION.SDK_INT == 23) {
                return context.getSystemService(FingerprintManager.class);
            } else if (Build.VERSION.SDK_INT > 23
                    && context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_FINGERPRINT)) {
                return context.getSystemService(FingerprintManager.class);
            }
            return null;
        }

        @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
        @DoNotInline
        public static void authenticate(Object fingerprintManager, Object crypto, CancellationSignal cancel, int flags,
                Object callback, Handler handler) {
            ((FingerprintManager) fingerprintManager).authenticate((FingerprintManager.CryptoObject) crypto,
                    cancel, flags, (FingerprintManager.AuthenticationCallback) callback, handler);
        }

        @DoNotInline
        public static CryptoObjectWrapper wrapCryptoObject(
                Object cryptoObject) {
            if (cryptoObject != null) {
                FingerprintManager.CryptoObject platformCrypto =
                        (FingerprintManager.CryptoObject) cryptoObject;
                // Checks cipher, then signature, then mac, and the first non-null one wins. If
                // none is set, the result is null, the same as for null input.
                if (platformCrypto.getCipher() != null) {
                    return new CryptoObjectWrapper(platformCrypto.getCipher());
                } else if (platformCrypto.getSignature() != null) {
                    return new CryptoObjectWrapper(platformCrypto.getSignature());
                } else if (platformCrypto.getMac() != null) {
                    return new CryptoObjectWrapper(platformCrypto.getMac());
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject unwrapCryptoObject(
                CryptoObjectWrapper cryptoObjectWrapper) {
            // Uses the same cipher, signature, mac order as wrapCryptoObject. A wrapper from any
            // constructor given a non-null argument maps back to one platform CryptoObject.
            if (cryptoObjectWrapper == null) {
                return null;
            } else if (cryptoObjectWrapper.getCipher() != null) {
                return new FingerprintManager.CryptoObject(cryptoObjectWrapper.getCipher());
            } else if (cryptoObjectWrapper.getSignature() != null) {
                return new FingerprintManager.CryptoObject(cryptoObjectWrapper.getSignature());
            } else if (cryptoObjectWrapper.getMac() != null) {
                return new FingerprintManager.CryptoObject(cryptoObjectWrapper.getMac());
            } else {
                return null;
            }
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject getCryptoObject
                (Object result) {
            // Casts the result and returns its crypto object, which can be null. wrapCryptoObject
            // then turns a null into a null wrapper.
            return ((FingerprintManager.AuthenticationResult) result).getCryptoObject();
        }

        @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
        @DoNotInline
        public static boolean hasEnrolledFingerprints(Object fingerprintManager) {
            return ((FingerprintManager) fingerprintManager).hasEnrolledFingerprints();
        }

        @RequiresPermission(android.Manifest.permission.USE_FINGERPRINT)
        @DoNotInline
        public static boolean isHardwareDetected(Object fingerprintManager) {
            return ((FingerprintManager) fingerprintManager).isHardwareDetected();
        }
    }
}
