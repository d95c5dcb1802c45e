/*
 * Deprecated subclass that declares no members and inherits all behavior from its superclass.
 */
package transform.fab;

import d8.a;

@Deprecated
public class LegacyMotionBehavior extends a {}
