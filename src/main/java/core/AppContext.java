package core;

import android.content.Context;

/**
 * The application context handed to the app-lock theme adapters (their fifth argument).
 */
public class AppContext {
    public final Context context;

    public AppContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
