/*
 * Creates every ViewModel this factory knows for ViewModelProvider. create tests the requested
 * class against a fixed list from top to bottom, builds the first match and hands it the shared
 * repository objects it depends on. A match means the requested class is the listed class or one
 * of its supertypes, so the earliest branch wins when several listed classes share a requested
 * supertype, and branch order matters. Unlisted classes fail with IllegalArgumentException.
 */
package net.valvarex.app.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.setting.viewmodel.AboutViewModel
import net.valvarex.app.setting.viewmodel.AutoLoginSettingViewModel
import net.valvarex.app.setting.viewmodel.SystemSettingViewModel
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.user.viewmodel.FootprintViewModel
import net.valvarex.app.user.viewmodel.ForgetPwdViewModel
import net.valvarex.app.user.viewmodel.ModifyPwdViewModel
import net.valvarex.app.user.viewmodel.UserInfoViewModel
import net.valvarex.app.user.viewmodel.UserViewModel
import net.valvarex.harvest.search.SearchRepository
import net.valvarex.harvest.search.viewmodel.SearchHistoryViewModel
import net.valvarex.harvest.search.viewmodel.SearchResultViewModel

class ViewModelFactory : ViewModelProvider.Factory {

    /**
     * The casts to T are unchecked. Each one holds because the built object is exactly the listed
     * class, and the isAssignableFrom test shows that class is assignable to the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(CodeLoginViewModel::class.java) -> {
                // LoginRepository and the other repositories are passed as values, so they are
                // single shared objects, and every ViewModel built on the same repository uses the
                // same instance.
                CodeLoginViewModel(LoginRepository) as T
            }
            modelClass.isAssignableFrom(PwdLoginViewModel::class.java) -> {
                PwdLoginViewModel(LoginRepository) as T
            }
            modelClass.isAssignableFrom(ThirdPartyLoginViewModel::class.java) -> {
                ThirdPartyLoginViewModel(LoginRepository) as T
            }
            // A request for BaseLoginViewModel reaches this branch only if none of the three
            // classes above is its subclass; otherwise the earliest such subclass is built
            // instead.
            modelClass.isAssignableFrom(BaseLoginViewModel::class.java) -> {
                BaseLoginViewModel(LoginRepository) as T
            }
            modelClass.isAssignableFrom(WelcomeViewModel::class.java) -> {
                WelcomeViewModel(LoginRepository) as T
            }
            modelClass.isAssignableFrom(AutoLoginSettingViewModel::class.java) -> {
                AutoLoginSettingViewModel(LoginRepository) as T
            }
            modelClass.isAssignableFrom(LauncherViewModel::class.java) -> {
                LauncherViewModel(LauncherRepository) as T
            }
            modelClass.isAssignableFrom(AboutViewModel::class.java) -> {
                AboutViewModel(LauncherRepository) as T
            }

            /*
            * 更多的ViewModel定议
            * */
            modelClass.isAssignableFrom(CompleteLoginViewModel::class.java) -> {
                // Needs both the login and trade repositories, like TradeLoginViewModel below.
                CompleteLoginViewModel(LoginRepository, TradeRepository) as T
            }

            // user
            modelClass.isAssignableFrom(UserViewModel::class.java) -> {
                UserViewModel(UserRepository) as T
            }
            modelClass.isAssignableFrom(UserInfoViewModel::class.java) -> {
                UserInfoViewModel(UserRepository) as T
            }
            modelClass.isAssignableFrom(FootprintViewModel::class.java) -> {
                FootprintViewModel(UserRepository) as T
            }
            modelClass.isAssignableFrom(ModifyPwdViewModel::class.java) -> {
                ModifyPwdViewModel(UserRepository) as T
            }
            // trade
            modelClass.isAssignableFrom(TradeLoginViewModel::class.java) -> {
                TradeLoginViewModel(LoginRepository, TradeRepository) as T
            }
            modelClass.isAssignableFrom(ForgetPwdViewModel::class.java) -> {
                ForgetPwdViewModel(LoginRepository) as T
            }

            // setting
            modelClass.isAssignableFrom(SystemSettingViewModel::class.java) -> {
                // The settings screen is also built on LoginRepository, not on a separate settings
                // repository.
                SystemSettingViewModel(LoginRepository) as T
            }
            // search
            modelClass.isAssignableFrom(SearchHistoryViewModel::class.java) -> {
                // The search ViewModels take SearchRepository from the harvest search package.
                SearchHistoryViewModel(SearchRepository) as T
            }
            modelClass.isAssignableFrom(SearchResultViewModel::class.java) -> {
                // Any class not matched by a branch above falls through to the else branch and
                // throws.
                SearchResultViewModel(SearchRepository) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
