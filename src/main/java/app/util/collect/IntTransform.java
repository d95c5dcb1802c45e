/*
 * Single-method int-to-int function, so it can be the target of a lambda.
 */
package app.util.collect;

/**
 * Transforms ints.
 *
 */
public interface IntTransform {
	int transform(int value);
}
