/*
 * Immutable key/value entry that also serves as a link in a doubly linked list: key and value are
 * fixed, while next and previous are rewired by the owning list. Equality needs another Node with
 * equal key and equal value, and hashCode XORs the two hashes as Map.Entry expects; both read key
 * and value, so neither may be null.
 */
package app.collect;

import java.util.Map;

public final class Node implements Map.Entry {
    public final Object key;
    public Node next;
    public Node previous;
    public final Object value;

    public Node(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Node)) {
            return false;
        }
        Node entry = (Node) object;
        if (this.key.equals(entry.key)) {
            if (this.value.equals(entry.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Object object2 = this.value;

        return this.key.hashCode() ^ object2.hashCode();
    }

    @Override
    public final Object setValue(Object object) {
        // Entries are read-only, so a new value needs a new Node.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public final String toString() {

        return this.key + "=" + this.value;
    }
}
