package t4;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Small helpers the app-pattern lock screen calls: message building and dialog set-up.
 */
public class a {

    public static StringBuilder r(String text) {
        return new StringBuilder(text);
    }

    public static String K(Throwable throwable, StringBuilder builder) {
        return builder.append(throwable.getMessage()).toString();
    }

    public static void A(int color, Window window, Dialog dialog, boolean cancelable, int layoutId) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.setCancelable(cancelable);
        dialog.setContentView(layoutId);
    }
}
