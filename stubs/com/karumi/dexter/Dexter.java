// Stand-in for com.karumi.dexter.Dexter (runtime permissions): checks the real grant state, asks for the missing permissions with Activity.requestPermissions, and reports once the activity resumes after the request.
package com.karumi.dexter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Dexter {
    private static final int REQUEST_CODE = 42;

    private final Context context;
    private List<String> permissions = new ArrayList<>();
    private MultiplePermissionsListener listener;
    private PermissionRequestErrorListener errorListener;

    private Dexter(Context context) {
        this.context = context;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public static Dexter withContext(Context context) {
        return new Dexter(context);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public Dexter withErrorListener(PermissionRequestErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public Dexter onSameThread() {
        return this;
    }

    public void check() {
        if (permissions.isEmpty()) {
            if (errorListener != null) errorListener.onError(DexterError.NO_PERMISSIONS_REQUESTED);
            return;
        }
        List<String> missing = new ArrayList<>();
        List<PermissionRequest> rationale = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                if (context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(p)) {
                    rationale.add(new PermissionRequest(p));
                }
            }
        }
        if (missing.isEmpty() || !(context instanceof Activity)) {
            report(false);
            return;
        }
        if (rationale.isEmpty()) {
            request(missing);
        } else if (listener != null) {
            listener.onPermissionRationaleShouldBeShown(rationale, () -> request(missing));
        }
    }

    /** Asks for the missing permissions; the answer is read when the activity resumes after the system dialog. */
    private void request(List<String> missing) {
        final Activity activity = (Activity) context;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) paused = true;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && paused) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    report(true);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private void report(boolean asked) {
        MultiplePermissionsReport report = new MultiplePermissionsReport();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                report.granted.add(p);
            } else {
                report.denied.add(p);
                if (asked && !((Activity) context).shouldShowRequestPermissionRationale(p)) report.permanentlyDenied = true;
            }
        }
        if (listener != null) listener.onPermissionsChecked(report);
    }
}
