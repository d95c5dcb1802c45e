// Stand-in for androidx.appcompat.app.AlertController; only its AlertParams (obfuscated AlertController.b_2) is used.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {
    /** AlertParams: d title, f message, g/h positive text and listener, i/j negative text and listener. */
    public static class b_2 {
        public CharSequence d;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
    }
}
