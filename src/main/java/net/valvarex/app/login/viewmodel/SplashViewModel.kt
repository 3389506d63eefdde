/*
 * Loads a splash image on the IO dispatcher. A file already in filesDir is reused only if its
 * length matches the size recorded in preferences when it was last downloaded; otherwise the file
 * is downloaded again. The result is posted to splashData as a pair of the suffix without its dot
 * and the File, or true is posted to isDownloadFail. On the first splash, a non-GIF image is also
 * decoded and saved a second time under FILE_FIRST_SPLASH.
 */
package net.valvarex.app.login.viewmodel

import android.content.Context
import android.graphics.BitmapFactory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.valvarex.common.saveImage
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.widget.ext.DownloadStatus
import net.valvarex.widget.ext.downloadFile

import java.io.File
import java.util.Locale

class SplashViewModel : ViewModel() {

    companion object {
        const val FILE_FIRST_SPLASH = "file_first_splash.jpg"
    }

    val splashData = MutableLiveData<Pair<String, Any>>()
    val isDownloadFail = MutableLiveData<Boolean>()


    /**
     * 从 SharedPreferences 获取已保存的文件大小。
     */
    private fun getSavedFileSize(context: Context, url: String): Long {
        // Sizes are stored under the "splash_file_size" group, keyed by the full image URL. A
        // default of 0 means no size has been recorded.
        return PreferencesUtils.getLong(context, "splash_file_size", url, 0L)
    }

    /**
     * 将下载完成的文件大小保存到 SharedPreferences。
     */
    private fun saveFileSize(context: Context, url: String, size: Long) {
        PreferencesUtils.putLong(context, "splash_file_size", url, size)
    }

    /**
     * 获取闪屏图片：本地文件完整时直接使用，否则重新下载。
     * 保存并校验文件大小以确保完整性。
     */
    fun getSplashView(context: Context, imageUrl: String, isFirst: Boolean = false) {
        // Every LiveData update below uses postValue because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val targetFileName = FileUtils.getFileName(imageUrl)
            val file = File(context.filesDir, targetFileName)

            val fileNameSuffix = FileUtils.getFileNameSuffix(imageUrl)
            val nameSuffix = fileNameSuffix.replace(".", "")
            // Compared case-insensitively, so both ".GIF" and ".gif" yield isGif true, while
            // nameSuffix keeps its original case.
            val isGif = nameSuffix.lowercase(Locale.CHINA) == "gif"

            // 校验：只有当文件存在，并且大小与保存的记录一致时，才认为文件有效。
            val savedSize = getSavedFileSize(context, imageUrl)
            // With a saved size of 0, a file that already exists is still downloaded again. A
            // partial file, for example 40 KB against a recorded 120 KB, also fails the check.
            val isFileValid = file.exists() && savedSize > 0 && savedSize == file.length()

            if (isFileValid) {
                // 文件已存在且完整，直接使用
                splashData.postValue(Pair(nameSuffix, file))
            } else {
                // 文件不存在、不完整或从未下载过，开始下载
                context.downloadFile(
                    imageUrl,
                    targetFileName,
                    0,
                    { status, _, file ->

                        when (status) {
                            DownloadStatus.SUCCESS -> {
                                if (file != null) {
                                    // 下载成功后，保存文件大小
                                    saveFileSize(context, imageUrl, file.length())

                                    // 如果是GIF，不需要对 Bitmap 做处理
                                    if (!isGif) {
                                        // 首次闪屏时将解码后的图片另存一份
                                        val b = BitmapFactory.decodeFile(file.path)
                                        // If decoding returns null, no copy is written, but the
                                        // downloaded file is still posted.
                                        if (isFirst) {
                                            b?.saveImage(File(context.filesDir, FILE_FIRST_SPLASH))
                                        }
                                    }

                                    splashData.postValue(Pair(nameSuffix, file))
                                } else {
                                    // 文件为 null，通知下载失败
                                    isDownloadFail.postValue(true)
                                }
                            }

                            // A paused download counts as a failure. Any other status is ignored,
                            // and nothing is posted for it.
                            DownloadStatus.FAIL, DownloadStatus.PAUSE -> {
                                // 通知下载失败
                                isDownloadFail.postValue(true)
                            }

                            else -> {}
                        }
                    },
                    {
                        false
                    }
                )
            }
        }
    }
}
