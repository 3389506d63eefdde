/*
 * Fragment extensions for login navigation. navigate maps a Page to a navigation-graph destination
 * and moves there through the fragment's NavController. toPage turns a numeric result code into
 * either finishing login or opening a named page through PageManager.
 */
package net.valvarex.app.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import net.valvarex.app.R
import net.valvarex.common.manager.PageManager
import net.valvarex.common.onLoginSuccess
import net.valvarex.toolkit.log.LogUtils

fun Fragment.navigate(to: Page, from: Page, bundle: Bundle? = null) {
    // When source and target are the same page, the function returns early, so no duplicate
    // destination is pushed.
    if (to == from) {
        LogUtils.DEBUG.d("Fragment.navigate", "已在${to}页面，不再跳转")
        return
    }
    LogUtils.DEBUG.d("Fragment.navigate", "to=${to}，from=${from}")
    // This when covers every Page, so adding a Page constant fails compilation until it gets an id
    // here.
    val id = when (to) {
        Page.Welcome -> R.id.welcome_fragment
        Page.CodeLogin -> R.id.code_login_fragment
        Page.PwdLogin -> R.id.pwd_login_fragment
        Page.TradeLogin -> R.id.trade_login_fragment
        Page.OpenAccount -> R.id.open_account_fragment
    }
    findNavController().navigate(id, bundle)
}

/**
 * Codes other than the four listed do nothing, and so does a null context, as in a detached
 * fragment.
 */
fun Fragment.toPage(code: Int, bundle: Bundle? = null) {
    when (code) {
        0 -> context?.let { it.onLoginSuccess(false, bundle?.getBoolean("arg", false) ?: false) }
        // apply writes "what" into the caller's own bundle when one is passed, and into a fresh
        // Bundle otherwise.
        666666 -> context?.let { PageManager.toNewPage(it, "trade_2fa", (bundle ?: Bundle()).apply { putInt("what", 0) }) }
        777777 -> context?.let { PageManager.toNewPage(it, "complete_login_flow", (bundle ?: Bundle()).apply { putInt("what", 0) }) }
        // Opens the same page as 777777; only "what" differs, 1 instead of 0.
        888888 -> context?.let { PageManager.toNewPage(it, "complete_login_flow", (bundle ?: Bundle()).apply { putInt("what", 1) }) }
    }
}
