/*
 * Walks a chain of Nodes from begin to end inclusive, following next when route is 0 and previous
 * otherwise. visit is the node next() returns and trip the last node to return; returning trip, or
 * having a null trip, ends iteration. As a ModificationListener it is told of a removal while the
 * removed node is still linked, and moves visit and trip off it.
 */
package app.collect;

import java.util.Iterator;

public final class DirectionalIterator extends ModificationListener implements Iterator {
    public final int route;
    public Node trip;
    public Node visit;

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.visit != null;
    }

    public DirectionalIterator(Node begin, Node end, int route) {
        super();
        this.route = route;
        this.trip = end;
        this.visit = begin;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Node result = this.visit;
        Node nextNode = this.trip;
        this.visit = (result == nextNode || nextNode == null) ? null : step(result);
        return result;
    }

    @Override
    public final void onNodeRemoved(Node node) {
        Node node2;
        Node nextNode3;
        Node nextNode = this.trip;
        Node node3 = this.visit;
        // Removing the only node left to visit ends iteration outright.
        if (nextNode == node && node == node3) {
            this.visit = null;
            this.trip = null;
        }
        Node nextNode2 = this.trip;
        // A removed end moves one step back toward the start; for example, ascending over A, B, C
        // with C removed, the end becomes B.
        if (nextNode2 == node) {

            int previous = this.route;
            switch (previous) {
                case 0:
                    node2 = nextNode2.previous;
                    break;

                default:
                    node2 = nextNode2.next;
                    break;

            }
            this.trip = node2;
        }
        Node nextNode4 = this.visit;
        if (nextNode4 != node) {
            return;
        }
        // A removed cursor advances past the node, unless that node was also the end.
        Node nextNode5 = this.trip;
        if (nextNode4 != nextNode5 && nextNode5 != null) {
            nextNode3 = step(nextNode4);
        } else {
            nextNode3 = null;
        }
        this.visit = nextNode3;
    }

    public final Node step(Node current) {
        int i = this.route;
        switch (i) {
            case 0:
                return current.next;

            default:
                return current.previous;
        }
    }
}
