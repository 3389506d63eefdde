package net.valvarex.harvest.test.wxapi

import android.app.Activity

/**
 * 微信回调页面（测试包）
 */
class WXEntryActivity : Activity() {
}
