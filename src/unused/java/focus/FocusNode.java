/*
 * Lets a focus node take part in modifier traversal. Visitors receive the accumulated value and
 * the node, in opposite order for the two traversal directions. Combining returns the node itself
 * when the other modifier is EmptyModifier.INSTANCE, and otherwise returns a CombinedModifier of
 * the two.
 */
package focus;

import func.Visitor;

import tree.TreeNode;

import modifier.CombinedModifier;
import modifier.EmptyModifier;
import modifier.Modifier;
import modifier.Traversable;

public final class FocusNode implements Traversable {
    public TreeNode headNode;
    public TreeNode tailNode;
    public FocusState state;

    @Override
    public final Object acceptVisitor(Object obj, Visitor visitor) {
        return visitor.invoke(obj, this);
    }

    @Override
    public final Object acceptVisitorReversed(Object obj, Visitor visitor) {
        // Same call as acceptVisitor with the two arguments swapped.
        return visitor.invoke(this, obj);
    }

    @Override
    public final Modifier combineWith(Modifier modifier) {
        Traversable traversable = (Traversable) this;
        // The cast throws ClassCastException if the modifier does not implement Traversable.
        Traversable traversable2 = (Traversable) modifier;
        return traversable2 == EmptyModifier.INSTANCE ? traversable : new CombinedModifier(traversable, traversable2);
    }
}
