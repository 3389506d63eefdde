/*
 * Builds a view once through subclass hooks and reuses it. build inflates through onCreateView,
 * passes the result and the bundle from setArgument to onViewCreated, marks init done and calls
 * initData. Every build call then calls onViewShown. removeView detaches the view and clears it,
 * so the next build creates it again.
 */
package net.valvarex.toolkit.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

abstract class AbstractViewProvider(val context: Context, val parentView: ViewGroup?) {

    private val masterHandler: Handler = Handler(Looper.getMainLooper())

    var isInitDone:Boolean = false
        private set

    var view: View? = null
        private set

    /**
     * Must be set through setArgument before the first build to reach onViewCreated.
     */
    private var bundle: Bundle? = null

    fun setArgument(bundle: Bundle?) {
        this.bundle = bundle
    }

    abstract fun onViewCreated(view: View, bundle: Bundle?)

    open fun onViewShown() {

    }

    abstract fun onCreateView(inflater: LayoutInflater): View?

    open fun initData() {

    }

    open fun refreshView(obj: Any?) {

    }

    open fun request() {

    }

    fun removeView() {
        if (view != null) {
            val parent = (view as View).parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
        // isInitDone stays true after the view is removed.
        view = null
    }

    fun setDisplayView() {
        onViewShown()
    }


    fun build(): View? {
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            val v = onCreateView(inflater)
            if (v != null) {
                onViewCreated(v, bundle)
                view = v
                isInitDone = true
                initData()
            } else {
                // A null view is only logged; onViewShown still runs, null is returned, and the
                // next build tries again.
                view = null
                Log.e(
                    AbstractViewProvider::class.java.simpleName,
                    AbstractViewProvider::class.java.simpleName + " provide a null view!"
                )
            }
        }
        onViewShown()
        return view
    }

    fun getHandler() = masterHandler


    fun toast(msgId: Int) {
        // Posted to the main handler, so this can be called from any thread.
        post {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show()
        }
    }

    fun toast(msg: String?) {
        post {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun post(runnable: Runnable) {
        masterHandler.post(runnable)
    }

    fun post(delay: Long, runnable: Runnable) {
        masterHandler.postDelayed(runnable, delay)
    }


    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }



}
