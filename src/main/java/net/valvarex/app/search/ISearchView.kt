/*
 * Contract a search screen implements to supply its result and history fragments and an optional
 * custom search bar. Input is reported back through the event strings in the companion.
 */
package net.valvarex.app.search

import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

interface ISearchView {
    fun createResultPage():Fragment?

    fun createHistoryPage():Fragment?

    /**
     * 是否有自定义搜索栏(回调后，上层会检测EditText的内部长度值)
     *
     * @param onEvent 事件回调，参考[EVENT_INPUT]、[EVENT_ACTION_SEND]和[EVENT_BACK]
     * @return first:输入框；second:整个搜索栏（不传时，使用基类）
     */
    fun setupCustomInputLayout(view: View?, onEvent: (event:String)->Unit):Pair<EditText?,View?>

    companion object{
        // 输入事件
        const val EVENT_INPUT="EVENT_INPUT"
        // 搜索事件
        const val EVENT_ACTION_SEND="EVENT_ACTION_SEND"
        // 返回事件
        const val EVENT_BACK="EVENT_BACK"
    }
}
