/*
 * IterableMap that also keeps a key-to-node HashMap, so findEntry is one hash lookup instead of a
 * list scan; put and remove keep that index matching the linked list.
 */
package app.collect;

import java.util.HashMap;

public final class IndexedIterableMap extends IterableMap {
    public final HashMap index;

    public IndexedIterableMap() {
        this.index = new HashMap();
    }

    @Override
    public final Node findEntry(Object obj) {
        return (Node) this.index.get(obj);
    }

    @Override
    public final Object put(Object key, Object v) {
        Node entry = findEntry(key);
        if (entry != null) {
            // An existing key keeps its old value, which is returned; nothing is replaced.
            return entry.value;
        }
        HashMap index = this.index;
        Node newEntry = new Node(key, v);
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
        index.put(key, newEntry);
        return null;
    }

    @Override
    public final Object remove(Object key) {
        // super.remove must run first, since it finds the node through findEntry, which reads this
        // index.
        Object ret = super.remove(key);
        this.index.remove(key);
        return ret;
    }
}
