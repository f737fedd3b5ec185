/*
 * Holds a root ItemVector with 16 TreeEntry slots and size 0, so no slot is in use yet; DEFAULT is
 * one shared instance.
 */
package focus;

import tree.TreeEntry;

import collection.ItemVector;

public final class FocusHolder {
    public static final FocusHolder DEFAULT = new FocusHolder();
    public final ItemVector root;

    public FocusHolder() {
        TreeEntry[] entries = new TreeEntry[16];
        ItemVector list = new ItemVector();
        list.content = entries;
        list.size = 0;
        this.root = list;
    }
}
