/*
 * Adds nothing to BaseWrapper; it only passes the wrapped element on.
 */
package focus.util;

public final class NodeWrapper extends BaseWrapper {
    public NodeWrapper(WrappedElement element) {
        super(element);
    }
}
