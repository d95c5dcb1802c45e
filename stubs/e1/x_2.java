// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (obfuscated e1.x_2; j = the instance, p = its registry, p.a = addObserver): calls the observers' @OnLifecycleEvent ON_RESUME / ON_PAUSE methods when the app's first activity resumes / its last one pauses.
package e1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class x_2 {
    /** As in androidx: a pause is reported only if no activity resumes within this delay (so moving between activities is no pause). */
    private static final long PAUSE_DELAY_MS = 700;

    public static final x_2 j = new x_2();
    public final Registry p = new Registry();

    public static final class Registry implements Application.ActivityLifecycleCallbacks {
        private final List<Object> observers = new ArrayList<>();
        private Handler handler = new Handler(Looper.getMainLooper());
        private Application application;
        private int resumed;
        private boolean paused = true;
        private final Runnable dispatchPause = () -> {
            if (resumed == 0 && !paused) {
                paused = true;
                dispatch(Lifecycle.Event.ON_PAUSE);
            }
        };

        /** addObserver; the activity callbacks are hooked on the running Application the first time. */
        public void a(Object observer) {
            Application app = currentApplication();
            if (app != application) {
                if (application != null) application.unregisterActivityLifecycleCallbacks(this);
                handler.removeCallbacks(dispatchPause);
                handler = new Handler(Looper.getMainLooper());
                observers.clear();
                resumed = 0;
                paused = true;
                application = app;
                if (app != null) app.registerActivityLifecycleCallbacks(this);
            }
            observers.add(observer);
        }

        private static Application currentApplication() {
            try {
                return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        private void dispatch(Lifecycle.Event event) {
            for (Object observer : new ArrayList<>(observers)) {
                for (Method m : observer.getClass().getMethods()) {
                    OnLifecycleEvent on = m.getAnnotation(OnLifecycleEvent.class);
                    if (on == null || (on.value() != event && on.value() != Lifecycle.Event.ON_ANY)) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(observer);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed++;
            if (resumed == 1) {
                handler.removeCallbacks(dispatchPause);
                if (paused) {
                    paused = false;
                    dispatch(Lifecycle.Event.ON_RESUME);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed = Math.max(0, resumed - 1);
            if (resumed == 0) handler.postDelayed(dispatchPause, PAUSE_DELAY_MS);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
