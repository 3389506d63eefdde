/*
 * Runs onLazyLoad after a delay of 300 ms by default. It fires from initData when the bundle's
 * "lazyLoad" flag is false, and each time the fragment is shown after init while added.
 * scheduleLazyLoad cancels any pending run first, so rapid triggers collapse into one.
 */
package net.valvarex.app.base.ui

import android.os.Bundle

import androidx.annotation.CallSuper

/**
 * 延迟加载的Fragment基类，Fragment开始显示之后300ms加载数据
 */
abstract class BaseLazyFragment: BaseFragment() {
    var isLazyLoad = true

    @CallSuper
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A missing bundle or key keeps lazy loading on.
        isLazyLoad = bundle?.getBoolean("lazyLoad", true) ?: true
    }

    @CallSuper
    override fun initData() {
        if (!isLazyLoad) {
            scheduleLazyLoad()
        }
    }

    open fun getDelayTime() = 300L

    @CallSuper
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        if (isInitDone && isAdded) {
            scheduleLazyLoad()
        }
    }

    private val lazyLoadTask = Runnable(::onLazyLoad)

    private fun scheduleLazyLoad() {
        cancel(lazyLoadTask)
        post(lazyLoadTask, getDelayTime())
    }

    //延迟加载数据
    protected abstract fun onLazyLoad()
}
