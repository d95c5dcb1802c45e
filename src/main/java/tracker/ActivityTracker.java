package tracker;

import android.content.Context;

/** Made by the screens with their context; nothing is read back from it. */
public class ActivityTracker {
    public final Context context;

    public ActivityTracker(Context context) {
        this.context = context;
    }
}
