package app.util.collect;

/**
 * A Spliterator whose variable type equals its element type.
 *
 */
public interface TypedElementSpliterator<T extends qa.Element> extends TypedSpliterator<T,T> {};
