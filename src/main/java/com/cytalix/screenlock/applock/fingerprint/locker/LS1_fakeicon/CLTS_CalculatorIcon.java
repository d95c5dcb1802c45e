/*
 * An empty public class that declares no fields, methods or behavior.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_fakeicon;

public class CLTS_CalculatorIcon {
}
