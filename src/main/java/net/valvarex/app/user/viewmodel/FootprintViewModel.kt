package net.valvarex.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.valvarex.app.entity.FootprintItem
import net.valvarex.app.user.repository.UserRepository

class FootprintViewModel(private val userRepository: UserRepository) : ViewModel() {

    val footprintList = MutableLiveData<List<FootprintItem>>()
    val isEditMode = MutableLiveData(false)

    fun requestFootprintList(){
        val ls:List<FootprintItem> = userRepository.footPrintList
        for (item in ls) {
            item.check = false
        }
        footprintList.postValue(ls)
    }

    fun submitEdit(list:List<Int>){
        userRepository.deleteFootprint(list)
        requestFootprintList()
    }

    inline fun switchMode(callback:(editModeON:Boolean)->Unit){
        if(isEditModeOn()){
            isEditMode.value=false
            callback(false)
            requestFootprintList()
        }else{
            isEditMode.value=true
            callback(true)
        }
    }

    fun isEditModeOn() :Boolean{
        return isEditMode.value?:false
    }

}
