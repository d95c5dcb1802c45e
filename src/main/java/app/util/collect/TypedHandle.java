/*
 * Adds no members to PhotoItem. It only constrains the type parameter to ta.PhotoItem.
 */
package app.util.collect;

public interface TypedHandle<T extends ta.PhotoItem> extends PhotoItem {

}
