/*
 * ArrayList of TreeNode that also serves as a MutableTreeNodeList. Its lookup and removal
 * overrides return false or -1 at once for any argument that is not a TreeNode, and otherwise
 * delegate to ArrayList.
 */
package tree.list;

import androidx.annotation.Nullable;

import tree.TreeNode;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class TreeNodeArrayList extends ArrayList<TreeNode> implements MutableTreeNodeList {

    public TreeNodeArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final boolean contains(@Nullable Object o) {
        // instanceof is false for null, so null is never searched for, although ArrayList itself
        // would accept it.
        if (!(o instanceof TreeNode)) {
            return false;
        }
        return super.contains((TreeNode) o);
    }

    @Override
    public final int indexOf(@Nullable Object o) {
        if (!(o instanceof TreeNode)) {
            return -1;
        }
        return super.indexOf((TreeNode) o);
    }

    @Override
    public final int lastIndexOf(@Nullable Object o) {
        if (!(o instanceof TreeNode)) {
            return -1;
        }
        return super.lastIndexOf((TreeNode) o);
    }

    @Override
    public final boolean remove(@Nullable Object o) {
        if (!(o instanceof TreeNode)) {
            return false;
        }
        return super.remove((TreeNode) o);
    }

}
