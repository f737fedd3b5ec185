/*
 * Adds no members to TreeNodeCollection; it is only a named subtype of it.
 */
package tree.list;

public interface TreeNodeList extends TreeNodeCollection {

}
