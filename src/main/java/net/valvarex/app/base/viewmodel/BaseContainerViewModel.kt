/*
 * Holds title-bar state as LiveData: the page title, divider visibility, and the right-side text
 * and button. It also keeps one pending JS callback string. markDeleteJsCallback stores it,
 * onDeleteJsCallback publishes it once through deleteJsCallback and clears it, and
 * clearMarkJsCallback drops it.
 */
package net.valvarex.app.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.valvarex.app.entity.AppButtonItem

class BaseContainerViewModel: ViewModel() {
    val pageTitle = MutableLiveData<String>()
    private val titleDividerShow = MutableLiveData<Boolean?>()
    val rightText = MutableLiveData<String>()
    val rightTextParam = MutableLiveData<AppButtonItem?>()
    val deleteJsCallback = MutableLiveData<String>()

    val isTitleDividerShow: MutableLiveData<Boolean?>
        get() = titleDividerShow

    private var pendingJsCallback = ""

    fun clearMarkJsCallback() {
        pendingJsCallback = ""
    }

    fun markDeleteJsCallback(jsCallback: String) {
        pendingJsCallback = jsCallback
    }

    fun onDeleteJsCallback() {
        // An empty string means nothing is pending, so a second call without a new mark posts
        // nothing.
        if (pendingJsCallback != "") {
            deleteJsCallback.postValue(pendingJsCallback)
            pendingJsCallback = ""
        }
    }

    fun setPageTitle(name: String, isDividerShow: Boolean? = null) {
        // postValue may be called from any thread, whereas the right-side setters assign value and
        // need the main thread.
        pageTitle.postValue(name)
        // A null argument leaves the divider state unchanged.
        isDividerShow?.let {
            titleDividerShow.postValue(it)
        }
    }

    fun setTitleRightButton(buttonParam: AppButtonItem) {
        rightTextParam.value = buttonParam
    }

    fun setTitleRightText(text: String) {
        rightText.value = text
    }
}
