// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine that hosts the VR world is
// not rebuilt): a plain view in the place of the engine's surface. No scene runs; the messages the
// app sends the engine with UnitySendMessage are kept, in order, in a queue for whoever plays the
// engine's part (the engine itself would read them), and quit() reports back as the engine does.
// Like the engine's plug-in, it binds the app's UserDataService while it runs, asks it for the
// user's id and keeps the payloads that the service hands it.
package com.unity3d.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import callstatus.UserDataApi;
import callstatus.UserDataCallback;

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

    /** The app's service that the engine's plug-in binds. */
    static final String USER_DATA_SERVICE = "com.selmetro.signalmessenger.dataprovider.UserDataService";

    public static Activity currentActivity;
    private static final List<Message> queue = new ArrayList<>();

    private final IUnityPlayerLifecycleEvents events;
    private final List<Message> received = new ArrayList<>();
    private UserDataApi userData;
    private String userId;
    private boolean bound;

    private final UserDataCallback callback = new UserDataCallback.Stub() {
        @Override
        public void onPayload(String payload, String groupId) {
            synchronized (received) {
                received.add(new Message(groupId, "OnPayload", payload));
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            userData = UserDataApi.Stub.asInterface(service);
            if (userData == null) {
                return;
            }
            try {
                userData.registerCallback(callback);
                userId = userData.requestUserId();
            } catch (RemoteException e) {
                userData = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            userData = null;
        }
    };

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
        if (!bound) {
            Intent intent = new Intent().setClassName(getContext(), USER_DATA_SERVICE);
            bound = getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** The signed-in user's id as UserDataService gave it, null before it answered. */
    public String getUserId() {
        return userId;
    }

    /** Takes the payloads UserDataService handed the engine so far (gameObject holds the group id). */
    public List<Message> takeReceivedPayloads() {
        synchronized (received) {
            List<Message> taken = new ArrayList<>(received);
            received.clear();
            return taken;
        }
    }

    public void pause() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void quit() {
        events.onUnityPlayerQuitted();
    }

    public void destroy() {
        if (bound) {
            try {
                if (userData != null) {
                    userData.unregisterCallback(callback);
                }
            } catch (RemoteException ignored) {
            }
            getContext().unbindService(connection);
            bound = false;
            userData = null;
        }
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }
}
