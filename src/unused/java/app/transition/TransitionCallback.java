/*
 * Callbacks for the start, end and cancel of a transition, plus add and remove, which receive the
 * TransitionBase involved.
 */
package app.transition;

public interface TransitionCallback {
    public abstract void onAdd(TransitionBase transitionBase);

    public abstract void onCancel();

    public abstract void onEnd();

    public abstract void onRemove(TransitionBase transitionBase);

    public abstract void onStart();
}
