/*
 * Insertion-ordered map kept as a doubly linked list of Nodes from head to tail, with size
 * counting them and lookups scanning by key equality. iterator() hands out ascending
 * DirectionalIterators and records each in a weak-keyed map, so remove can tell live iterators
 * about a node before unlinking it, while dropped iterators can be garbage collected. equals,
 * hashCode and toString all walk the list through iterator().
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IterableMap implements Iterable {
    public Node head;
    /**
     * Keys are the registered iterators; the values are never read.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;
    public Node tail;

    public Node findEntry(Object obj) {
        Node currentEntry;
        // Stops at the first node whose key equals obj, or yields null after passing the tail.
        for (currentEntry = this.head; currentEntry != null && !currentEntry.key.equals(obj); currentEntry = currentEntry.next) {
        }
        return currentEntry;
    }

    public Object put(Object k, Object v) {
        Node entry = findEntry(k);
        // put never overwrites: an existing key returns its current value and leaves the list
        // unchanged, while a new key is appended at the tail and null is returned.
        if (entry != null) {
            return entry.value;
        }
        Node newEntry = new Node(k, v);
        this.size++;
        Node temp = this.tail;
        if (temp == null) {
            this.head = newEntry;
            this.tail = newEntry;
        } else {
            temp.next = newEntry;
            newEntry.previous = temp;
            this.tail = newEntry;
        }
        return null;
    }

    public Object remove(Object key) {
        Node entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        // Listeners are notified before unlinking, because they read the removed node's next and
        // previous links to reposition.
        if (!this.iterators.isEmpty()) {
            for (ModificationListener cur : (Set<ModificationListener>) this.iterators.keySet()) {
                cur.onNodeRemoved(entry);
            }
        }
        Node node3 = entry.previous;

        // Splices the node out: A<->B<->C minus B gives A.next = C and C.previous = A; a missing
        // neighbour means the node was head or tail, which then moves.
        if (node3 != null) {
            Node node4 = entry.next;
            node3.next = node4;
        } else {
            this.head = entry.next;
        }
        Node previous = entry.next;
        if (previous != null) {
            previous.previous = node3;
        } else {
            this.tail = node3;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableMap)) {
            return false;
        }
        IterableMap iterableMapVar = (IterableMap) obj;
        // Different sizes are unequal at once; otherwise entries are compared pairwise in list
        // order, so the same pairs in a different order are unequal.
        if (this.size != iterableMapVar.size) {
            return false;
        }
        Iterator iterator = iterator();
        Iterator iterator1 = iterableMapVar.iterator();
        while (true) {
            DirectionalIterator directionalIterator = (DirectionalIterator) iterator;
            if (directionalIterator.hasNext()) {
                DirectionalIterator directionalIterator1 = (DirectionalIterator) iterator1;
                if (directionalIterator1.hasNext()) {
                    Map.Entry entry = (Map.Entry) directionalIterator.next();
                    Object entry1 = directionalIterator1.next();
                    if ((entry == null && entry1 != null) || (entry != null && !entry.equals(entry1))) {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                // Reached when this side is exhausted; the maps are equal only if the other side
                // is exhausted too.
                if (directionalIterator.hasNext() || ((DirectionalIterator) iterator1).hasNext()) {
                    break;
                }
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        Iterator iterator = iterator();
        int i = 0;
        while (true) {
            DirectionalIterator directionalIterator = (DirectionalIterator) iterator;
            if (directionalIterator.hasNext()) {
                // Sums the entry hashes, so the result does not depend on order.
                i += ((Map.Entry) directionalIterator.next()).hashCode();

            } else {
                return i;
            }
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        DirectionalIterator ascendingIterator = new DirectionalIterator(this.head, this.tail, 0);
        this.iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    /**
     * Produces text such as [a=1, b=2], and [] for an empty map.
     */
    public final String toString() {
        StringBuilder sbAppend = new StringBuilder("[");
        Iterator iterator = iterator();
        while (true) {
            DirectionalIterator directionalIterator = (DirectionalIterator) iterator;
            if (directionalIterator.hasNext()) {
                sbAppend.append(((Map.Entry) directionalIterator.next()).toString());
                if (directionalIterator.hasNext()) {
                    sbAppend.append(", ");
                }
            } else {
                sbAppend.append("]");
                return sbAppend.toString();
            }
        }
    }
}
