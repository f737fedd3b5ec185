/*
 * Walks the map's nodes from head by next links, reading head only on the first next() call.
 * started means no node has been returned yet; next() past the end returns null instead of
 * throwing.
 */
package app.collect;

import java.util.Iterator;

public final class ForwardIterator extends ModificationListener implements Iterator {
    public Node current;
    public final IterableMap list;
    public boolean started;

    public ForwardIterator(IterableMap map) {
        this.list = map;
        this.started = true;
    }

    @Override
    public final void onNodeRemoved(Node node) {
        Node node2 = this.current;
        if (node == node2) {
            // Stepping back to the predecessor keeps the following node next in line; removing the
            // head returns to the started state, so iteration restarts from the new head.
            node = node2.previous;
            this.current = node;
            this.started = node == null;
        }
    }

    public final boolean hasNext() {
        if (this.started) {
            return this.list.head != null;
        }
        return (this.current == null || this.current.next == null) ? false : true;
    }

    public final Object next() {
        if (this.started) {
            this.started = false;
            this.current = this.list.head;
        } else {
            this.current = this.current != null ? this.current.next : null;
        }
        return this.current;
    }
}
