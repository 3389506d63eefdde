/*
 * Shows a downloaded statement as a PDF. readBundle stores the "what" and "type" arguments, and
 * initData uses them to ask the activity-scoped TradeVerifyViewModel for the download, then
 * observes downloadResult. A successful result's message is used as a file path and loaded into
 * the PDF view. showLoading, showError and finishLoad switch between the progress bar, the error
 * text and the loaded PDF. The download starts only if readBundle has filled both fields before
 * initData runs.
 */
package net.valvarex.app.trade.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.ahmer.pdfviewer.PDFView
import com.ahmer.pdfviewer.listener.OnErrorListener
import com.ahmer.pdfviewer.listener.OnLoadCompleteListener
import com.ahmer.pdfviewer.scroll.DefaultScrollHandle

import java.io.File

import net.valvarex.app.R
import net.valvarex.app.base.callback.Callback
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentPdfBinding
import net.valvarex.app.trade.viewmodel.TradeVerifyViewModel
import net.valvarex.app.utils.PermissionUtils
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.log.LogUtils

class StatementFragment : BaseFragment() {

    private lateinit var binding: FragmentPdfBinding

    /**
     * Both fields default to empty; if either is still empty, initData shows download_fail and
     * never calls the view model.
     */
    private var downloadWhat: String = ""
    private var downloadType: String = ""

    /**
     * The view model is built from the activity, so it and its downloadResult are shared with
     * other fragments of that activity; lazy delays creation until first use.
     */
    private val viewModel by lazy { createViewModel(this) }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_pdf
    }

    override fun initLayout(rootView: View?) {
        if (rootView == null) return
        binding = FragmentPdfBinding.bind(rootView)
    }

    override fun initData() {
        viewModel.downloadResult.observe(this) { result: Result<String> ->
            if (result.isSuccessful) {
                // Passing an empty message hides the progress bar and leaves a blank error view,
                // which finishLoad hides once the PDF has loaded.
                showError("")
                showPdf(File(result.message))
            } else {
                showError(result.message)
            }
        }
        if (!TextUtils.isEmpty(downloadWhat) && !TextUtils.isEmpty(downloadType)) {
            showLoading()
            // The current write-storage permission is only checked and handed to the view model,
            // never requested here.
            val hasPermission = PermissionUtils.hasWriteStoragePermission(requireActivity())
            viewModel.downloadStatement(downloadWhat, downloadType, hasPermission)
        } else {
            showError(getString(R.string.download_fail))
        }
    }

    private fun showError(msg: String) {
        binding.progressBarId.visibility = View.GONE
        binding.pdfErrorId.visibility = View.VISIBLE
        binding.pdfErrorId.text = msg
    }

    private fun showLoading() {
        binding.progressBarId.visibility = View.VISIBLE
        binding.pdfErrorId.visibility = View.GONE
    }

    private fun createViewModel(fragment: StatementFragment): TradeVerifyViewModel {
        return ViewModelProvider(fragment.requireActivity()).get(TradeVerifyViewModel::class.java)
    }

    private fun showPdf(file: File) {
        val config = binding.pdfViewId.fromFile(file)
        // A failed load (-1) removes the downloaded file
        showPdfViewBy(config) { responseCode, _ ->
            if (responseCode == -1) {
                file.delete()
            }
        }
    }

    private fun showPdfViewBy(config: PDFView.Configurator, callback: Callback?) {
        //启用注释呈现。
        config
            .enableAnnotationRendering(true)
            .scrollHandle(DefaultScrollHandle(context))
            .onLoad(object : OnLoadCompleteListener {
                override fun loadComplete(totalPages: Int) {
                    // finishLoad changes views, so it is posted to the UI thread rather than run
                    // on whatever thread the listener uses.
                    requireActivity().runOnUiThread {
                        finishLoad(
                            this@StatementFragment,
                            callback
                        )
                    }
                }
            })
            .onError(object : OnErrorListener {
                override fun onError(t: Throwable?) {
                    // The callback is told -1 first, so showPdf deletes the file before the error
                    // is shown. A null throwable or message falls back to download_fail.
                    callback?.nextStep(-1, "")
                    val errText = if (t == null || t.message == null) {
                        getString(R.string.download_fail)
                    } else {
                        t.message!!
                    }
                    showError(errText)
                    LogUtils.ERROR.e("StatementFragment", "展示PDF内容失败，原因>>$t")
                }
            })
            .spacing(10)
            .defaultPage(0)
            .load()
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.apply {
            // Missing keys give "", which initData treats as a failed download.
            downloadWhat = getString("what", "")
            downloadType = getString("type", "")
        }
    }

    private fun finishLoad(fragment: StatementFragment, callback: Callback?) {
        fragment.binding.pdfErrorId.visibility = View.GONE
        fragment.binding.progressBarId.visibility = View.GONE
        // 0 means success; showPdf acts only on -1, so the file is kept.
        callback?.nextStep(0, "")
    }
}
