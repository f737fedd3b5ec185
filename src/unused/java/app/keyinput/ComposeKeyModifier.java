/*
 * Modifier element that holds an owner and a mutable InputState. It joins other modifiers through
 * the Traversable fold and then methods.
 */
package app.keyinput;

import androidx.compose.ui.platform.l_2;

import app.function.Visitor;

import app.state.InputState;

import app.modifier.CombinedModifier;
import app.modifier.EmptyModifier;
import app.modifier.Modifier;
import app.modifier.Traversable;

public final class ComposeKeyModifier implements Traversable {
    public final l_2 owner;
    public InputState state;

    public ComposeKeyModifier(l_2 owner) {
        this.owner = owner;
    }

    // region Traversable

    @Override
    public Object foldIn(Object initial, Visitor operation) {
        // foldIn passes the accumulator first and this element second; foldOut swaps that order.
        return operation.visit(initial, this);
    }

    @Override
    public Object foldOut(Object initial, Visitor operation) {
        return operation.visit(this, initial);
    }

    @Override
    public Modifier then(Modifier modifier) {
        Traversable element = (Traversable) modifier;
        // Chaining the empty modifier returns this element itself; anything else becomes a
        // CombinedModifier with this element first. The cast throws ClassCastException if the
        // modifier is not Traversable.
        return element == EmptyModifier.INSTANCE ? this : new CombinedModifier(this, element);
    }

    // endregion

}
