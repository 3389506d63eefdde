/*
 * Connects the welcome screen's two buttons to a screen-scoped view model and hands that model's
 * navigation events to the login flow's navigate helper, with Welcome given as the source page. It
 * also passes the login entry value from the activity-shared model into the screen's model.
 */
package net.valvarex.app.login.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentWelcomeBinding
import net.valvarex.app.login.Page
import net.valvarex.app.login.navigate
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.login.viewmodel.WelcomeViewModel

class WelcomeFragment : BaseFragment() {

    private lateinit var binding: FragmentWelcomeBinding

    private val welcomeViewModel: WelcomeViewModel by viewModels { welcomeViewModelFactory() }
    /**
     * Activity scope shares this model with other fragments in the same activity, so an entry
     * value set there reaches this screen.
     */
    private val baseLoginViewModel: BaseLoginViewModel by activityViewModels { baseLoginViewModelFactory() }

    private fun welcomeViewModelFactory() = ViewModelFactory()
    private fun baseLoginViewModelFactory() = ViewModelFactory()

    private fun onOldUserClick(view: View) {
        welcomeViewModel.toOldUser()
    }

    private fun onNewUserClick(view: View) {
        welcomeViewModel.toNewUser()
    }

    private fun onNavigateEvent(event: DzEvent<Page>) {
        // The safe call skips navigation when no unhandled event is returned, so an event already
        // consumed is not acted on twice.
        event.getEventIfNotHandled()?.also {
            navigate(it, Page.Welcome)
        }
    }

    private fun onLoginEnterWayChanged(enterWay: Int) {
        welcomeViewModel.checkEnterWay(enterWay)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_welcome

    override fun initData() {
        welcomeViewModel.navigateTo.observe(this) {
            onNavigateEvent(it)
        }
        baseLoginViewModel.loginEnterWay.observe(this) {
            onLoginEnterWayChanged(it)
        }
    }

    override fun initLayout(view: View?) {
        // On a null view, binding stays uninitialized and no click handlers are attached.
        if (view == null) return
        binding = FragmentWelcomeBinding.bind(view)
        binding.loginNewUserTvId.setOnClickListener { onNewUserClick(it) }
        binding.loginOldUserTvId.setOnClickListener { onOldUserClick(it) }
    }

}
