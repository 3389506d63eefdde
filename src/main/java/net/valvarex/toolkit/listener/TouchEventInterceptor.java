package net.valvarex.toolkit.listener;

import android.view.MotionEvent;

/**
 * 触发事件拦截器。
 */
public interface TouchEventInterceptor {

    /**
     * 触发事件
     *
     * @param event 触发事件
     * @return 返回true传递给父类，为false交由孩子组件处理触发。
     */
    boolean onInterceptTouchEvent(MotionEvent event);
}
