/*
 * Runs once, on the first pre-draw after registration, and removes itself before doing anything
 * else. When the retriever yields a root view, it filters and renames the shared-element views.
 * Then, if a transition is set, it narrows sharedViews to views that are not shared elements and
 * hands them on with the transition. Returning true lets the draw proceed.
 */
package unnamed;

import android.support.v4.app.FragmentTransitionCompat21;
import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final FragmentTransitionCompat21.ViewRetriever retriever;
    final Map names;
    final Map sharedElements;
    final Transition transition;
    final ArrayList sharedViews;

    public SharedElementPreDrawListener(View pView, FragmentTransitionCompat21.ViewRetriever pRetriever,
                                        Map pNames, Map pSharedElements, Transition pTransition,
                                        ArrayList pSharedViews) {
        view = pView;
        retriever = pRetriever;
        names = pNames;
        sharedElements = pSharedElements;
        transition = pTransition;
        sharedViews = pSharedViews;
    }


    @Override
    public final boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        View root = retriever.getView();
        if (root != null) {
            if (!names.isEmpty()) {
                FragmentTransitionCompat21.a(sharedElements, root);
                // Keeps only the entries whose key is one of the values in names, dropping views
                // that no mapping points at.
                sharedElements.keySet().retainAll(names.values());

                Iterator iterator = names.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Each names entry maps a key to a target name, and the view stored under the
                    // target is given the key as its transition name. For example, an entry from
                    // "hero" to "photo" renames the view stored at "photo" to "hero".
                    String target = (String) entry.getValue();
                    View view = (View) sharedElements.get(target);
                    if (view != null) {
                        view.setTransitionName((String) entry.getKey());
                    }
                }
            }
            if (transition != null) {
                FragmentTransitionCompat21.a(sharedViews, root);
                sharedViews.removeAll(sharedElements.values());
                FragmentTransitionCompat21.b(transition, sharedViews);
            }
        }
        return true;
    }
}
