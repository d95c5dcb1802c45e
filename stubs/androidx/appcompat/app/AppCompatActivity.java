// Stand-in for androidx.appcompat.app.AppCompatActivity (AppCompat): a plain Activity whose getSupportFragmentManager gives the framework fragment manager.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
