/*
 * Asks the repository whether a newer version exists and posts the answer. clickToUpgrade
 * republishes the repository's upgradeInfo when it is present.
 */
package net.valvarex.app.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.VersionItem
import net.valvarex.app.login.repository.LauncherRepository

/**
 * 关于我们：版本检查与升级
 */
class AboutViewModel(private val repository: LauncherRepository) : ViewModel() {

    val hasNewVersion = MutableLiveData<Boolean>()
    val upgradeResult = MutableLiveData<VersionItem>()

    fun queryNewVersion() {
        viewModelScope.launch {
            // postValue from the coroutine delivers the answer to observers on the main thread
            // later.
            hasNewVersion.postValue(repository.hasNewVersion())
        }
    }

    fun clickToUpgrade() {
        // When upgradeInfo is null, nothing is emitted and observers of upgradeResult see no
        // change.
        repository.upgradeInfo?.let {
            upgradeResult.value = it
        }
    }
}
