/*
 * Base for login fragments that makes initData a no-op, so subclasses need not override it.
 */
package net.valvarex.app.login.ui

import net.valvarex.app.base.ui.BaseFragment

/**
 * 抽象登录页面
 */
abstract class AbstractLoginFragment : BaseFragment() {
    override fun initData() {}
}
