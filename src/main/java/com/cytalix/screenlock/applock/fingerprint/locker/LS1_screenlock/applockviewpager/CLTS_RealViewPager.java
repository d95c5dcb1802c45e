/*
 * A ViewPager whose swipes can be switched off through pagingEnabled, which both touch methods
 * check before handing the event to ViewPager.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.applockviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the lock screen; swiping can be turned off (while a pattern is drawn).
 */
public class CLTS_RealViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public CLTS_RealViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off, false is returned before super runs, so the pager neither scrolls nor
        // keeps the gesture; since interception also returns false, child views such as a pattern
        // view still get their touches.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
