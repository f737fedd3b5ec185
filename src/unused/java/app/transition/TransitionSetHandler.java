/*
 * Adapts TransitionBase and TransitionGroup to the Object-typed hooks of i1_2, so callers pass
 * transitions as plain Objects and each hook casts them back. Some hooks build groups (i, j, r),
 * some attach targets, listeners or bounds callbacks, and others rewrite targets. b and
 * replaceTargets recurse through a group's children, so targets are added or swapped on leaf
 * transitions. p and q first reset a group's own target list, then hand the work to b or
 * replaceTargets. The class keeps no state of its own.
 */
package app.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.i1_2;

import java.util.ArrayList;

import app.bridge.DelegateHolder;
import cancel.CancelToken;

public class TransitionSetHandler extends i1_2 {

    @Override
    public final void a(View view, Object obj) {
        if (obj != null) {
            ((TransitionBase) obj).addTarget(view);
        }
    }

    @Override
    public final void b(Object obj, ArrayList arrayList) {
        TransitionBase transition = (TransitionBase) obj;
        int size;
        if (transition == null) {
            return;
        }
        if (transition instanceof TransitionGroup) {
            TransitionGroup group = (TransitionGroup) transition;
            size = group.children.size();
            for (int i = 0; i < size; i++) {
                // The index check is repeated against the current child count; an index outside it
                // passes null, which b returns on at once.
                b(i >= 0 && i < group.children.size() ? (TransitionBase) group.children.get(i) : null, arrayList);
            }
            return;
        }
        // A leaf gains every view in arrayList only when i1_2.h accepts both its targetIds and its
        // targets; otherwise it is left unchanged.
        if (i1_2.h(transition.targetIds) && i1_2.h(transition.targets)) {
            int targetCount = arrayList.size();
            for (int i = 0; i < targetCount; i++) {
                transition.addTarget((View) arrayList.get(i));
            }
        }
    }

    @Override
    public final void c(ViewGroup viewGroup, Object obj) {
        TransitionRunner.beginDelayedTransition(viewGroup, (TransitionBase) obj);
    }

    @Override
    public final boolean e(Object obj) {
        return obj instanceof TransitionBase;
    }

    @Override
    public final Object f(Object obj) {
        if (obj != null) {
            return ((TransitionBase) obj).clone();
        }
        return null;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        TransitionBase first = (TransitionBase) obj;
        TransitionBase second = (TransitionBase) obj2;
        TransitionBase third = (TransitionBase) obj3;
        // Cases: with first and second both set, they become children of a new group with ordering
        // 1; with only one set, that one is used as is. If third is null that result is returned,
        // else it and third become children of one more group.
        if (first != null && second != null) {
            TransitionGroup group = new TransitionGroup();
            group.addTransition(first);
            group.addTransition(second);
            group.setOrdering(1);
            first = group;
        } else if (first == null) {
            first = second != null ? second : null;
        }
        if (third == null) {
            return first;
        }
        TransitionGroup combined = new TransitionGroup();
        if (first != null) {
            combined.addTransition(first);
        }
        combined.addTransition(third);
        return combined;
    }

    @Override
    public final Object j(Object obj, Object obj2, Object obj3) {
        // Unlike i, the transitions that are given join one group as siblings, and a group is
        // returned even when all three are null.
        TransitionGroup group = new TransitionGroup();
        if (obj != null) {
            group.addTransition((TransitionBase) obj);
        }
        if (obj2 != null) {
            group.addTransition((TransitionBase) obj2);
        }
        if (obj3 != null) {
            group.addTransition((TransitionBase) obj3);
        }
        return group;
    }

    @Override
    public final void k(Object obj, View view, ArrayList arrayList) {
        ((TransitionBase) obj).addListener(new TargetViewsListener(view, arrayList));
    }

    @Override
    public final void l(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2, Object obj4, ArrayList arrayList3) {
        ((TransitionBase) obj).addListener(new TargetReplaceListener(this, obj2, arrayList, obj3, arrayList2, obj4, arrayList3));
    }

    @Override
    public final void m(View view, Object obj) {
        if (view != null) {
            TransitionBase transition = (TransitionBase) obj;
            Rect rect = new Rect();
            // The same Rect object goes to i1_2.g and then into the BoundsCallback.
            i1_2.g(view, rect);
            transition.setBoundsCallback(new BoundsCallback(rect));
        }
    }

    @Override
    public final void n(Object obj, Rect rect) {
        if (obj != null) {
            ((TransitionBase) obj).setBoundsCallback(new BoundsCallback(rect));
        }
    }

    @Override
    public final void o(Object obj, CancelToken cancelToken, Runnable runnable) {
        TransitionBase transition = (TransitionBase) obj;
        // Cancelling the token reaches a DelegateHolder built from this transition with type 1,
        // while the runnable is handed to a RunnableListener on the transition.
        cancelToken.setOnCancelListener(new DelegateHolder(transition, 1));
        transition.addListener(new RunnableListener(runnable));
    }

    @Override
    public final void p(Object obj, View view, ArrayList arrayList) {
        TransitionGroup group = (TransitionGroup) obj;
        ArrayList list = group.targets;
        // The group's own targets are rebuilt: each view in arrayList is passed with the list to
        // i1_2.d, then view is added to the list. view is also appended to the caller's arrayList,
        // so the b call below gives it to every leaf and the caller sees the extra entry.
        list.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            i1_2.d((View) arrayList.get(i), list);
        }
        list.add(view);
        arrayList.add(view);
        b(group, arrayList);
    }

    @Override
    public final void q(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionGroup group = (TransitionGroup) obj;
        if (group != null) {
            ArrayList list = group.targets;
            // The group's own targets become exactly arrayList2, and then every leaf whose targets
            // match arrayList has them replaced by arrayList2.
            list.clear();
            list.addAll(arrayList2);
            replaceTargets(group, arrayList, arrayList2);
        }
    }

    @Override
    public final Object r(Object obj) {
        // A null input returns null, whereas j always returns a group.
        if (obj == null) {
            return null;
        }
        TransitionGroup group = new TransitionGroup();
        group.addTransition((TransitionBase) obj);
        return group;
    }

    public final void replaceTargets(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionBase transition = (TransitionBase) obj;
        int i = 0;
        int size = 0;
        if (transition instanceof TransitionGroup) {
            TransitionGroup group = (TransitionGroup) transition;
            int childCount = group.children.size();
            while (i < childCount) {
                replaceTargets(i >= 0 && i < group.children.size() ? (TransitionBase) group.children.get(i) : null, arrayList, arrayList2);
                i++;
            }
            return;
        }
        // A leaf changes only when i1_2.h accepts its targetIds and its targets match arrayList in
        // both size and membership. Example: targets [A, B], arrayList [B, A], arrayList2 [C]:
        // sizes 2 and 2 match and all are contained, so C is added, then B and A are removed,
        // leaving [C].
        if (i1_2.h(transition.targetIds)) {
            ArrayList list = transition.targets;
            if (list.size() == arrayList.size() && list.containsAll(arrayList)) {
                // A null arrayList2 leaves size at 0, so matching targets are only removed.
                if (arrayList2 != null) {
                    size = arrayList2.size();
                }
                for (int j = 0; j < size; j++) {
                    transition.addTarget((View) arrayList2.get(j));
                }
                for (int k = arrayList.size() - 1; k >= 0; k--) {
                    transition.removeTarget((View) arrayList.get(k));
                }
            }
        }
    }
}
