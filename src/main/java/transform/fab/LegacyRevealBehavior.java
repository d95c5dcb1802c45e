/*
 * Deprecated subclass with an empty body, relying entirely on its superclass.
 */
package transform.fab;

import c8.b_2;

@Deprecated
public class LegacyRevealBehavior extends b_2 {}
