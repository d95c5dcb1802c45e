/*
 * Android CountDownTimer that writes the whole seconds left into the launch activity's timerTV on
 * each tick, and 0 when it finishes.
 */
package timer;

import android.os.CountDownTimer;

import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_LaunchActivity;

/**
 * Splash countdown: shows the seconds left in the splash's timer text.
 */
public class CountdownTimer extends CountDownTimer {
    public final X_LaunchActivity activity;

    public CountdownTimer(X_LaunchActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows 2.
        activity.timerTV.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.timerTV.setText("0");
    }
}
