/*
 * Filters clicks so onAvoidDoubleClick runs only when more than minClickDelayTime milliseconds
 * separate a click from the previous one.
 */
package net.valvarex.toolkit.listener;

import android.view.View;

/**
 * 防双击的View点击监听器
 * 防止快速重复点击多次，使得监听到多次click事件。
 *
 */

public abstract class AvoidDoubleClickListener implements View.OnClickListener {


    public long lastClickTime = 0;


    public static final int MIN_CLICK_DELAY_TIME = 500;
    public final long minClickDelayTime;

    public AvoidDoubleClickListener() {
        this(MIN_CLICK_DELAY_TIME);

    }

    public AvoidDoubleClickListener(long minClickDelayTime) {
        // Values at or below 500 become 500, while 800 stays 800.
        this.minClickDelayTime = minClickDelayTime <= MIN_CLICK_DELAY_TIME ?
                MIN_CLICK_DELAY_TIME : minClickDelayTime;
    }

    @Override
    final public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        // 距上次点击超过最小间隔才响应
        if (currentTime - lastClickTime > minClickDelayTime) {
            onAvoidDoubleClick(v);
        }
        // Set even when a click is dropped, so with a 500 ms gap, taps every 300 ms stay dropped
        // after the first.
        lastClickTime = currentTime;
    }

    /**
     * 代替OnClickListener对象的onClick()方法。
     *
     * @param v 被点击的View元素
     */
    public abstract void onAvoidDoubleClick(View v);
}
