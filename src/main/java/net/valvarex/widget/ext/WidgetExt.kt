/*
 * Extension helpers that download an APK with resume support, check whether a downloaded APK
 * matches an expected version and size, install it, and keep download state in the app's private
 * SharedPreferences. downloadFile hands the work to downloadWithResume, which appends to a file in
 * filesDir starting at that file's current length and reports PROCESSING, SUCCESS, PAUSE or FAIL
 * through one callback. checkApkFile and getApkFile read the file name and percent stored under
 * KEY_APK_VERSION and KEY_APK_DOWNLOAD_PERCENT, so those values must be saved with
 * saveString/saveInt under the same keys.
 */
package net.valvarex.widget.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection

import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.FontUtil
import net.valvarex.toolkit.IOUtil
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.UIUtils

/**
 * 断点续传下载，进度通过callback回调
 */
private fun downloadWithResume(context: Context, name: String, originPer: Int, url: String,
                               callback: (status: DownloadStatus, percent: Int, file: File?) -> Unit,
                               cancelAction: () -> Boolean) {
    // Holds the last reported percent so the catch blocks can pass it on with PAUSE or FAIL.
    var per = 0
    try {
        val cacheFile = File(context.filesDir, name)
        if (!cacheFile.exists()) {
            cacheFile.createNewFile()
        }
        // The bytes already on disk are the resume offset.
        var start: Long = cacheFile.length()
        //已有缓存内容但记录的进度为0时，删除缓存文件重新下载
        if (start > 0 && originPer == 0) {
            cacheFile.delete()
            start = 0L
        }
        val fileUrl = URL(url)
        // This first connection only reads the size; it is -1 when the server sends no length.
        val length = fileUrl.openConnection().contentLength
        // A cache longer than the remote file cannot be a prefix of it, so the download starts
        // over.
        if (start > length && length != -1) {
            cacheFile.delete()
            start = 0L
        }
        // When the length is unknown, no transfer is tried.
        if (length == -1) {
            callback(DownloadStatus.FAIL, 0, null)
        } else if (length == start.toInt() && length > 0) {
            //已经下载完成
            callback(DownloadStatus.SUCCESS, 100, cacheFile)
        } else {
            val proConnection: URLConnection = fileUrl.openConnection()
            proConnection.setConnectTimeout(10 * 1000)
            proConnection.setReadTimeout(10 * 1000)
            // Range is sent only when resuming, e.g. start=4096 and length=10000 give
            // "bytes=4096-10000"; the cast is picked by the URL scheme.
            if (start > 0) {
                if (url.startsWith("https")) {
                    (proConnection as HttpsURLConnection).addRequestProperty("Range", "bytes=$start-$length")
                } else {
                    (proConnection as HttpURLConnection).addRequestProperty("Range", "bytes=$start-$length")
                }
            }
            val proStream = proConnection.inputStream
            var randomFile: RandomAccessFile? = null
            try {
                if (proStream != null) {
                    var total = start.toFloat()
                    randomFile = RandomAccessFile(cacheFile, "rw")
                    // Mode "rw" keeps the existing bytes, and seek makes new data continue after
                    // them.
                    randomFile.seek(start)
                    var len = 0
                    val buffer = ByteArray(2048)
                    while (proStream.read(buffer).also { len = it } != -1) {
                        randomFile.write(buffer, 0, len)
                        total += len.toFloat()
                        // total starts at the resume offset, so the percent continues from there:
                        // 4096+2048 bytes of 10000 gives 61.
                        per = (total * 100 / length).toInt()
                        callback(DownloadStatus.PROCESSING, per, null)
                        TimeUnit.MICROSECONDS.sleep(10)
                        // cancelAction is polled after each chunk; throwing here leads to the
                        // PAUSE branch and leaves the partial file on disk for a later resume.
                        if (cancelAction()) {//判断是否应该暂停
                            throw InterruptedException()
                        }
                    }
                }
            } finally {
                // Both streams are closed on success, pause and failure alike.
                IOUtil.closeSafely(proStream)
                randomFile?.close()
            }
            callback(DownloadStatus.SUCCESS, 100, cacheFile)
        }
        Log.e("downloadFile", "下载完成：$per%")
    } catch (ie: InterruptedException) {
        callback(DownloadStatus.PAUSE, per, null)
        ie.printStackTrace()
        Log.e("downloadFile", "下载中断==>>" + per + "%")
    } catch (fe: FileNotFoundException) {
        callback(DownloadStatus.FAIL, per, null)
        fe.printStackTrace()
        Log.e("downloadFile", "下载文件找不到异常")
    } catch (ie: IOException) {
        callback(DownloadStatus.FAIL, per, null)
        ie.printStackTrace()
        Log.e("downloadFile", "IO异常")
    }
}

/**
 * 检测apk是否可用安装
 * @return  Pair<是否可用安装, apk文件>
 */
fun Context.checkApkFile(version: String, size: Int): Pair<Boolean, File?> {
    // The stored version is a full file name in the form built below.
    val currentVersion = getString(KEY_APK_VERSION)
    val downloadPercent = getInt(KEY_APK_DOWNLOAD_PERCENT)

    // e.g. version "1.2" and size 5000 give "1.2_5000.apk".
    val newName = "${version}_${size}.apk"
    var canInstall = false
    var file: File? = null
    try {
        filesDir.listFiles()?.forEach {
            val path = it.absolutePath
            if (it.exists() && it.isFile) {
                if (path.endsWith(".apk")) {
                    // A matching file that is still incomplete is kept, not deleted, so its
                    // download can resume.
                    if (path.endsWith(newName)
                        && currentVersion == newName) {//当前版本文件与上次存储记录名字一致
                        //表示apk文件已下载成功
                        if (downloadPercent == 100 && it.length() == size.toLong()) {
                            file = it
                            canInstall = true
                        }
                    } else {//删除以前的不一致版本
                        // Every other .apk is removed, including one whose name matches while the
                        // stored record differs.
                        it.delete()
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Errors are swallowed, and the result is whatever was found before the failure.
        e.printStackTrace()
    }
    return Pair(canInstall, file)
}

/**
 * 下载文件
 */
fun Context.downloadFile(url: String, name: String, percent: Int,
                         callback: (status: DownloadStatus, percent: Int, file: File?) -> Unit, cancelAction: () -> Boolean) {
    Log.e("downloadFile", "下载文件：[url=$url, name=$name, 下载进度=$percent%]")
    ThreadUtils.doSync {
        // callback and cancelAction are called from whatever thread doSync runs this block on.
        downloadWithResume(this, name, percent, url, callback, cancelAction)
    }
}


/**
 * 获取Apk文件
 */
fun Context.getApkFile(): File? {
    val file: File?
    val currentVersion: String = getString(KEY_APK_VERSION)
    // The stored name is used directly as a path in filesDir; whether the file exists is not
    // checked.
    file = if (TextUtils.isEmpty(currentVersion)) {
        null
    } else {
        File(filesDir, currentVersion)
    }
    return file
}


/**
 * 获取apk文件大小
 */
fun String.getApkSize(): Int {
    // This is a blocking network request and returns -1 when the server sends no length.
    val url = URL(FileUtils.encodeUrl(this))
    val conn = url.openConnection()
    val size = conn.getContentLength()
    Log.e("getApkSize", "size=${size}")
    return size
}


/**
 * 获取Int
 */
fun Context.getInt(key: String): Int {
    // All preference helpers share one private file named after the package; missing ints read as
    // 0.
    val config: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    return config.getInt(key, 0)
}

/**
 * 获取String
 */
fun Context.getString(key: String): String {
    val config: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    // Missing strings read as "".
    return config.getString(key, "") ?: ""
}


/**
 * 设置字体
 */
fun View.inTypeFace(typeFace: String) {
    // Views that are not TextViews are ignored.
    if (this is TextView) {
        try {
            FontUtil.setNewFonts(context, typeFace, true, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 安装apk
 */
fun Context.install(file: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    if (UIUtils.isAPILevelUp24()) {
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = FileUtils.createUri(this, file, ".fileProvider")
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
    } else {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
    }
    startActivity(intent)
}


fun String.isApkUrl(): Boolean {
    return !TextUtils.isEmpty(this)
            && lowercase(Locale.getDefault()).endsWith(".apk")
            && lowercase(Locale.getDefault()).startsWith("http")
}

/**
 * 存Int
 */
fun Context.saveInt(key: String, value: Int) {
    val config: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    config.edit().putInt(key, value).apply()
}

/**
 * 存String
 */
fun Context.saveString(key: String, value: String) {
    val config: SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
    config.edit().putString(key, value).apply()
}


fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.toSettingActivity() {
    // On API 26+ from an Activity, the unknown-sources permission page opens, and its result
    // arrives with request code 11223.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this is Activity) { //8.0调用系统安全应用设置页面
        val uri = Uri.parse("package:" + getPackageName())
        val intent =
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        startActivityForResult(intent, 11223)
    } else {
        val intent = Intent()
        // NEW_TASK lets a non-Activity context start the app details page.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", this.getPackageName(), null)
        startActivity(intent)
    }

}

fun Context.toWebPage(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    try {
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * These keys link the values saved through saveInt/saveString with the reads in checkApkFile and
 * getApkFile.
 */
const val KEY_APK_DOWNLOAD_PERCENT: String = "apk_download_percent"
const val KEY_APK_VERSION: String = "app_apk"
