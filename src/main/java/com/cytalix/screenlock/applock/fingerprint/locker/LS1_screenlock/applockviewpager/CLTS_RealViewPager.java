package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.applockviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import u1.b_2;

/**
 * Pager of the lock screen; swiping can be turned off (while a pattern is drawn).
 */
public class CLTS_RealViewPager extends b_2 {

    public boolean pagingEnabled = true;

    public CLTS_RealViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
