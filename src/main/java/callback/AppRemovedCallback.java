package callback;

/** Told after an app row was locked or unlocked ("" and 0 after all of them). */
public interface AppRemovedCallback {
    void onItemRemoved(String packageName, int position);
}
