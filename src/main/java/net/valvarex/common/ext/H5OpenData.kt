package net.valvarex.common.ext

/**
 *
 * @desc :H5界面中打开第三方页面的回调类型
 */
enum class H5OpenData(val type: String) {
    /**
     * The type string differs from the entry name; match on type.
     */
    EXIT_CALLBACK_EVENT("exitCallbackEvent"),//exitCallbackEvent 回调事件
    EXIT_CALLBACK_RESULT("exitCallbackResultObj")//exitCallbackResultObj 回调数据
}
