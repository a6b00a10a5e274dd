// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine that hosts the VR world is
// not rebuilt): a plain view in the place of the engine's surface. No scene runs; the messages the
// app sends the engine with UnitySendMessage are kept, in order, in a queue for whoever plays the
// engine's part (the engine itself would read them), and quit() reports back as the engine does.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** One message to the engine: the game object, its method and the (JSON) argument. */
    public static final class Message {
        public final String gameObject;
        public final String methodName;
        public final String message;

        Message(String gameObject, String methodName, String message) {
            this.gameObject = gameObject;
            this.methodName = methodName;
            this.message = message;
        }
    }

    public static Activity currentActivity;
    private static final List<Message> queue = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(0x1a, 0x23, 0x7e));
        TextView label = new TextView(context);
        label.setText("VR world");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static synchronized void UnitySendMessage(String gameObject, String methodName, String message) {
        queue.add(new Message(gameObject, methodName, message));
    }

    /** Takes the messages sent to the engine so far, oldest first. */
    public static synchronized List<Message> takeMessages() {
        List<Message> taken = new ArrayList<>(queue);
        queue.clear();
        return taken;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void quit() {
        events.onUnityPlayerQuitted();
    }

    public void destroy() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }
}
