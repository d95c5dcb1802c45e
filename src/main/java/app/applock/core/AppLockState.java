package app.applock.core;

/** Set while an existing lock is being changed (first-time pattern/PIN screens then only store the new code). */
public class AppLockState {
    public static boolean changeLockActive = false;
    public static boolean changeLockRequested = false;
}
