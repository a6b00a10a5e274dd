// Stand-in for Capacitor's com.getcapacitor.BridgeActivity (Capacitor is not served by a
// registry): an activity whose content is the web app's WebView, with a Bridge to its plugins.
package com.getcapacitor;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;

    /** The config argument of the 3.x signature is not read by this stand-in. */
    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins, Object config) {
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, plugins);
        webView.loadUrl("https://localhost/");
    }

    public Bridge getBridge() {
        return bridge;
    }
}
