/*
 * While started, runs a visibility cycle on the main looper about every 200 ms. Each cycle
 * collects tracked views through ViewCollector and walks the view tree through a NodeProcessor,
 * with this object as the child callback. It then hands the results to the ImpressionDispatcher
 * and tells listeners how many views were visited and how long the cycle took. The timer state
 * lives in static fields, and the runnables always work on the instance returned by getInstance.
 * In onChild the collector decides, view by view, whether a view is skipped, recorded as a tracked
 * id or descended into.
 */
package visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import helpers.Clock;
import helpers.JsonHelper;
import helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import processor.NodeProcessor;
import processor.ProcessorFactory;

import tasks.TaskQueue;

/**
 * Periodically walks the tracked views and dispatches their visibility state.
 */
public class VisibilityTracker implements NodeProcessor.ChildCallback {

    public interface Listener {
        void onImpression(int viewCount,long milliseconds);
    }

    public static VisibilityTracker instance = new VisibilityTracker();

    public List<Listener> listeners = new ArrayList<>();
    public ViewCollector viewCollector = new ViewCollector();
    public ImpressionDispatcher dispatcher = new ImpressionDispatcher(new TaskQueue());
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public ProcessorFactory sessionBuilder = new ProcessorFactory();

    public int viewCount;
    public double startTime;

    /**
     * Non-null exactly while the timer runs; startTimer and stopTimer use it as the running flag.
     */
    public static Handler timerHandler = null;
    public static final Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            VisibilityTracker.getInstance().runCycle();
        }
    };

    public static final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecking the handler ends the loop once stopTimer has set it to null, even if this
            // run was already queued.
            if (VisibilityTracker.getTimerHandler() != null) {
                VisibilityTracker.timerHandler.post(VisibilityTracker.processRunnable);
                // Reposts itself, so a new cycle is queued about every 200 ms.
                VisibilityTracker.timerHandler.postDelayed(VisibilityTracker.pollRunnable, 200L);
            }
        }
    };

    public static VisibilityTracker getInstance() {
        return instance;
    }

    public static Handler getTimerHandler() {
        return timerHandler;
    }

    public static ImpressionDispatcher getDispatcher(VisibilityTracker visibilityTracker) {
        return visibilityTracker.dispatcher;
    }

    public static Runnable getProcessRunnable() {
        return processRunnable;
    }

    public static Runnable getPollRunnable() {
        return pollRunnable;
    }

    public static void runTick(VisibilityTracker visibilityTracker) {
        visibilityTracker.runCycle();
    }

    public void start() {
        startTimer();
    }

    public void stop() {
        stopTimer();
    }


    /**
     * The dispatcher reset is posted to the main looper rather than called here, so it runs on the
     * main thread after the work already queued there.
     */
    public void reset() {
        stop();
        listeners.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VisibilityTracker.getDispatcher(VisibilityTracker.this).reset();
            }
        });
    }

    public void addListener(Listener listener) {
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    @Override
    public void onChild(View view, NodeProcessor traverser, JSONObject parent) {
        if(!ViewHelper.isVisible(view)) return;

        ViewType vType = viewCollector.getViewType(view);
        // Underlying views are skipped together with their subtrees and are not counted.
        if (vType == ViewType.UNDERLYING_VIEW) {
            return;
        }
        JSONObject viewJson = traverser.getViewState(view);
        JsonHelper.addChild(parent, viewJson);

        // A tracked view gets its impression id and marks the obstruction, but its children are
        // not walked. Any other kept view gets its keyword ids and is descended into, with parent
        // mode passed on only when it is a parent view.
        if (!tryAddObstructionId(view, viewJson)) {
            addViewInfo(view, viewJson);
            traverseView(view, traverser, viewJson, vType);
        }
        // Counts every view added to the JSON, whether tracked or not.
        viewCount++;
    }

    @VisibleForTesting
    public void sendImpressions() {
        viewCollector.collect();

        double timestamp = Clock.now();

        NodeProcessor traverser = sessionBuilder.getRootProcessor();

        // Hidden ids are sent without a tree walk, using only the state that getViewState(null)
        // returns.
        if (viewCollector.getHiddenIds().size() > 0) {
            JSONObject payload = traverser.getViewState(null);
            dispatcher.sendAdded(payload, viewCollector.getHiddenIds(), timestamp);
        }

        if (viewCollector.getVisibleIds().size() > 0) {
            JSONObject payload = traverser.getViewState(null);
            // The walk starts with a null view and parent mode on, matching the null used to build
            // the payload above.
            traverseView(null, traverser, payload, ViewType.PARENT_VIEW);
            JsonHelper.prepare(payload);
            dispatcher.sendRemoved(payload, viewCollector.getVisibleIds(), timestamp);
        } else {
            // With no visible ids the dispatcher is reset instead of receiving a payload.
            dispatcher.reset();
        }

        // Empties the collector and its obstruction flag so the next cycle starts fresh.
        viewCollector.clear();
    }

    public final void dispatchListeners(long milliseconds) {
        if (listeners.size() > 0) {
            for (Listener listener : this.listeners) {
                listener.onImpression(this.viewCount,milliseconds);
            }
        }
    }

    /**
     * Counters are reset before the walk and listeners are notified after it, so viewCount and the
     * elapsed time cover this cycle only.
     */
    public final void runCycle() {
        resetCounters();
        sendImpressions();
        dispatchDuration();
    }

    public final void resetCounters() {
        viewCount = 0;
        startTime = Clock.now();
    }

    public final void dispatchDuration() {
        // The cast truncates; for example, a difference of 12.7 is reported as 12.
        dispatchListeners((long)(Clock.now() - startTime));
    }

    public final void startTimer() {
        // Calling start again while the timer runs does nothing.
        if (VisibilityTracker.getTimerHandler() == null) {
            timerHandler = new Handler(Looper.getMainLooper());
            // One cycle runs right away and polling begins 200 ms later.
            timerHandler.post(VisibilityTracker.getProcessRunnable());
            timerHandler.postDelayed(VisibilityTracker.getPollRunnable(),200L);
        }
    }

    public final void stopTimer() {
        Handler handler = timerHandler;
        if (handler != null) {
            // Only the pending poll is removed; a cycle that is already queued still runs.
            handler.removeCallbacks(VisibilityTracker.getPollRunnable());
            timerHandler = null;
        }
    }

    public final void addViewInfo(View view, JSONObject context) {
        ArrayList<String> keywords = viewCollector.takeKeywords(view);
        if (keywords == null)
        {
            return;
        }

        JsonHelper.putIds(context, keywords);
    }

    /**
     * Returns true only for a tracked view whose id has not yet been taken this cycle.
     */
    public final boolean tryAddObstructionId(View view, JSONObject context) {
        String id = viewCollector.takeAdId(view);

        if (id == null)
        {
            return false;
        }
        JsonHelper.putId(context, id);
        viewCollector.markObstructed();

        return true;
    }

    public final void traverseView(View view, NodeProcessor traverser, JSONObject context, ViewType vtype) {
        traverser.traverse(view, context, this, vtype == ViewType.PARENT_VIEW);
    }
}
