/*
 * ViewPager that ignores touch, so users cannot swipe between pages. Both touch handlers return
 * false, so events pass on to other views. Pages still change through setCurrentItem, which, like
 * scrollTo, only forwards to the superclass.
 */
package net.valvarex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    //不再处理ViewPager的触摸滑动事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so the pager never drags.
        return false;
    }

    //不再拦截ViewPager的触摸滑动事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets child views keep their own touch handling.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smooth) {
        super.setCurrentItem(item, smooth);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
