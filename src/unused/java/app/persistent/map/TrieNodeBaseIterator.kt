package app.persistent.map

/**
 * Depth-first walk over a hash trie. The iterators array holds one cursor per level, and
 * currentIndex names the level whose cursor sits on the next value.
 */
abstract class TrieNodeBaseIterator(node: TrieNode, val iterators: Array<TrieNodeIteratorState>) : Iterator<Any?> {
    var currentIndex: Int = 0
    private var hasMore: Boolean = true

    init {
         iterators[0].apply {
             buffer = node.buffer
             // Each node stores its entries as two slots, a key then a value, before its child
             // nodes. For example, dataMap 0b1011 gives 3 entries and size 6.
             size = Integer.bitCount(node.dataMap) * 2
             index = 0
         }
        currentIndex = 0
        advance()
    }

    public fun advance() {
        var index = currentIndex

        var iIterator = iterators[index]
        // The current cursor still has an unread value.
        if (iIterator.index < iIterator.size) {
            return
        }

        // While we can go back from the leaf iterator
        while (index >= 0) {
            val nextIndex = index - 1
            // Try to find in the buffer
            var found = findNextValueIndex(index)

            // If not found, skip the current child node and search again
            if (found == -1) {
                iIterator = iterators[index]
                // Step past a child that yielded nothing and try the next sibling.
                if (iIterator.index < iIterator.buffer.size) {
                    iIterator.index++
                    found = findNextValueIndex(index)
                }
            }

            if (found != -1) {
                currentIndex = found
                return
            }

            // We can't find anything, so move the previous iterator past this node
            if (index > 0) {
                iIterator = iterators[index - 1]
                iIterator.index++
            }

            // Unassign the current iterator
            iIterator = iterators[index]
            iIterator.buffer = TrieNode.EMPTY.buffer
            iIterator.size = 0
            iIterator.index = 0
            // Go back to the previous iterator
            index = nextIndex
        }

        // No level has anything left, so iteration is over.
        hasMore = false
    }

    private fun findNextValueIndex(index: Int): Int {
        var current = iterators[index]
        // Does this iterator have more items to read?
        if (current.index < current.size) {
            return index
        }

        // Have a look at the child items, if there are any
        if (current.index < current.buffer.size) {
            val buffer0 = current.buffer.get(current.index)
            val node = buffer0 as TrieNode

            // Children of level 6 sit at shift 35, beyond the 32 hash bits. They are collision
            // nodes with no dataMap, so their whole buffer holds key/value pairs.
            if (index == 6) {

                // We know the next iterator is a collision node.
                // Set the buffer directly.
                val next = iterators[index + 1]
                next.buffer = node.buffer
                next.size = node.buffer.size
                next.index = 0
            } else {
                val next = iterators[index + 1]

                next.buffer = node.buffer
                next.size = Integer.bitCount(node.dataMap) * 2
                next.index = 0
            }

            // The child item might have values
            return findNextValueIndex(index + 1)
        }

        // Nope, nothing new found in this iterator
        return -1
    }

    override fun hasNext(): Boolean {
        return hasMore;
    }

    override fun next(): Any? {
        if (!hasMore)
            throw NoSuchElementException()

        val result = iterators[currentIndex].next()
        advance()

        return result
    }

    open fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
