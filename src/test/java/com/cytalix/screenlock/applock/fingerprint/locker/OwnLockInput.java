package com.cytalix.screenlock.applock.fingerprint.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test input for the own-lock tests: patterns drawn by touch events, PINs typed on the keys. */
final class OwnLockInput {
    static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    private OwnLockInput() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE);
    }

    private static void laidOut(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 600, 600);
        }
    }

    /** One touch event at the centre of a cell (row*3+column) of a pattern view. */
    static void touch(View view, int action, int cell) {
        laidOut(view);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action,
                (cell % 3 + 0.5f) * view.getWidth() / 3f, (cell / 3 + 0.5f) * view.getHeight() / 3f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws the cells on a pattern view with one finger: down, moves, up. */
    static void draw(View view, int... cells) {
        touch(view, MotionEvent.ACTION_DOWN, cells[0]);
        for (int cell : cells) touch(view, MotionEvent.ACTION_MOVE, cell);
        touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
        idle(0);
    }

    /** Draws a pattern view on a canvas and tells what it drew: "3 lines (3 red), 9 dots, 0 images". */
    static String render(View view) {
        laidOut(view);
        int[] n = new int[4];
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
                n[0]++;
                if (paint.getColor() == Color.RED) n[1]++;
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                n[2]++;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                n[3]++;
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                n[3]++;
            }
        });
        return n[0] + " lines (" + n[1] + " red), " + n[2] + " dots, " + n[3] + " images";
    }

    /** Opens the start router and then the screen it starts, which must be of the given class. */
    static <T extends Activity> T openFromStart(Class<T> expected) {
        X_LaunchActivity.skipLockOnResume = true; // as at process start, whatever an earlier test left
        Activity router = Robolectric.buildActivity(CLTS_Init_StartActivity.class).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the digit keys of a PIN screen. */
    static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
            idle(0);
        }
    }

    /** Runs the main looper's tasks due within the given time (delayed saves, click animations). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
