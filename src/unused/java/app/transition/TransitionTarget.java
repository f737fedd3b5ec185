/*
 * Mutable record linking a view and its name to a transition, its bounds and its listener set.
 */
package app.transition;

import android.view.View;

public final class TransitionTarget {
    public TransitionBase transition;

    public View view;
    public String name;

    public TransitionBounds bounds;

    public TransitionListenerSet listenerSet;
}
