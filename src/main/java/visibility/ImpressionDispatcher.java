/*
 * Turns impression updates into tasks on a TaskQueue instead of handling them itself: reset,
 * sendRemoved and sendAdded each wrap their arguments together with this object and enqueue the
 * result. Because this object is passed as the StateTask.StateHolder, the tasks read and replace
 * currentObject through getState and setState, so that JSON object is the state they share.
 */
package visibility;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

import tasks.AddTask;
import tasks.RemoveTask;
import tasks.ResetTask;
import tasks.StateTask;
import tasks.TaskQueue;

public class ImpressionDispatcher implements StateTask.StateHolder {
    public final TaskQueue queue;

    public JSONObject currentObject;
    @VisibleForTesting
    @Override
    public void setState(JSONObject object)
    {
        this.currentObject = object;
    }

    @VisibleForTesting
    @Override
    public JSONObject getState()
    {
        return currentObject;
    }

    public ImpressionDispatcher(TaskQueue queue) {
        this.queue = queue;
    }

    public void reset() {
        queue.enqueue(new ResetTask(this));
    }

    public void sendRemoved(JSONObject payload, HashSet<String> ids, double timestamp) {
        queue.enqueue(new RemoveTask(this, ids, payload, timestamp));
    }

    public void sendAdded(JSONObject payload, HashSet<String> ids, double timestamp) {
        queue.enqueue(new AddTask(this, ids, payload, timestamp));
    }
}
