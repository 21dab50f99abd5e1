/*
 * Wraps ViewPager.onInterceptTouchEvent so an IllegalArgumentException thrown from it counts as
 * not intercepting. As with any false return, the event then carries on to the child view.
 */
package com.accenture.jifeng.views.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager：PhotoView 双指缩放时 ViewPager 会取到已抬起的触点而抛出
 * IllegalArgumentException，这里不拦截这样的事件，缩放照常进行。
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
