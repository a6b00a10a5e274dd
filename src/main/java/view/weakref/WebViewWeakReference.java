/*
 * Weak reference to a WebView that does not stop it from being garbage collected.
 */
package view.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewWeakReference extends WeakReference<WebView> {
    public WebViewWeakReference(WebView referent) {
        super(referent);
    }
}
