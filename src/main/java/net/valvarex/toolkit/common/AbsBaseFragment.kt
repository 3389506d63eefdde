/*
 * Base fragment that runs subclass hooks in a fixed order. onCreateView inflates
 * getLayoutResource() and registers with EventBus when isNeedEventBus is true, and onDestroyView
 * unregisters it. onViewCreated then calls readBundle, initLayout, initStatusBar and initData. The
 * paused, init-done and shown flags follow the lifecycle, and a main-looper handler backs the
 * post, cancel and toast helpers and is cleared on destroy. A host can call showFragment to switch
 * between sibling fragments, and each one gets its hidden callbacks before the chosen one gets its
 * shown callback.
 */
package net.valvarex.toolkit.common

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.UIUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsBaseFragment : Fragment(), KeyManager, SwipeRefreshLayout.OnRefreshListener,
    Handler.Callback {

    /**
     * Created on first use and bound to the main looper with this fragment as its callback, so
     * posted runnables run on the UI thread and plain messages reach handleMessage.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper(), this)
    }


    var isPaused = false

    /**
     * Set true only in onResume and reset in onAttach and onDestroy; showFragment returns early
     * while it is false, and its value is passed to the shown/hidden hooks.
     */
    var isInitDone = false

    /**
     * fragment的显示状态
     */
    var isFragmentShown = false

    /**
     * Assigned only when the attaching context implements IGetWrapData; otherwise it is left
     * unchanged.
     */
    var getWrapData: IGetWrapData? = null

    //true时需要拦截推送，false为不拦截
    @get:Synchronized
    @set:Synchronized
    open var isNeedInterceptPush: Boolean = false

    @LayoutRes
    abstract fun getLayoutResource(): Int

    /**
     * Filled once in onCreate and cleared in onDestroy; getContext and toast use it before any
     * other context.
     */
    var myActivity: FragmentActivity? = null

    var application: SimpleApplication? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is IGetWrapData) {
            getWrapData = context
        }

        isInitDone = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        initAppAndActivity()

    }


    private fun initAppAndActivity() {
        try {

            // An existing reference is kept, and any exception from either lookup is swallowed,
            // leaving the fields as they were.
            if (myActivity == null) {
                myActivity = activity
            }
            application = SimpleApplication.getApp()
        } catch (ignore: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        "onActivityCreated()" + savedInstanceState
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration on each view creation is paired with unregister in onDestroyView, so
        // isNeedEventBus must answer the same at both points.
        if (isNeedEventBus) {
            EventBus.getDefault().register(this)
        }


        // Not attached to the container here; the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResource(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readBundle runs first so isFragmentShown is already set when initLayout and initData
        // run.
        val bundle = arguments
        readBundle(bundle)



        initLayout(view)

        initStatusBar(view)

        initData()
    }


    open fun initStatusBar(view: View) {
    }

    @CallSuper
    open fun readBundle(bundle: Bundle?) {
        // With null arguments or no "fragmentShow" key, isFragmentShowOnCreate decides (false
        // unless overridden); arguments holding fragmentShow=true mark the fragment shown anyway.
        isFragmentShown = bundle?.getBoolean("fragmentShow", isFragmentShowOnCreate) ?: isFragmentShowOnCreate

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending runnable and message so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        isInitDone = false

        myActivity = null
    }

    override fun onDestroyView() {

        super.onDestroyView()
        if (isNeedEventBus) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()

        isPaused = false
        // This is the only place isInitDone becomes true, so shown/hidden hooks report
        // initialization only after the first resume.
        isInitDone = true
    }

    /**
     * @param isInitDone 数据没有获取之前为false
     * 默认当前fragment显示和隐藏都触发
     */
    open fun onFragmentHidden(isInitDone: Boolean) {

    }

    /**
     * 在fragment隐藏之前回调
     *
     * @param isInitDone 数据没有获取之前为false
     */
    open fun onPreFragmentHidden(isInitDone: Boolean) {

    }

    /**
     * The flag is set before the hook, so an override already sees isFragmentShown as true.
     */
    fun onFragmentShown() {
        isFragmentShown = true
        onFragmentShown(isInitDone)
    }

    /**
     * @param isInitDone 数据没有获取之前为false
     * 默认当前fragment显示和隐藏都触发
     */
    open fun onFragmentShown(isInitDone: Boolean) {

    }

    /**
     * The pre-hook runs while isFragmentShown is still true; the main hook runs after it is
     * cleared.
     */
    fun onFragmentHidden() {
        onPreFragmentHidden(isInitDone)
        isFragmentShown = false
        onFragmentHidden(isInitDone)
    }

    override fun onRefresh() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent?) {
        //截取MessageEvent
    }


    abstract fun initLayout(view: View?)

    abstract fun initData()

    /**
     * Returning false makes the Handler fall back to its own handleMessage, which does nothing by
     * default.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    fun post(r: Runnable?) {
        handler.post(r!!)
    }

    fun post(r: Runnable?, delayMillis: Long) {
        // A zero or negative delay posts right away instead of through postDelayed.
        if (delayMillis <= 0) {
            handler.post(r!!)
        } else {
            handler.postDelayed(r!!, delayMillis)
        }
    }

    fun postDelayed(r: Runnable?, delayMillis: Long) {
        post(r, delayMillis)
    }

    fun cancel(r: Runnable?) {
        handler.removeCallbacks(r!!)
    }

    fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }

    open val isNeedEventBus: Boolean = false

    open val isFragmentShowOnCreate: Boolean = false

    override fun getContext(): Context {
        var context = super.getContext()
        // Falls back from myActivity to the attached context and then to the application.
        return myActivity ?: (context ?: SimpleApplication.getApp())
    }

    fun toast(msg: String?) {
        // Posted to the main handler, so this can be called from any thread.
        handler.post { CommonUtils.toast(myActivity ?: SimpleApplication.getApp(), msg) }
    }

    fun toast(resId: Int) {
        toast(UIUtils.getString(context, resId))
    }

    /**
     * For example, with three fragments where index 0 is shown, position 2 hides fragment 0 and
     * then shows fragment 2; position -1 or 3 only hides the shown ones.
     */
    fun showFragment(position: Int, list: List<AbsBaseFragment?>?) {

        if (!isInitDone || list == null || list.isEmpty()) {
            return
        }
        val nsize = list.size
        for (i in 0 until nsize) {
            val fragment = list[i]
            if (position != i && fragment != null && fragment.isFragmentShown) {
                fragment.onFragmentHidden()
            }
        }
        if (position >= 0 && position < nsize) {
            val fragment = list[position]
            if (fragment != null && !fragment.isFragmentShown) {
                fragment.onFragmentShown()
            }
        }
    }

}
