/*
 * Runs fund searches and favourite toggles for search results, publishing the list through
 * resultList and messages through errMsg. changeFav and switchExpandedStatus re-read the
 * repository's stored result list, not data returned by a call. They therefore depend on the
 * repository already holding results from an earlier doSearchByKey.
 */
package net.valvarex.harvest.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.harvest.entity.SearchResultItem
import net.valvarex.harvest.search.SearchRepository

class SearchResultViewModel(private val repository: SearchRepository) : ViewModel() {

    val resultList = MutableLiveData<List<SearchResultItem>>()

    val errMsg = MutableLiveData<String>()

    /**
     * 切换自选
     *
     * @param code   基金代码
     */
    fun changeFav(code: String) {
        viewModelScope.launch {
            // On success the refreshed list is posted first. The message is posted either way, and
            // a failure stops there.
            val result = repository.changeFav(code)
            if (result.isSuccessful){
                resultList.postValue(repository.getSearchResultList())
            }
            errMsg.postValue(result.message)
            if(!result.isSuccessful){
                return@launch
            }
            // After a successful toggle, the list is posted a second time only when
            // checkSelfDifferent returns true.
            if(repository.checkSelfDifferent()){
                resultList.postValue(repository.getSearchResultList())
            }
        }
    }

    fun doSearchByKey(key: String) {
        // Runs on the IO dispatcher, so it uses postValue rather than setting value directly.
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.searchFundByKey(key)
            if (result.isSuccessful) {
                resultList.postValue(result.data)
            } else {
                resultList.postValue(ArrayList())
            }
        }
    }

    fun switchExpandedStatus(){
        // Makes no request and only republishes the repository's stored list so observers redraw.
        resultList.postValue(repository.getSearchResultList())
    }

}
