/*
 * Holds three observable search values, each wrapped in DzEvent: whether results show, the search
 * keyword, and the typed keyword.
 */
package net.valvarex.app.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dz.common.DzEvent

class BaseSearchViewModel : ViewModel() {
    val isResultShow = MutableLiveData<DzEvent<Boolean>>()
    val keyWord = MutableLiveData<DzEvent<String>>()
    val inputKeyWord = MutableLiveData<DzEvent<String>>()

}
