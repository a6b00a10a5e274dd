/*
 * Lazily creates one shared WebRTC EGL base, preferring the EGL 1.4 variant and falling back to
 * EGL 1.0, both with the plain config. getEglBase is synchronized, so concurrent first calls build
 * the base only once. If both creations throw, it returns null and the next call tries again.
 * release frees the shared base and clears the field, so a later getEglBase builds a new one.
 */
package app.media.capture;

import org.webrtc.EglBase;
import org.webrtc.EglBase14;

public class EglHolder {
    public static EglBase sharedEglBase;

    public static synchronized EglBase getEglBase() {
        if (sharedEglBase == null) {
            int[] configAttributes = EglBase.CONFIG_PLAIN;
            EglBase eglBase = null;
            RuntimeException error;
            try {
                EglBase14 egl14 = org.webrtc.EglBase.createEgl14(configAttributes);
                error = null;
                eglBase = egl14;
            } catch (RuntimeException e) {
                error = e;
            }
            // Fall back to the other EGL variant when the first one could not be created
            if (eglBase == null) {
                try {
                    eglBase = org.webrtc.EglBase.createEgl10(configAttributes);
                    error = null;
                } catch (RuntimeException e) {
                    error = e;
                }
            }
            // The base is cached only on success; when both attempts failed the field stays null
            // and the caller receives null.
            if (error == null) {
                sharedEglBase = eglBase;
            }
        }
        return sharedEglBase;
    }

    public static EglBase.Context getEglBaseContext() {
        EglBase eglBase = getEglBase();
        // Null here means neither EGL variant could be created.
        if (eglBase == null) {
            return null;
        }
        return eglBase.getEglBaseContext();
    }

    public static void release() {
        EglBase eglBase = sharedEglBase;
        if (eglBase != null) {
            eglBase.release();
            sharedEglBase = null;
        }
    }
}
