// Stand-in for androidx.appcompat.app.AppCompatActivity (AppCompat): a plain Activity with the support fragment manager.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
