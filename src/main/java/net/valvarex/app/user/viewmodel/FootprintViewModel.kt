/*
 * Keeps the footprint list and an edit-mode flag for a screen. Deletions go through the repository
 * and then reload the list, and leaving edit mode also reloads it, which clears every item's check
 * mark.
 */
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
            // Clears selections left over from an earlier edit session before the list is posted.
            item.isCheck = false
        }
        footprintList.postValue(ls)
    }

    fun submitEdit(list:List<Int>){
        userRepository.deleteFootprint(list)
        requestFootprintList()
    }

    inline fun switchMode(callback:(editModeON:Boolean)->Unit){
        if(isEditing()){
            isEditMode.value=false
            callback(false)
            // Reloading here drops the check marks chosen while editing.
            requestFootprintList()
        }else{
            isEditMode.value=true
            callback(true)
        }
    }

    fun isEditing() :Boolean{
        return isEditMode.value?:false
    }

}
