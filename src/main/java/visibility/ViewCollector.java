/*
 * Gathers, once per checking cycle, which active impressions are visible and which are hidden, and
 * for each visible one records its view, its chain of visible ancestors and the views it
 * references. collect fills these maps and sets. During the view walk, takeAdId and takeKeywords
 * hand each entry out once, and markObstructed switches the cycle into obstruction mode, which
 * getViewType reads. clear must run before the next cycle, because the collections only grow until
 * it does.
 */
package visibility;

import android.view.View;
import android.view.ViewParent;

import helpers.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import registry.ImpressionRegistry;

import session.Impression;

import view.weakref.ViewWeakReference;

/**
 * Keeps impression data for an impression checking cycle.
 */
public class ViewCollector {
    /**
     * Maps each tracked view to its impression id; entries are removed as the walk consumes them.
     */
    public final HashMap<View, String> idsByView = new HashMap<>();
    public final HashMap<View,ArrayList<String>> keywordsByView = new HashMap<>();

    public final HashSet<View> parentViews = new HashSet<View>();
    public final HashSet<String> visibleIds = new HashSet<String>();
    public final HashSet<String> hiddenIds = new HashSet<String>();

    /**
     * Set by markObstructed once a tracked view has been reached in the walk, and reset only by
     * clear.
     */
    public boolean hasObstruction;
    public void collect()
    {
        ImpressionRegistry session = ImpressionRegistry.getInstance();
        // Without a registry instance nothing is collected and every set stays as it was.
        if (session == null) return;

        for (Impression impression : session.getImpressions())
        {
            View view = impression.getView();

            // Inactive impressions count as neither visible nor hidden, so they reach neither id
            // set.
            if (impression.isActive()) {
                if ((view != null) && isVisibleInHierarchy(view))
                {
                    visibleIds.add(impression.getId());
                    idsByView.put(view, impression.getId());
                    addToViews(impression);
                } else {
                    hiddenIds.add(impression.getId());
                }
            }
        }
    }

    /**
     * Removes the entry it returns, so a second call for the same view gives null; this way each
     * tracked view is marked at most once per cycle.
     */
    public String takeAdId(View view)
    {
        if (idsByView.size() == 0)
        {
            return null;
        }

        String id = idsByView.get(view);

        if (id != null)
        {
            idsByView.remove(view);
        }

        return id;
    }

    public ArrayList<String> takeKeywords(View view)
    {
        if (keywordsByView.size() == 0)
        {
            return null;
        }

        ArrayList<String> keywords = keywordsByView.get(view);

        if (keywords != null)
        {
            keywordsByView.remove(view);
            // Sorts the stored list in place so the ids come out in order; for example, [b, a]
            // becomes [a, b].
            Collections.sort(keywords);
        }

        return keywords;
    }

    public void clear(){
        idsByView.clear();
        keywordsByView.clear();
        parentViews.clear();
        visibleIds.clear();
        hiddenIds.clear();

        hasObstruction = false;

    }

    public void markObstructed() { hasObstruction = true;}

    public HashSet<String> getVisibleIds()
    {
        return visibleIds;
    }

    public HashSet<String> getHiddenIds()
    {
        return hiddenIds;
    }

    /**
     * The parent check runs first, so an ancestor of a tracked view stays PARENT_VIEW even after
     * an obstruction was marked. Any other view is UNDERLYING_VIEW until then and OBSTRUCTION_VIEW
     * afterwards.
     */
    public ViewType getViewType(View view)
    {
        if(parentViews.contains(view))
        {
            return ViewType.PARENT_VIEW;
        }
        if(hasObstruction)
        {
            return ViewType.OBSTRUCTION_VIEW;
        }
        return ViewType.UNDERLYING_VIEW;
    }

    /**
     * Checks whether this view is visible in its hierarchy. The view
     * needs window focus, and it and all its ancestors must pass the
     * visibility check. When they do, they are all recorded as parent views.
     * @param view the view to check for hierarchy visibility
     * @return whether the view and its ancestors are visible
     */
    public final boolean isVisibleInHierarchy(View view)
    {
        if (!view.hasWindowFocus())
        {
            return false;
        }

        // Ancestors go into a local set and are copied to parentViews only when the whole chain
        // passes, so a view behind an invisible ancestor leaves no parent views behind.
        HashSet<View> parents = new HashSet<>();
        View curView = view;
        while (curView != null)
        {
            if (ViewHelper.isVisible(curView))
            {
                parents.add(curView);
                ViewParent curParent = curView.getParent();
                // The walk ends at the first parent that is not a View.
                curView = curParent instanceof View ? (View) curParent : null;
            }
            else
            {
                return false;
            }
        }
        parentViews.addAll(parents);

        return true;
    }

    public final void addToViews(Impression impression)
    {
        // References that return null are skipped.
        for (ViewWeakReference v : impression.getViewReferences())
        {
            View view = v.get();
            if (view == null)
            {
                continue;
            }

            addKeyword(view, impression);
        }
    }

    public final void addKeyword(View view, Impression impression)
    {
        ArrayList<String> kw = keywordsByView.get(view);
        if (kw == null)
        {
            kw = new ArrayList<>();
            keywordsByView.put(view, kw);
        }

        // One view can collect several ids, one per impression that references it, and a repeated
        // reference adds the same id again.
        kw.add(impression.getId());
    }
}
