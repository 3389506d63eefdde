/*
 * Demo screen that opens web pages, a customer-call dialog and two request tests, and shows each
 * request's reply in a text dialog. The GET and POST buttons only call the view model. Replies
 * come back through getResult and postResult, which initData observes with this fragment as
 * lifecycle owner and routes to onGetResult and onPostResult. The view model comes from the
 * activity's provider, so it is shared with any other component of that activity that asks for
 * DemoMainViewModel the same way.
 */
package net.valvarex.demo.ui

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.entity.TelItem
import net.valvarex.common.appendParams
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.DialogManager
import net.valvarex.common.manager.PageManager
import net.valvarex.demo.viewmodel.DemoMainViewModel
import net.valvarex.widget.DialogUtils

class DemoH5Fragment : BaseFragment() {
    /**
     * lazy defers the lookup to first use, which must happen after the fragment is attached,
     * because requireActivity throws otherwise.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(DemoMainViewModel::class.java) }

    private fun onGetResult(it: String) {
        DialogUtils.showTextDialog(
            context, "GET 回包", it,
            onConfirm = {
                true
            }
        )

    }

    private fun onPostResult(it: String) {
        DialogUtils.showTextDialog(
            context, "POST 回包", it,
            onConfirm = {
                true
            }
        )
    }


    override fun getLayoutResource(): Int = R.layout.fragment_demo_h5

    override fun initData() {
        viewModel.getResult.observe(this) { onGetResult(it) }
        viewModel.postResult.observe(this) { onPostResult(it) }
    }

    override fun initLayout(view: View?) {
        view?.findViewById<Button?>(R.id.btn_normal_h5)?.setOnClickListener { view ->
            PageManager.toH5Page(context, H5Config.getUrlById("/standard/message-center-home.html"))
        }
        // Opens the same page as the normal button, with fullScreen=true added as a parameter by
        // appendParams.
        view?.findViewById<Button?>(R.id.btn_fullscreen_h5)?.setOnClickListener { view ->
            PageManager.toH5Page(context, H5Config.getUrlById("/standard/message-center-home.html").appendParams("fullScreen=true"))
        }
        view?.findViewById<Button?>(R.id.btn_pdf_page)?.setOnClickListener { view ->
            PageManager.toH5Page(context, getString(R.string.demo_pdf_url))
        }
        view?.findViewById<Button?>(R.id.btn_custom_tel)?.setOnClickListener { view ->
            val list = ArrayList<TelItem>().apply {
                add(TelItem("aa", "95555"))
                add(TelItem("bb", "95588"))
            }

            // The lambda's view is the clicked button, not the fragment root, so the call dialog
            // is built from that button. The two TelItem entries each pair a label with a number.
            view?.let { DialogManager.showCallCustomerDialog(it, list) }
        }
        view?.findViewById<Button?>(R.id.btn_test_get)?.setOnClickListener { view ->
            viewModel.testGet()
        }
        view?.findViewById<Button?>(R.id.btn_test_post)?.setOnClickListener { view ->
            viewModel.testPost()
        }
    }
}
