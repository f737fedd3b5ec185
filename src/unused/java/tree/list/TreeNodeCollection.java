/*
 * Adds no members to TreeNodeIterable; it is only a named subtype of it.
 */
package tree.list;

public interface TreeNodeCollection extends TreeNodeIterable {

}
