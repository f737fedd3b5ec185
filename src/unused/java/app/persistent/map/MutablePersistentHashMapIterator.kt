/*
 * Iterates a persistent hash map builder's trie and supports removal while iterating. next checks
 * the builder's modCount against a snapshot, then records the key it is about to return. remove
 * deletes that key through the builder, which can restructure the trie. Because of this, the path
 * of iterator states is rebuilt from the builder's root to the entry that was next, and the
 * snapshot is refreshed.
 */
package app.persistent.map

import java.util.ConcurrentModificationException

open class MutablePersistentHashMapIterator(
    private val builder: PersistentHashMapBuilder,
    iterators: Array<TrieNodeIteratorState>
) : TrieNodeBaseIterator(builder.node, iterators) {

    private var lastKey: Any? = null
    private var canRemove: Boolean = false
    private var expectedModCount = builder.modCount

    /**
     * The key is captured before super.next moves the index past it.
     */
    override fun next(): Any? {
        if (builder.modCount != expectedModCount) throw ConcurrentModificationException()
        if (!hasNext()) throw NoSuchElementException()

        val state = iterators[currentIndex]
        lastKey = state.buffer[state.index]
        canRemove = true

        return super.next()
    }

    override fun remove() {
        // Only one removal is allowed per call to next.
        if (!canRemove) throw IllegalStateException()

        // The upcoming key is read before removal, because removal can replace the buffers that
        // the stored states point at.
        if (hasNext()) {
            val state = iterators[currentIndex]
            val currentKey = state.buffer[state.index]
            builder.remove(lastKey)

            lastKey = null
            canRemove = false

            seekKey(currentKey.hashCode(), builder.node, currentKey, 0)
        } else {
            builder.remove(lastKey)
            lastKey = null
            canRemove = false
        }

        // Refreshing the snapshot keeps this iterator's own removal from triggering
        // ConcurrentModificationException on the next call.
        expectedModCount = builder.modCount
    }

    // Rebuilds the iterator path so that it points at the given key
    private fun seekKey(keyHash: Int, node: TrieNode, key: Any?, level: Int) {
        // Each level consumes 5 hash bits. For example, level 2 uses shift 10.
        val shift = level * 5

        // Beyond the maximum depth the node is a collision node, scanned linearly
        if (shift > 30) {
            // Past shift 30 (level 7, shift 35), the node is scanned from slot 0 in steps of 2
            // until the key matches by equality.
            val state = iterators[level]
            state.buffer = node.buffer
            state.size = node.buffer.size
            state.index = 0

            while (state.buffer[state.index] != key) {
                iterators[level].index += 2
            }

            currentIndex = level
            return
        }

        val segment: Int = segment(keyHash, shift)
        val bit = 1 shl segment

        // The key is stored in this node. The readable size is 2 slots per dataMap bit, so 3 bits
        // give size 6.
        if (node.hasEntryAt(bit)) {
            val entryIndex: Int = node.entryIndex(bit)
            iterators[level].apply {
                buffer = node.buffer
                size = Integer.bitCount(node.dataMap) * 2
                index = entryIndex
            }
            currentIndex = level
            return
        }

        // Otherwise the search descends into the child, and this level's index is left pointing at
        // the child's slot so iteration resumes there.
        val nodeIndex: Int = node.nodeIndex(bit)
        val newNode: TrieNode = node.getNode(nodeIndex)
        iterators[level].apply {
            buffer = node.buffer
            size = Integer.bitCount(node.dataMap) * 2
            index = nodeIndex
        }
        seekKey(keyHash, newNode, key, level + 1)
    }
}
