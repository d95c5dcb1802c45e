// Stand-in for androidx.appcompat.app.AlertDialog and its Builder (obfuscated h.h_2, h.h_2.a): a framework AlertDialog built from the params.
package h;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertController;

public class h_2 extends android.app.AlertDialog {
    h_2(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        public final AlertController.b_2 a = new AlertController.b_2();

        public a(Context context) {
            this.context = context;
        }

        /** create */
        public h_2 a() {
            h_2 dialog = new h_2(context);
            dialog.setTitle(a.d);
            dialog.setMessage(a.f);
            if (a.g != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.g, a.h);
            if (a.i != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.i, a.j);
            return dialog;
        }
    }
}
