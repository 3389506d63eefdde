/*
 * Shows a PDF fetched from a URL given in the fragment's arguments, caching it in the app's "/pdf"
 * file directory, and can add a confirm button configured by a JSON argument for signing a
 * protocol. readBundle fills the fields first; initLayout binds the views and the button; initData
 * then checks the storage permission and either loads or asks for it. The download callbacks write
 * the file and hand it to the viewer through showPdfFile or showStream, which hop to the UI
 * thread. Scrolling to the end sets scrolledToBottom, a confirm tap sets protocolRead, and
 * handleBackCallback reads both to decide whether back is blocked and what it broadcasts.
 */
package net.valvarex.app.user.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.ahmer.pdfviewer.PDFView
import com.ahmer.pdfviewer.link.LinkHandler
import com.ahmer.pdfviewer.listener.OnErrorListener
import com.ahmer.pdfviewer.listener.OnLoadCompleteListener
import com.ahmer.pdfviewer.listener.OnPageScrollListener
import com.ahmer.pdfviewer.model.LinkTapEvent
import com.ahmer.pdfviewer.scroll.DefaultScrollHandle

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder

import net.valvarex.app.R
import net.valvarex.app.base.callback.Callback
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentPdfBinding
import net.valvarex.app.trade.viewmodel.TradeVerifyViewModel
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.PermissionUtils
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.bean.WebMenuWrapData
import net.valvarex.common.ext.H5OpenData
import net.valvarex.common.ext.handlePdfLink
import net.valvarex.common.ext.isUrlEncoded
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.ext.showInputPwd
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.WebManager
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.IOUtil
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.IGetWrapData
import net.valvarex.toolkit.log.LogUtils

import org.json.JSONArray
import org.json.JSONObject

class PdfPageFragment : BaseFragment() {

    /**
     * Set only by readBundle; when null or empty, nothing is downloaded and initLayout shows the
     * bad-URL error instead.
     */
    private var url: String? = null
    private var title: String? = null
    /**
     * Read from the "currentBtnIndex" argument and passed to the viewer's defaultPage, so the
     * document opens on that page.
     */
    private var defaultPageIndex = 0

    //交互参数
    private var configJson: String = ""
    /**
     * JSON array text from the "action" argument; when non-empty, initLayout parses it into a
     * CommandBean for the hosting activity.
     */
    private var actionArray: String = ""
    /**
     * Filled only when bindSubmitButton builds a button; while empty, handleBackCallback neither
     * blocks back nor broadcasts.
     */
    private var exitCallbackEvent: String = ""
    private var exitCallbackResult: JSONObject? = null

    //内部状态
    private var scrolledToBottom = false
    /**
     * Set on the first confirm tap, before any password or server check, so a failed check still
     * lets back through afterwards.
     */
    private var protocolRead = false
    /**
     * Cleared by readBundle whenever a button config is present, which makes loadPdf download
     * again even if a cached file exists.
     */
    private var useCache = true //是否使用缓存

    /**
     * Stays null unless the config asks for a button, so every ?. call on it does nothing on a
     * plain PDF page.
     */
    private var confirmView: TextView? = null
    /**
     * Assigned in initLayout; any method that reads it before then throws.
     */
    private lateinit var binding: FragmentPdfBinding

    override fun getLayoutResource(): Int {
        return R.layout.fragment_pdf
    }

    override fun getPageTitle(): String {
        return title ?: ""
    }

    override fun initData() {
        if (!TextUtils.isEmpty(url)) {
            //保存在本地
            if (PermissionUtils.hasWriteStoragePermission(requireActivity())) {
                loadPdf()
            } else {
                // The request code must match the one checked in onRequestPermissionsResult.
                PermissionUtils.requestWriteStoragePermission(requireActivity(), 12345)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 12345) {
            // Only the first result is checked; 0 is the granted value. If denied, downloadAndShow
            // still tries to write into the app's file directory but never reads the cache.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) { //获得权限
                loadPdf()
            } else { //无授权，则直接读取
                downloadAndShow()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initLayout(view: View?) {
        if (view != null) {
            binding = FragmentPdfBinding.bind(view)
            bindSubmitButton()

            if (TextUtils.isEmpty(url)) {
                binding.progressBarId.visibility = View.GONE
                binding.pdfErrorId.visibility = View.VISIBLE
                // The URL is appended as it stands, so a missing one shows as "null".
                val error = UIUtils.getString(context, R.string.err_bad_url) + " URL=" + this.url
                binding.pdfErrorId.text = error
            } else {
                binding.progressBarId.visibility = View.VISIBLE
                binding.pdfErrorId.visibility = View.GONE
            }

            // Tapping the error text retries, but only when a URL exists.
            binding.pdfErrorId.setOnClickListener { view: View -> retryLoad(this, view) }
            UIUtils.setProgressBarAnimation(context, binding.progressBarId, R.drawable.loading_anim)

            /*已处理的bridge*/
            if (!TextUtils.isEmpty(actionArray)) {
                // The command carries an empty name and the PDF URL as its content, with the
                // parsed action array attached before it is passed to the activity.
                val actionBean = CommandBean(JSONObject().also { //name、content==url
                    it.put("name", "")
                    it.put("content", this.url)
                }.toString())
                actionBean.array = JSONArray(actionArray)
                (activity as? IGetWrapData)?.setWrapData(WebMenuWrapData("", actionBean, 30_000))
            }
        }
    }

    /**
     * 解析
     * {
     * isValidatePwd: 是否需要校验密码
     * successMsg: 签署成功提示
     * path:push路由。
     * icon:取值为button时显示按钮
     * text:按钮文本
     * submitFun：协议的按钮提交方法名
     * submitFunObject：方法参数
     * }
     * closeAllWebBefore   //跳转页面前，是否关闭所有h5页面
     * exitCallbackEvent   //返回事件回调,为空则不使用
     * exitCallbackResult  //返回事件携带的数据
     *
     */
    private fun bindSubmitButton() {
        if (!TextUtils.isEmpty(configJson)) {
            val jsonObject = JSONObject(configJson)
            val isValidatePwd = jsonObject.optBoolean("isValidatePwd")
            val successMsg = jsonObject.optString("successMsg")
            val path = jsonObject.optString("path")
            val icon = jsonObject.optString("icon")
            val text = jsonObject.optString("text")
            // The button and the exit-callback fields are set up only when icon is "button" and
            // text is non-empty; any other config leaves the page without a button.
            if (icon == "button" && !TextUtils.isEmpty(text)) {
                exitCallbackEvent = jsonObject.optString(H5OpenData.EXIT_CALLBACK_EVENT.type)
                exitCallbackResult = jsonObject.optJSONObject(H5OpenData.EXIT_CALLBACK_RESULT.type)
                val closeAllWebBefore = jsonObject.optBoolean("closeAllWebBefore")
                val submitFun = jsonObject.optString("submitFun")
                val submitObject = jsonObject.optJSONObject("submitFunObject")

                // Looks the button up in the fragment's root view, which exists because this runs
                // from initLayout.
                confirmView = view?.findViewById(R.id.pdfConfirmTv)
                confirmView?.visibility = View.VISIBLE
                confirmView?.text = text

                // The steps run in a fixed order: optionally close all web pages, open the route
                // if one is given, send the back broadcast with action true, then finish. Because
                // protocolRead is already true, handleBackCallback does not block here.
                val closeFunc = {
                    if (closeAllWebBefore) {
                        WebManager.closeAllWeb()
                    }
                    path.takeIf { it.isNotEmpty() }?.let { PageManager.toH5Page(context, it) } //跳转路由路径
                    //发送返回回调并携带结果
                    handleBackCallback(true)
                    requireActivity().finish()
                }
                // An empty submitFun closes at once; otherwise the view model sends the request
                // and closes only on success, showing its message in a toast on failure.
                val checkFun = {
                    if (submitFun.isEmpty()) {
                        //不需要提交协议，直接签署
                        closeFunc.invoke()
                    } else {
                        //提交签署协议，失败则提示错误
                        viewModel.sendRequest(submitFun, submitObject) { isSuccessful: Boolean, msg: String ->
                            if (isSuccessful) {
                                closeFunc.invoke()
                            } else {
                                CommonUtils.toast(context, msg)
                            }
                        }
                    }
                }

                // onSingleClick drives both paths: with isValidatePwd, checkFun runs only after
                // the password dialog succeeds.
                confirmView?.onSingleClick {
                    protocolRead = true
                    if (isValidatePwd) {
                        showPwdDialog(successMsg, checkFun)
                    } else {
                        checkFun.invoke()
                    }
                }
            }
        }
    }

    private fun getPdfFile(fileName: String): File {
        return File(FileUtils.getFileDir(context, "/pdf").toString() + "/" + fileName)
    }

    private fun loadPdf() {
        // lastIndex is -1 only for an empty string; a null url gives null, which is not equal to
        // -1, so it does not return here.
        if (url?.lastIndex == -1) { //url为空的情况
            return
        }
        val pdfFile = getPdfFile(fileNameFromUrl(url))
        // The cache is used only if the file exists, caching is still on, and the app setting does
        // not demand a fresh download every time.
        if (pdfFile.exists() && useCache && !AppManager.appSetting.isPdfDownloadAlways) {
            LogUtils.ERROR.e("PdfPageFragment", "读取缓存的PDF")
            showPdfFile(pdfFile)
        } else {
            LogUtils.ERROR.e("PdfPageFragment", "下载PDF")
            // The callback receives either a stream or an error text; the display helpers post to
            // the UI thread themselves.
            FileUtils.download(url) { inputStream: InputStream?, code: Int, error: String? ->
                if (inputStream != null) {
                    //保存文件到本地
                    try {
                        FileUtils.writeFile(pdfFile, inputStream) //不管有无文件都进行存储
                        showPdfFile(pdfFile)
                        // The stream is closed only after the file is written, because the viewer
                        // then reads the file rather than the stream.
                        IOUtil.closeSafely(inputStream)
                    } catch (e: Exception) {
                        LogUtils.ERROR.e("PdfPageFragment", "(无缓存时)写缓存or展示PDF失败，原因>>" + error + "，" + e)
                        // When writing or showing fails, the same stream goes to the viewer, and
                        // showStream closes it once loading completes.
                        showStream(inputStream)
                    }
                } else { // 显示错误
                    LogUtils.ERROR.e("PdfPageFragment", "(无缓存时)下载PDF失败，原因>>$error")
                    if (TextUtils.isEmpty(error)) {
                        // The confirm button is enabled only in the case where no error text was
                        // given.
                        confirmView?.setEnabled(true)
                        showError(Exception(context.getString(R.string.download_fail)))
                    } else {
                        showError(RuntimeException(error))
                    }
                }
            }
        }
    }

    /**
     * Unlike loadPdf, this ignores the cache, and a failed write shows an error instead of falling
     * back to the stream.
     */
    private fun downloadAndShow() {
        LogUtils.DEBUG.d("PdfPageFragment", "（下载并展示）pdf地址>>$url")
        FileUtils.download(url) { inputStream, code: Int, error ->
            if (inputStream != null) {
                try {
                    val pdfFile = getPdfFile(fileNameFromUrl(url))
                    FileUtils.writeFile(pdfFile, inputStream) //不管有无文件都进行存储
                    showPdfFile(pdfFile)
                } catch (e: Exception) {
                    showError(e)
                }
            } else {
                LogUtils.ERROR.e("PdfPageFragment", "（在线查看）下载PDF失败，原因>>$error")
                if (TextUtils.isEmpty(error)) {
                    showError(Exception(context.getString(R.string.download_fail)))
                    confirmView?.setEnabled(true)
                } else {
                    showError(RuntimeException(error))
                }
            }
        }
    }


    /**
     * Takes the last path segment. An invalid name becomes "<millis>.pdf". A name longer than 255
     * characters is URL-decoded if it is encoded; otherwise it is cut to its first 10 characters
     * plus "_<millis>.pdf", e.g. "abcdefghij_<millis>.pdf". The decoded name is not checked for
     * length again.
     */
    private fun fileNameFromUrl(url: String?): String {
        var fileName = File(FileUtils.getFileName(url)!!).name
        if (!isPlainFileName(fileName)) {
            return System.currentTimeMillis().toString() + ".pdf"
        }
        if (fileName.length > 255) {
            if (isUrlEncoded(fileName)) { //URL 编码
                fileName = File(URLDecoder.decode(fileName, "UTF-8")).name
                if (!isPlainFileName(fileName)) {
                    fileName = System.currentTimeMillis().toString() + ".pdf"
                }
            } else {
                fileName = fileName.substring(0, 10) + "_" + System.currentTimeMillis() + ".pdf"
            }
        }

        return fileName
    }

    /**
     * Rejects empty, ".", ".." and any name containing '/', so the result is always a single entry
     * inside the pdf directory.
     */
    private fun isPlainFileName(name: String): Boolean {
        return name.isNotEmpty() && name != "." && name != ".." && !name.contains('/')
    }


    /*--------- Bridge JS调用 ----------*/

    override fun onViewClick(view: View?) {
        // Forwards every non-null click to WebManager, with null as the second argument.
        view?.let {
            WebManager.setWebButtonClickEvent(view, null)
        }
    }

    /*--------- 交互 --------*/

    private fun retryLoad(self: PdfPageFragment, v: View) {
        if (!TextUtils.isEmpty(self.url)) {
            LogUtils.DEBUG.d("PdfPageFragment", "重新下载pdf文件")
            self.binding.pdfErrorId.visibility = View.GONE
            self.binding.progressBarId.visibility = View.VISIBLE
            // A retry always downloads again, skipping the cache check and the permission check.
            self.downloadAndShow()
        }
    }

    override fun onBackClick(): Boolean {
        // True means back was consumed; otherwise the base class handles it after any broadcast is
        // sent with scrolledToBottom as its action.
        return if (handleBackCallback(scrolledToBottom)) {
            true
        } else {
            super.onBackClick()
        }
    }

    /**
     * @return true表示拦截，false表示不拦截
     * pdf强制全部阅读，且发送exitCallbackEvent时（协议页面），未点击确认按钮前“返回”事件被拦截
     */
    private fun handleBackCallback(action: Boolean): Boolean {
        // Back is blocked, with a toast, only when an exit event is set, the confirm button has
        // not been tapped, and the app setting requires reading everything.
        if (!TextUtils.isEmpty(exitCallbackEvent) && !protocolRead && AppManager.appSetting.isPdfClickReadAllRequired) {
            CommonUtils.toast(context, getString(R.string.read_protocol_required_hint))
            return true
        }
        if (!TextUtils.isEmpty(exitCallbackEvent)) {
            //协议监听回调
            val callbackIntent = Intent("action.CALLBACK_FROM_PDF")
            callbackIntent.putExtra("action", action)
            exitCallbackResult?.let {
                callbackIntent.putExtra("object", it.toString())
            }
            AppUtil.sendLocalBroadcast(context, callbackIntent)
        }
        return false
    }

    /**
     * 显示错误
     */
    private fun showError(e: Throwable) {
        // It may be called from download callbacks, so the view changes are posted to the UI
        // thread; with no activity attached, nothing is shown.
        activity?.runOnUiThread {
            val temp = "\n\n" + getString(R.string.click_retry)
            // FileNotFoundException is a subclass of IOException, so it must be matched first to
            // get its own message.
            val error: String = when (e) {
                is FileNotFoundException -> {
                    "${getString(R.string.file_not_exist)}$temp"
                }

                is IOException -> {
                    "${getString(R.string.file_load_fail)}$temp"
                }

                is SecurityException -> { //无读取权限时
                    "${getString(R.string.has_no_read_permission)}$temp"
                }

                else -> {
                    "${getString(R.string.fail_in_other_reason)}${e.message}$temp"
                }
            }
            binding.pdfErrorId.text = error
            binding.pdfErrorId.visibility = View.VISIBLE
            binding.progressBarId.visibility = View.GONE
        }
    }


    /*--------- 业务 ---------*/

    /**
     * 弹出输入密码窗口
     */
    private fun showPwdDialog(successMsg: String, nextStep: () -> Unit) {
        // The lambda returns false in every case; the inner callback's true goes back to
        // checkTradePwd.
        requireContext().showInputPwd(true,
            getString(R.string.trade_sign_protocol),
            getString(R.string.trade_sign_pwd_hint),
        ) { event: Int?, text: String, errorTv: TextView, dialog ->
            if (event == EditorInfo.IME_NULL) {
                viewModel.checkTradePwd(text) { isSuccessful: Boolean, _, _ ->
                    if (isSuccessful) {
                        //密码校验成功
                        toast(successMsg)
                        // The next step runs before the dialog is dismissed, and it may finish the
                        // activity.
                        nextStep.invoke()
                        dialog?.dismiss()
                    } else {
                        //密码校验失败
                        errorTv.text = getString(R.string.trade_sign_pwd_error)
                    }
                    true
                }
            }
            false
        }
    }


    /*----------- PDF处理 ----------*/

    private fun showPdfFile(pdfFile: File) {
        // The viewer reads from the file path, so the stream that wrote it can be closed
        // independently.
        activity?.runOnUiThread {
            configureViewer(binding.pdfViewId.fromFile(pdfFile))
        }
    }

    private fun showStream(inputStream: InputStream) {
        activity?.runOnUiThread {
            // The stream must stay open until the viewer has loaded it, so it is closed in the
            // load-complete callback rather than here.
            configureViewer(binding.pdfViewId.fromStream(inputStream)) { _, _ ->
                IOUtil.closeSafely(inputStream)
            }
        }
    }


    private fun configureViewer(config: PDFView.Configurator, b: Callback? = null) {
        config.enableAnnotationRendering(true)
            .scrollHandle(DefaultScrollHandle(context)) //侧边滑动块
            .onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(totalPages: Int) {
                    requireActivity().runOnUiThread {
                        binding.pdfErrorId.visibility = View.GONE
                        binding.progressBarId.visibility = View.GONE
                        // Only showStream passes a callback, and it receives (0, "").
                        b?.nextStep(0, "")
                    }
                }
            })
            .onError(object : OnErrorListener {
                override fun onError(t: Throwable) {
                    showError(t)
                    LogUtils.ERROR.e("PdfPageFragment", "展示PDF内容失败，原因>>$t")
                }
            })
            .spacing(10)
            .onPageScroll(object : OnPageScrollListener {
                override fun onPageScrolled(page: Int, positionOffset: Float) {
                    // canScrollVertically(1) is false at the bottom. Every later scroll event
                    // there sets the same values again.
                    if (!binding.pdfViewId.canScrollVertically(1)) { //判断是否能往底部滑动
                        LogUtils.DEBUG.d("PdfPageFragment", "pdf滑动到底部:page=$page, positionOffset=$positionOffset")
                        //pdf滑动到底部，确定按钮可用
                        confirmView?.isEnabled = true
                        scrolledToBottom = true
                    }
                }
            })
            .linkHandler(object : LinkHandler {
                override fun handleLinkEvent(event: LinkTapEvent?) {
                    // Taps on links without a URI are ignored; the others go to the context
                    // extension.
                    event?.link?.uri?.let { uri ->
                        context.handlePdfLink(uri)
                    }
                }
            })
            .defaultPage(defaultPageIndex)
            .load()
    }


    /*---------- 其他 ---------*/
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let { bundle ->
            this.url = bundle.getString("url")
            this.title = bundle.getString("title")
            this.defaultPageIndex = bundle.getInt("currentBtnIndex")
            this.actionArray = bundle.getString("action", "")
            // The button config comes from the "arg7" argument.
            this.configJson = bundle.getString("arg" + "7", "")
            // Turns off caching whenever a button config is present.
            if (configJson.isNotEmpty()) {
                //有按钮配置时不使用缓存，每次都会重新获取
                useCache = false
            }
        }
    }

    private fun createViewModel(self: PdfPageFragment): TradeVerifyViewModel {
        return ViewModelProvider(self).get(TradeVerifyViewModel::class.java)
    }

    /**
     * Lazy creation means ViewModelProvider is reached only when the password check or the submit
     * request first needs the view model.
     */
    private val viewModelLazy = lazy { createViewModel(this) }

    private val viewModel: TradeVerifyViewModel
        get() = viewModelLazy.value

    companion object

}
