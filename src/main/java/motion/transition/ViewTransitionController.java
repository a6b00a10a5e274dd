/*
 * Keeps a list of view transitions for a MotionLayout and fires them on touch, on shared-value
 * changes or by explicit id. Touch events first reach every running animation, then DOWN and UP
 * hit-test cached matching children against transitions that support the action. Shared-value
 * transitions register a ConstraintLayout listener when added. Lookups by id walk the transitions
 * list in insertion order and act on the first match, except addViewsTo, which handles every
 * match. Animations are ticked by updateAnimations, and removals queued during a tick take effect
 * after it.
 */
package motion.transition;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class ViewTransitionController {

    /**
     * Every transition is applied against this layout's current state and that state's constraint
     * set.
     */
    public final MotionLayout layout;
    /**
     * Running animations; null until the first addAnimation and again once updateAnimations
     * empties it.
     */
    public ArrayList<PageList.Animation> animations;
    /**
     * Lazy cache of the layout's children that match any transition; addTransition and
     * removeTransition set it to null and the next touch rebuilds it, so children added in between
     * join it only after such a reset.
     */
    public HashSet<View> transitionViews;
    public ArrayList<PageList> transitions = new ArrayList<>();
    public String tag = "ViewTransitionController";
    /**
     * Animations queued by scheduleAnimationRemoval, drained at the end of updateAnimations.
     */
    public ArrayList<PageList.Animation> animationsToRemove = new ArrayList<>();

    public ViewTransitionController(MotionLayout layout) {
        this.layout = layout;
    }

    /**
     * Clearing the view cache makes the next touch include this transition's views. State
     * transition 4 or 5 also registers a shared-value listener that fires on reaching the target
     * value (4) or on any other value (5); other values fire only by touch or explicit calls.
     */
    public void addTransition(final PageList viewTransition) {
        transitions.add(viewTransition);
        transitionViews = null;
        if (viewTransition.getStateTransition() == 4) {
            setupSharedValue(viewTransition, true);
        } else if (viewTransition.getStateTransition() == 5) {
            setupSharedValue(viewTransition, false);
        }
    }

    public void addAnimation(PageList.Animation animation) {
        if (animations == null) {
            animations = new ArrayList<>();
        }
        animations.add(animation);
    }

    /**
     * Ticks each animation once, then drops the ones queued for removal.
     */
    public void updateAnimations() {
        if (animations == null) {
            return;
        }
        for (PageList.Animation animation : animations) {
            animation.update();
        }
        // Removing after the loop keeps the list unchanged while it is iterated, since an
        // ArrayList for-each throws ConcurrentModificationException on a structural change.
        animations.removeAll(animationsToRemove);
        animationsToRemove.clear();
        // Resetting to null lets onTouchEvent and this method skip their animation work until
        // addAnimation runs again.
        if (animations.isEmpty()) {
            animations = null;
        }
    }

    /**
     * Copies the frames of the first transition with this id into the controller; returns false
     * when no transition has that id.
     */
    public boolean applyMotionController(int viewTransitionId, MotionController motionController) {
        for (PageList viewTransition : transitions) {
            if (viewTransition.getId() == viewTransitionId) {
                viewTransition.frames.applyTo(motionController);
                return true;
            }
        }
        return false;
    }

    /**
     * Changes only the first transition with this id; an unknown id is ignored.
     */
    public void setTransitionEnabled(int id, boolean enable) {
        for (PageList viewTransition : transitions) {
            if (viewTransition.getId() == id) {
                viewTransition.setEnabled(enable);
                break;
            }
        }
    }

    public void invalidateLayout() {
        layout.invalidate();
    }

    /**
     * Reports the enabled flag of the first transition with this id, or false when none matches.
     */
    public boolean isTransitionRunning(int id) {
        for (PageList transition : transitions) {
            if (transition.getId() == id) {
                return transition.isEnabled();
            }
        }
        return false;
    }

    /**
     * start true applies the transition when the value becomes the target; false applies it on any
     * change to a value other than the target.
     */
    public final void setupSharedValue(final PageList viewTransition, final boolean start) {
        final int startId = viewTransition.getSharedValueId();
        final int endId = viewTransition.getSharedValueTarget();

        // Listen for shared value changes and apply the transition to the matching views
        ConstraintLayout.getSharedValues().addListener(viewTransition.getSharedValueId(),
                new androidx.constraintlayout.widget.SharedValues.SharedValuesListener() {
                    @Override
                    public void onNewValue(int id, int value, int oldValue) {
                        // The stored value is updated before the id check, so last is the value
                        // seen by the previous callback.
                        int last = viewTransition.getSharedValue();
                        viewTransition.setSharedValue(value);
                        // Example with target 3: in start mode a change from 1 to 3 applies the
                        // transition to every matching child, and a repeated 3 does nothing
                        // because last equals value; in the other mode a change from 3 to 1
                        // applies it.
                        if (startId == id && last != value) {
                            if (start) {
                                if (endId == value) {
                                    final int count = layout.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        final View view = layout.getChildAt(i);
                                        if (viewTransition.matchesView(view)) {
                                            // State and constraint set are read at the moment of
                                            // the change, per matching child.
                                            final int currentState = layout.getCurrentState();
                                            final androidx.constraintlayout.widget.ConstraintSet constraintSet = layout
                                                    .getConstraintSet(currentState);
                                            viewTransition.applyTransition(
                                                    ViewTransitionController.this, layout,
                                                    currentState, constraintSet, view);
                                        }
                                    }
                                }
                            } else {
                                if (endId != value) {
                                    final int count = layout.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        final View view = layout.getChildAt(i);
                                        if (viewTransition.matchesView(view)) {
                                            final int currentState = layout.getCurrentState();
                                            final androidx.constraintlayout.widget.ConstraintSet constraintSet = layout.getConstraintSet(currentState);
                                            viewTransition.applyTransition(ViewTransitionController.this, layout,
                                                    currentState, constraintSet, view);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Removes only the first transition with this id and clears the view cache so touches stop
     * reaching its views.
     */
    public void removeTransition(int id) {
        PageList viewTransition = null;
        for (PageList v : transitions) {
            if (v.getId() == id) {
                viewTransition = v;
                break;
            }
        }
        if (viewTransition != null) {
            transitionViews = null;
            transitions.remove(viewTransition);
        }
    }

    /**
     * Only queues the animation; it leaves the running list at the next updateAnimations.
     */
    public void scheduleAnimationRemoval(PageList.Animation anim) {
        animationsToRemove.add(anim);
    }

    public void onTouchEvent(MotionEvent ev) {
        final int currentState = layout.getCurrentState();
        // -1 means the layout has no current state, so there is no constraint set to apply
        // against.
        if (currentState == -1) {
            return;
        }

        if (transitionViews == null) {
            transitionViews = new HashSet<>();
            for (PageList pageList : transitions) {
                final int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View view = layout.getChildAt(i);
                    if (pageList.matchesView(view)) {
                        final int id = view.getId();
                        transitionViews.add(view);
                    }
                }
            }
        }

        float x = ev.getX();
        float y = ev.getY();
        Rect rect = new Rect();
        final int action = ev.getAction();

        // Every animation sees every action, including MOVE and CANCEL, before any transition is
        // considered.
        if (animations != null && !animations.isEmpty()) {
            for (PageList.Animation animation : animations) {
                animation.onTouch(action, x, y);
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                final androidx.constraintlayout.widget.ConstraintSet set = layout.getConstraintSet(currentState);
                for (PageList pageList : transitions) {
                    if (pageList.supportsAction(action)) {
                        for (View view : transitionViews) {
                            if (pageList.matchesView(view)) {
                                view.getHitRect(rect);
                                // getHitRect gives the view's bounds within the layout; e.g. a
                                // rect (10,10)-(110,60) contains a touch at (50.7,30.2), truncated
                                // to (50,30), but not one at x 110, because the right edge is
                                // exclusive.
                                if (rect.contains((int) x, (int) y)) {
                                    pageList.applyTransition(this, layout, currentState, set, view);
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Each transition with this id, and there may be several, receives in one batch only the views
     * its acceptsView allows; a transition accepting none is skipped.
     */
    public void addViewsTo(int transitionId, View... views) {
        final ArrayList<View> target = new ArrayList<>();
        for (PageList transition : transitions) {
            if (transition.getId() != transitionId) {
                continue;
            }
            for (View view : views) {
                if (transition.acceptsView(view)) {
                    target.add(view);
                }
            }
            if (!target.isEmpty()) {
                applyToViews(transition, target.toArray(new View[0]));
                // Clearing lets the same list collect views for the next matching transition.
                target.clear();
            }
        }
    }

    /**
     * Mode 2 applies with a null constraint set and no current-state check; any other mode needs a
     * current state and its constraint set, otherwise nothing is applied.
     */
    public final void applyToViews(PageList transition, View... views) {
        int currentState = layout.getCurrentState();
        if (transition.mode != 2) {
            if (currentState == -1) {
                layout.toString();
                return;
            }
            final androidx.constraintlayout.widget.ConstraintSet cs = layout.getConstraintSet(currentState);
            if (cs == null) {
                return;
            }
            transition.applyTransition(this, layout, currentState, cs, views);
        } else {
            transition.applyTransition(this, layout, currentState, null, views);
        }
    }
}
