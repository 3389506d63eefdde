/*
 * Provides top-level extension helpers for the app's screens: account-scoped JSON preferences,
 * notifications, input filters and validators for phones and passwords, URL query helpers, bitmap
 * rotation, cropping and saving, and view binders for region picking, drop-downs, code buttons,
 * pagers and input fields. Most helpers read limits such as password lengths and the phone divider
 * from AppManager.appSetting at each call, so a changed setting affects the next check. Preference
 * helpers share one key scheme, account plus underscore plus key, so saveItem and getSaveItemJson
 * meet only when both use the same pair. bindInputWatch stores its watcher as a tag keyed by the
 * view id, and removeBindWatcher reads that tag back.
 */
@file:JvmName("DzUtilsKt")

package net.valvarex.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import androidx.viewpager.widget.ViewPager

import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.valvarex.app.R
import net.valvarex.app.base.callback.Callback
import net.valvarex.app.entity.AppSetting
import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.entity.MessageSettingItem
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.login.ui.LauncherActivity
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.app.widget.CirclePagerGuideView
import net.valvarex.common.config.H5Config
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.ext.ThemeSet
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.DZHttpService
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.SimpleTextWatcher
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.SideBarView
import net.valvarex.widget.entity.DzRegion
import net.valvarex.widget.recyclerview.DividerItemDecoration
import net.valvarex.widget.setting.DialogSetting

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 读取指定账号下保存的json字符串，account为空时使用当前账号
 *
 * @param account 账号
 * @return 保存的json字符串
 */
fun Context.getSaveItemJson(account: String = "", key: String): String? {
    // An empty account falls back to AccountUtil.getAccount; the stored key is account + "_" +
    // key, e.g. account "u1" and key "general_setting" read "u1_general_setting" from the
    // sp_common_config file.
    val saveAccount = if (account == "") AccountUtil.getAccount(this) else account
    val accountKey = "${saveAccount}_${key}"
    return PreferencesUtils.getString(this, "sp_common_config", accountKey)
}

/**
 * 读取指定账号下保存的json并转换为对象，account为空时使用当前账号
 *
 * @param account 账号
 * @return 转换后的对象
 */
inline fun <reified T> Context.getSaveItem(account: String = "", key: String): T {
    // Uses the same key scheme as getSaveItemJson; because the function is inline and reified,
    // T::class.java is known at each call site and handed to JsonUtil.
    val saveAccount = if (account == "") AccountUtil.getAccount(this) else account
    val accountKey = "${saveAccount}_${key}"
    val itemJson = PreferencesUtils.getString(this, "sp_common_config", accountKey)
    return JsonUtil.jsonToBean(itemJson, T::class.java)
}

/**
 * 保存指定标记对应信息的json字符串
 */
fun Context.saveItem(account: String = "", key: String, obj: Any) {
    val saveAccount = if (account == "") AccountUtil.getAccount(this) else account
    val accountKey = "${saveAccount}_${key}"
    // A String is stored exactly as given instead of being serialized, so getSaveItemJson returns
    // it unchanged; any other object is stored as JsonUtil.beanToJson output.
    val value = if (obj is String) obj else JsonUtil.beanToJson(obj)
    PreferencesUtils.putString(this, "sp_common_config", accountKey, value)
}

/**
 * 显示普通通知，根据设置决定是否震动及响铃
 */
fun Context.showNormalNotification(
    title: String, content: String,
    setting: MessageSettingItem? = null, pushIntent: Intent? = null
) {
    // A null setting falls back to a MessageSettingItem built with its default values.
    val settingItem = setting ?: MessageSettingItem()
    val id = AppManager.getPushNotificationId()
    // Encodes the alert mode as 3 for vibrate and voice, 2 for vibrate only, 1 for voice only and
    // 0 for neither.
    val flags = if (settingItem.vibrate && settingItem.voice) {
        3
    } else if (settingItem.vibrate) {
        2
    } else if (settingItem.voice) {
        1
    } else {
        0
    }

    // Each alert mode gets its own channel id, e.g. vibrate only yields packageName + "12002". On
    // API 26+ sound and vibration belong to the channel and cannot be changed once it exists, so a
    // separate id per mode keeps each combination's alerts as configured.
    val channelId = "${packageName}${flags + 12000}"
    // Android reads this as alternating off and on durations in milliseconds, starting with a 0 ms
    // wait.
    val vibrationPattern = longArrayOf(0, 100, 1000, 300, 200, 100, 500, 200, 100)
    var mBuilder: NotificationCompat.Builder
    // From API 26 alerts are set on the channel; older systems take them from the builder in the
    // else branch.
    if (Build.VERSION.SDK_INT >= 26) {
        // The name shown in system settings carries flags + 1, so the four channels are numbered 1
        // to 4.
        val channelName = "消息推送${flags + 1}"
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        channel.description = content// 设置描述
        channel.enableLights(true)// 是否显示指示灯
        channel.lightColor = Color.BLUE// 指示灯
        channel.enableVibration(settingItem.vibrate)// 是否震动
        if (settingItem.vibrate) channel.vibrationPattern = vibrationPattern// 振动规律
        // Setting a null sound on the channel silences every notification posted to it.
        if (!settingItem.voice) channel.setSound(null, null)// 关闭响铃
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists leaves its sound and vibration as first
        // created, which is why the id changes with the flags.
        manager.createNotificationChannel(channel)
        mBuilder = NotificationCompat.Builder(this, channelId)
    } else {
        // Systems below API 26 ignore the channel id and use the vibration and sound set on the
        // builder.
        mBuilder = NotificationCompat.Builder(this, channelId)
        if (settingItem.vibrate) mBuilder.setVibrate(vibrationPattern)
        if (!settingItem.voice) mBuilder.setSound(null)
    }
    // setOnlyAlertOnce keeps a repost under the same id from sounding or vibrating again while the
    // notification is still shown.
    mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        .setWhen(System.currentTimeMillis())
        .setContentTitle(title)
        .setContentText(content)
        .setContentInfo(content)
        .setTicker(content)
        .setOnlyAlertOnce(true)

    val bigStyle = NotificationCompat.BigTextStyle()
    bigStyle.bigText(content)
    bigStyle.setBigContentTitle(title)
    mBuilder.setStyle(bigStyle)
    // 点击跳转
    val pendingIntent = PendingIntent.getActivity(this, id, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    // The notification id also serves as the PendingIntent request code, so notifications with
    // different ids keep separate intents under FLAG_UPDATE_CURRENT.
    mBuilder.setContentIntent(pendingIntent)
    // 创建Notification
    val mNotification = mBuilder.build()
    mNotification.iconLevel = 2
    mNotification.priority = Notification.PRIORITY_MAX
    // Assigning flags replaces whatever the builder set with FLAG_AUTO_CANCEL alone, so tapping
    // removes the notification.
    mNotification.flags = Notification.FLAG_AUTO_CANCEL
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Posting with an id that is already shown replaces that notification rather than adding one.
    notificationManager.notify(id, mNotification)
}

/**
 * 设置推送通知的提醒方式
 */
fun MessageSettingItem.setPushNotification() {
    // Registers a custom notification style with the push SDK's CustomNotificationBuilder under
    // the id from AppManager.getPushNotificationId.
    val customNotification = BasicCustomPushNotification()
    // 同时震动及响铃为3，仅震动为1，仅响铃为2，否则为0
    val flags = if (vibrate && voice) 3 else {
        if (vibrate) 1 else {
            if (voice) 2 else 0
        }
    }
    customNotification.remindType = flags
    customNotification.notificationFlags = Notification.FLAG_AUTO_CANCEL

    // 设置状态栏图标
    customNotification.statusBarDrawable = R.mipmap.ic_launcher
    CustomNotificationBuilder.getInstance().setCustomNotification(AppManager.getPushNotificationId(), customNotification)
}

/**
 * Sp转像素
 */
fun Context.sp2Scale(sp: Float): Float {
    // COMPLEX_UNIT_SP applies the display's scaled density, so the result includes the user's
    // font-size setting, e.g. 14 sp at a scaled density of 3 gives 42 px.
    val scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    return scale
}

/**
 * 根据屏幕密度获取倍率
 *
 * @return 倍率
 */
fun dpi2Magnification(): Int {
    val dpi = SimpleApplication.getApp().resources.displayMetrics.densityDpi
    // Thresholds are inclusive at the lower bound: densityDpi 640 gives 3, 480 gives 2, and 320
    // gives 1.
    return if (dpi >= 640) {
        3
    } else if (480 <= dpi && dpi < 640) {
        2
    } else {
        1
    }
}

/**
 * 读取已保存的图片文件
 *
 * @param file 图片文件
 * @return 图片，无法读取时返回null
 */
@Throws(FileNotFoundException::class)
fun Context.getSaveImage(file: File): Bitmap? {
    // A file that cannot be turned into a Uri or opened returns null; BitmapFactory.decodeStream
    // also returns null for data it cannot decode.
    val uri = AppUtil.createUri(this, file) ?: return null
    val inputStream = contentResolver.openInputStream(uri) ?: return null
    return BitmapFactory.decodeStream(inputStream)
}

/**
 * 验证邮箱
 */
fun String.isEmail(): Boolean {
    // Only checks that '@' and '.' both occur somewhere, in any order, so "a.b@c" passes.
    return this.contains("@") && this.contains(".")
}

/**
 * 验证手机号码是否合法
 * +86为11位，+852为8位，其他区号为7到15位
 */
fun String.isPhoneLegal(areaCode: String): Boolean {
    // Checks length only, not digits, so dividers must be removed first; bindGetCodeEvent does
    // this with removeDivider before calling here. For "+86" exactly 11 characters pass, for
    // "+852" exactly 8, for any other code 7 to 15.
    if (areaCode == "+86")
        return length == 11
    else if (areaCode == "+852")
        return length == 8
    else
        return (length in 7..15)
}

/**
 * 手机号输入监听：插入空格、手机号码过滤
 */
fun TextView.getMobileInputFilter(dividerEnable: Boolean = AppManager.appSetting.isMobileDividerEnable): InputFilter {
    // The receiver is the area-code TextView, read on every keystroke, so changing the area code
    // changes the limit without rebuilding the filter.
    return InputFilter { source, start, end, dest, dstart, dend ->
        //过滤出数字及空格
        val temp = source.toString().filterPhoneNum()
        // dest is the text already in the field; its length decides whether more input is
        // accepted.
        val phone = dest.toString()
        val phoneCode = this.text.toString()
        val len = phone.length
        // The limits count dividers: "+86" with dividers allows 13 characters, 11 digits plus the
        // two dividers toDividerForm inserts in the 3-4-4 form, and "+852" allows 9 for the 4-4
        // form.
        val maxLen = when (phoneCode) {
            "+86" -> if (dividerEnable) 11 + 2 else 11
            "+852" -> if (dividerEnable) 8 + 1 else 8
            else -> 15
        }
        // The limit is checked against the text before the insertion: at or above maxLen any input
        // is dropped, below it the filtered source is accepted whole.
        if (len >= maxLen) return@InputFilter ""
        // temp is empty when the source contains anything other than digits and spaces, so the
        // whole insertion is dropped.
        return@InputFilter temp
    }
}

/**
 * 输入旧交易密码监听
 */
fun getOldTradePwdFilter(): InputFilter {
    // Strips CJK characters and whitespace from each insertion; this filter sets no length limit.
    return InputFilter { source, start, end, dest, dstart, dend ->
        val temp = source.toString()
        val replace = replaceChineseCharacters(temp, "")
        // Logs only the two lengths, not the entered characters.
        LogUtils.DEBUG.e("old_pwd", "source length=${temp.length}, replace length=${replace.length}")
        return@InputFilter replace
    }
}

/**
 * 输入服务密码监听
 */
fun getServicePwdFilter(): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
        //只允许数字、字母及下划线
        val temp = source.toString()
        val pwd = dest.toString()
        val len = pwd.length
        // The maximum is read from AppManager.appSetting on every keystroke.
        val maxLen = AppManager.appSetting.servicePwdMax
        if (len >= maxLen) return@InputFilter ""
        // Any character outside digits, letters and underscore drops the whole insertion; an empty
        // source, as on deletion, matches and is returned unchanged.
        if (temp.isServicePwd()) return@InputFilter temp
        return@InputFilter ""
    }
}

/**
 * 输入交易密码监听
 */
fun getTradePwdFilter(isSupportedSpecialCharInput: Boolean = false): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
        //只允许数字及字母，支持特殊字符时不过滤
        val temp = source.toString()
        val pwd = dest.toString()
        val len = pwd.length
        val maxLen = AppManager.appSetting.tradePwdMax
        if (len >= maxLen) return@InputFilter ""
        // With special characters allowed the character check is skipped, but the length limit
        // above still applies.
        if (isSupportedSpecialCharInput || temp.isTradePwd()) return@InputFilter temp
        return@InputFilter ""
    }
}

/**
 * 验证服务密码长度是否合法
 */
fun String.isServicePwdLengthLegal(): Boolean {
    // Empty input is never legal; otherwise the length must lie in the inclusive range
    // servicePwdMin..servicePwdMax.
    if (TextUtils.isEmpty(this)) return false
    val servicePwdMin = AppManager.appSetting.servicePwdMin
    val servicePwdMax = AppManager.appSetting.servicePwdMax
    if (this.length in servicePwdMin..servicePwdMax) {
        return true
    }
    return false
}

/**
 * 验证服务密码是否只包含数字、字母及下划线
 */
fun String.isServicePwd(): Boolean {
    // The * quantifier lets an empty string match.
    val regex = "^[0-9a-zA-Z_]*$"
    return Pattern.matches(regex, this)
}

/**
 * 验证交易密码是否合法
 */
fun String.isTradePwdLegal(): Boolean {
    // With tradePwdMin 6 and tradePwdMax 16 the pattern becomes ^(?=.*\d)(?=.*[a-zA-Z]).{6,16}$:
    // at least one digit and one letter, any other characters allowed, 6 to 16 in all.
    val limit = ".{" + AppManager.appSetting.tradePwdMin + "," + AppManager.appSetting.tradePwdMax + "}"
    val regex = "^(?=.*\\d)(?=.*[a-zA-Z])$limit$"
    return Pattern.matches(regex, this)
}

/**
 * 以服务密码最小及最大长度格式化提示语
 */
fun String.getFormatPwdHint(): String {
    // The receiver is a format string that takes the minimum then the maximum, e.g. "%d-%d
    // characters" becomes "6-16 characters" when those are the settings.
    return String.format(this, AppManager.appSetting.servicePwdMin, AppManager.appSetting.servicePwdMax)
}

/**
 * 验证交易密码是否只包含数字及字母
 */
fun String.isTradePwd(): Boolean {
    // Same check as isServicePwd but without the underscore; empty input also matches.
    val regex = "^[0-9a-zA-Z]*$"
    return Pattern.matches(regex, this)
}

/**
 * 判断输入的密码长度是否合法
 */
fun Context.isInputPwdLengthLegal(length: Int, isTradePwd: Boolean = false, isCheckMinLength: Boolean = false): Boolean {
    // Returns true for length 0, true inside the inclusive min..max range, false above max, and
    // for 1..min-1 true unless isCheckMinLength is set; e.g. with a minimum of 6, length 3 passes
    // by default and fails when the minimum is checked.
    val appSetting: AppSetting = AppManager.appSetting
    val maxLength = if (isTradePwd) appSetting.tradePwdMax else appSetting.servicePwdMax
    val minLength = if (isTradePwd) AppManager.appSetting.tradePwdMin else AppManager.appSetting.servicePwdMin
    if (length == 0) return true
    if (length in minLength..maxLength) return true
    return length in 1 until minLength && !isCheckMinLength
}

/**
 * 为url追加参数
 */
fun String.appendParams(key: String, value: String): String =
    if (contains("?")) "$this&$key=$value" else "$this?$key=$value"

/**
 * Replaces the middle characters with '*', keeping startShowNum leading and endShowNum trailing
 * ones, e.g. "13812345678" becomes "138****5678". A string no longer than the kept count retries
 * with (3, 2), then (1, 1): "123456" becomes "123*56" and "abcde" becomes "a***e". At total 2, two
 * characters give the first plus "****", one gives "****", and empty is returned unchanged.
 */
fun String.inMask(startShowNum: Int = 3, endShowNum: Int = 4): String {
    var result = ""
    val length = this.length
    val total = startShowNum + endShowNum
    if (length > total) {
        for (i in 0 until length) {
            // isStartOrEnd is true for indices from startShowNum up to length - endShowNum - 1,
            // which are the ones replaced with '*'.
            val isStartOrEnd = (i in startShowNum until length - endShowNum)
            val char = if (isStartOrEnd) "*" else this[i].toString()
            result += char
        }
        return result
    } else {
        return if (total > 5) {
            this.inMask(3, 2)
        } else if (total > 2) {
            this.inMask(1, 1)
        } else {
            if (length == 2) {
                "${this[0]}****"
            } else if (length == 1) {
                "****"
            } else {
                this
            }
        }
    }
}

/**
 * Front-camera photos are mirrored: with the phone at 90 or 270 degrees the image is flipped
 * horizontally, at 0 or 180 vertically. postRotate runs after the flip, so the mirror applies to
 * the unrotated image.
 */
fun Bitmap.rotateBitmap(degree: Int, isFrontCamera: Boolean = false, phoneDegree: Int = 0): Bitmap {
    // 前置摄像头拍出的照片为镜像，需要翻转
    val m = Matrix()
    if (isFrontCamera) {
        if (phoneDegree != 0 && phoneDegree != 180) {
            m.setScale(-1F, 1F)
        } else {
            m.setScale(1F, -1F)
        }
    }
    m.postRotate(degree.toFloat())
    var bitmap: Bitmap?
    try {
        // An OutOfMemoryError is caught and the original bitmap is returned unrotated.
        bitmap = Bitmap.createBitmap(this, 0, 0, width, height, m, true)
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        bitmap = null
    }
    if (bitmap == null) bitmap = this
    // The receiver is recycled whenever a new bitmap was produced, so callers must use only the
    // returned bitmap; with degree 0 and no mirroring, createBitmap may return the source itself,
    // in which case nothing is recycled.
    if (this != bitmap) {
        recycle()
    }
    return bitmap
}

/**
 * 缩放并居中裁剪为目标宽高的图片
 * @return
 */
fun Bitmap.cropBitmap(targetHeight: Int, targetWidth: Int): Bitmap {
    //非正方形或宽度与目标不一致时进行缩放裁剪
    var bitmap = this
    // Note the parameter order is height first, then width.
    val h = bitmap.height
    val w = bitmap.width
    val x = 0
    val y = 0
    // Skips work when the source is square and already targetWidth wide.
    if (h != w || w != targetWidth) {
        val wit = w * 1f
        val hit = h * 1f
        val scalWit = targetWidth * 1f / wit
        val scalHit = targetHeight * 1f / hit
        // The larger factor makes both sides cover the target before the centred crop, e.g.
        // 1000x500 into 200x200: factors 0.2 and 0.4, so 0.4 scales to 400x200 and the crop starts
        // at x = 100, y = 0.
        val scal = Math.max(scalWit, scalHit)
        val matrix = Matrix()
        matrix.setScale(scal, scal)
        // 按比例缩放
        bitmap = Bitmap.createBitmap(bitmap, x, y, w, h, matrix, false)
        // 居中截取目标尺寸
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - targetWidth) / 2, (bitmap.height - targetHeight) / 2, targetWidth, targetHeight)
    }
    // Returns the receiver itself when no scaling was needed, otherwise a new bitmap; the receiver
    // is not recycled here.
    return bitmap
}

/**
 * 获取图片的文件旋转角度
 *
 * @return 图片的旋转角度
 */
fun String.readImageFileDegree(): Int {
    // The receiver is a file path; only the three plain rotation tags map to degrees, so mirrored
    // or missing orientations and any IOException give 0.
    var degree: Int
    try {
        val exifInterface = ExifInterface(this)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        degree = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
        degree = 0
    }
    return degree
}

/**
 * String转Int，空字符串返回0
 */
fun String.inInt(): Int {
    // Empty strings give 0; any other non-numeric text makes Integer.parseInt throw
    // NumberFormatException.
    var value = 0
    if (this.isNotEmpty()) {
        value = Integer.parseInt(this)
    }
    return value
}

/**
 * 判断url是否为pdf文件
 */
fun String.isPDFUrl(): Boolean {
    // The check is case-insensitive and on the end of the string, so "a.PDF" passes but
    // "a.pdf?x=1" does not.
    return this.endsWith(".pdf", true)
}

/**
 * 根据文件名的类型判断是否为pdf
 */
fun String.checkIsPdf(): Boolean {
    return try {
        // The JDK's file name map guesses the type from the extension only; any exception is
        // treated as not a PDF.
        URLConnection.getFileNameMap().getContentTypeFor(this) == "application/pdf"
    } catch (e: Exception) {
        false
    }
}

/**
 * 生成只包含一个键值对的json字符串
 */
fun getJsonString(key: String, value: String): String {
    // JSONObject escapes the value, e.g. ("id", "1") yields {"id":"1"}.
    val params = JSONObject().put(key, value)
    return params.toString()
}

/**
 * Starts LauncherActivity with "from" set to "restart_app" and the saved version as extras.
 */
fun Context.restartApp() {
    val i = Intent()
    i.setClass(this, LauncherActivity::class.java)
    val bundle = Bundle()
    bundle.putString("from", "restart_app")
    // Passes "APP_VERSION" as the account and "app_version" as the key, so the preference read is
    // "APP_VERSION_app_version", which no logged-in account affects.
    bundle.putString("version", getSaveItemJson("APP_VERSION", "app_version"))
    i.putExtras(bundle)
    startActivity(i)
}

/**
 * 只接受由数字及空格组成的字符串，否则返回空字符串
 */
fun String.filterPhoneNum(): String {
    // Spaces are allowed so divider-formatted text passes; any other character rejects the whole
    // string, and empty input returns empty.
    val regex = "^[0-9 ]*$"
    if (Pattern.matches(regex, this)) return this
    return ""
}

/**
 * 按区号为手机号插入分隔符
 */
fun String.toDividerForm(areaCode: String, divider: String = AppManager.appSetting.mobileDivider): String {
    // For "+86", 1 to 3 characters stay as they are, 4 to 7 become 3 + divider + rest, and more
    // become 3-4-rest, e.g. "13812345678" with a space gives "138 1234 5678". For "+852", more
    // than 4 become 4 + divider + rest, e.g. "91234567" gives "9123 4567". Other codes are
    // unchanged. Input must be divider-free.
    var phone = this
    val len = phone.length
    if (areaCode == "+86") {
        if (len in 4..7) {
            val subMobile = phone.substring(0, 3) + divider + phone.substring(3, len)
            return subMobile
        } else if (len > 7) {
            val subMobile = phone.substring(0, 3) + divider + phone.substring(3, 7) + divider + phone.substring(7, len)
            return subMobile
        }
    } else if (areaCode == "+852") {
        if (len > 4) {
            val subMobile = phone.substring(0, 4) + divider + phone.substring(4, len)
            phone = subMobile
        }
    }
    return phone
}

/**
 * 移除字符串中的分隔符
 * @return 移除分隔符后的字符串
 */
fun String.removeDivider(divider: String = AppManager.appSetting.mobileDivider): String {
    // Removes every occurrence of the divider, compared case-sensitively.
    return this.replace(divider, "", false)
}

fun String.removeToken(): String {
    // Removes only an exact trailing "?token=" plus the current session code; a token added with
    // '&' or a different code stays in the string.
    return this.removeSuffix("?token=${AccountUtil.getSessionCode()}")
}

fun String.removeProtocolSymbols(): String {
    // Strips the enumeration comma and the two book-title marks wherever they occur.
    return this.replace("、", "")
            .replace("《", "")
            .replace("》", "")
}

/**
 * 将中文字符及空白字符替换为指定内容
 */
fun replaceChineseCharacters(input: String, placeholder: String): String {
    return Regex("[\u4e00-\u9fff\\s\\n]").replace(input) { placeholder }
}

/**
 * 根据错误码获取错误提示
 */
fun String.getErrorMsgByCode(errorCode: Int): String {
    // Maps errorCode to a string resource id through Constant.checkErrorMessageByCode and resolves
    // it with the application context.
    return SimpleApplication.getApp().getString(Constant.checkErrorMessageByCode(errorCode))
}

/**
 * 压缩并保存图片到文件
 */
fun Bitmap.saveImage(file: File) {
    // The JPEG quality comes from the current size of the target file before it is overwritten: up
    // to 1 MiB, or a missing file, gives 100, and above that 100 MiB divided by the size, e.g. 2
    // MiB gives 50 and 4 MiB gives 25.
    val size = if (file.length() > 1024 * 1024)
        (100 * 1024 * 1024).toLong() / file.length() // 根据大小判断压缩比
    else
        100.toLong()

    val baos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, size.toInt(), baos)
    val bytes = baos.toByteArray()
    val len = bytes.size
    // Write errors are printed and not rethrown, so the caller gets no signal that saving failed.
    try {
        var os = FileOutputStream(file)
        os.write(bytes, 0, len)
        os.flush()
        os.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 加密保存密码，key为账号
 */
fun String.saveInAes(account: String) {
    // The master key lives in the Android Keystore; pref keys use AES256_SIV, which is
    // deterministic so lookups by name work, and values use AES256_GCM.
    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        "trade_aes", masterKeyAlias, SimpleApplication.getApp(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
    // The entry name is account + "_pwd_aes"; readPwd rebuilds it from its receiver, so that
    // receiver must be the account. apply() writes asynchronously.
    val key = account + "_pwd_aes"
    preferences.edit().putString(key, this).apply()
}

/**
 * 读取该账号加密保存的密码
 */
fun String.readPwd(): String {
    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        "trade_aes", masterKeyAlias, SimpleApplication.getApp(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
    // A missing entry, or a null stored value, gives an empty string.
    return preferences.getString(this + "_pwd_aes", "") ?: ""
}

/**
 * 从参数表中获取当前key对应的值
 */
fun String.getParamsByKey(map: HashMap<String, String>?): String {
    // A null map or a key that is absent both give an empty string.
    return if (map != null) {
        val get = map.get(this)
        get ?: ""
    } else {
        ""
    }
}

/**
 * Looks only for "?id=", so an id after '&' is not found, e.g. "page.html?id=42&x=1" gives 42 and
 * "page.html?x=1&id=42" gives 0.
 */
fun String.getInfoId(): Int {
    if (TextUtils.isEmpty(this)) return 0
    val str = "?id="
    var index = this.indexOf(str)
    if (index != -1) {
        val substring = this.substring(index + str.length)
        val indexOfNext: Int = substring.indexOf("&")
        if (indexOfNext != -1) {
            val id = substring.substring(0, indexOfNext)
            // An empty value such as "?id=&x=1" gives 0; a non-numeric value before '&' makes
            // Integer.parseInt throw.
            if (TextUtils.isEmpty(id)) return 0
            return Integer.parseInt(id)
        } else {
            //只有id
            return NumberUtils.toInt(substring)
        }
    } else {
        return 0
    }
}

/**
 * 获取url的配置参数
 * @return 返回参数配置
 */
fun String.getParamInUrl(key: String, defaultValue: String = ""): String {
    // Tries "?key=" first, then "&key=", and the first match wins, e.g. "a?x=1&y=2" with key "y"
    // misses "?y=" and finds "2" after "&y=".
    if (!TextUtils.isEmpty(this)) {
        val label = ArrayList<String>()
        label.add("?")
        label.add("&")
        val url = this
        while (label.isNotEmpty()) {
            val wh = label.removeAt(0)
            val str = wh + key + "="
            val index = url.indexOf(str)
            if (index != -1) {
                val substring = url.substring(index + str.length)
                val indexOfNext: Int = substring.indexOf("&")
                if (indexOfNext != -1) {
                    val value = substring.substring(0, indexOfNext)
                    // An empty value followed by '&' gives defaultValue, but an empty value at the
                    // end, as in "a?y=", returns an empty string.
                    if (TextUtils.isEmpty(value)) return defaultValue
                    return value
                } else {
                    //参数位于末尾
                    return substring
                }
            }
        }
    }
    return defaultValue
}

/**
 * 为url追加键值对参数
 */
fun String.appendParams(keyValue: String): String {
    // keyValue must already be "key=value"; it is appended unencoded, and an empty keyValue leaves
    // the URL unchanged.
    if (keyValue.isEmpty()) return this
    return if (this.contains("?"))  "$this&$keyValue" else "$this?$keyValue"
}

fun String.appendThemeLanguage(): String {
    val app = SimpleApplication.getApp()
    // Both values come from ThemeUtil and are appended unencoded; the !! throws if either is null.
    return this.appendParams("theme", ThemeUtil.getThemeForHtml(app)!!)
        .appendParams("language", ThemeUtil.getLanguageForParams(app)!!)
}

/**
 * 根据needSlashEnd补全或去除url末尾的斜杠
 */
fun String.checkUrl(needSlashEnd: Boolean): String {
    if (this.isEmpty()) return ""
    return if (endsWith("/") && !needSlashEnd) this.substring(0, lastIndexOf("/"))
    else if (!this.endsWith("/") && needSlashEnd) "$this/"
    else this
}

/**
 * 注销操作
 *
 * @param isBroadCast 是否发送取消交易登录广播
 */
fun Context.onServiceKickOffline(isBroadCast: Boolean = true) {
    // 更新登录状态
    AccountUtil.saveIsGuest(this, true)
    // Clears the session code, the HTTP token, the trade token and the uniform token in turn, so
    // later requests carry none of them.
    AccountUtil.saveSessionCode(this, "")
    DZHttpService.updateToken("")
    TradeManager.saveTradeToken("")
    AccountUtil.saveUniformToken(this, "")
    // Marks the account as overdue; onLoginSuccess resets this flag.
    AccountUtil.setOverdue(true)
    // 清除用户头像
    UserRepository.clearUserHeadImg()
    // 发送取消交易登录广播
    if (isBroadCast) AppUtil.sendLocalBroadcast(this, "trade_login.cancel")
}

/**
 * 更新登录用户数据相关操作
 */
fun Context.onLoginSuccess(isDefaultPostEvent: Boolean = true, isTradeLogin: Boolean = false) {
    // 设置第一次启动不再显示
    if (AccountUtil.isFirstRunning(this)) AccountUtil.saveFirstRunning(this, false)
    // 更新登录状态
    LoginRepository.saveToken()
    // The trade token is saved only for a trade login; the plain login token is saved on every
    // call.
    if (isTradeLogin) TradeRepository.saveToken()
    AccountUtil.setOverdue(false)
    // 发送登录成功广播
    val intent = Intent("login.success").apply { putExtra("arg5", isTradeLogin) }
    AppUtil.sendLocalBroadcast(this, intent)
    LogUtils.DEBUG.d("Context.onLoginSuccess", "sendLocalBroadcast(Constant.LOGIN_SUCCESS)")
}

fun Context.clearRegionCache() {
    // Writes an empty string to "area_code_update" in sp_common_config; this key is not scoped by
    // account.
    PreferencesUtils.putString(this, "sp_common_config", "area_code_update", "")
}

fun Context.clearAppCache() {
    // Currently clears only the region cache.
    clearRegionCache()
}

fun Context.clickMessageIcon() {
    // Opens the message-center page at the URL H5Config resolves for that path.
    PageManager.toH5Page(this, H5Config.getUrlById("/standard/message-center-home.html"))
}

fun Context.toast(message: String) {
    CommonUtils.toast(this, message)
}

fun Context.writeLog(msg: String) {
    // Appends msg to a .txt file named after DateTimeUtils.getDateTime() in the app file
    // directory, so calls share a file only while that value is unchanged.
    FileUtils.writeFileGBK(FileUtils.getFileDir(this, DateTimeUtils.getDateTime() + ".txt").absolutePath, msg, true)
}

/**
 * 判断是否安装了任一指定包名的应用
 */
fun Context.isPackageExist(vararg packageName: String): Boolean {
    // Returns true if any listed package is installed; an empty argument list gives false, and the
    // loop checks every name even after a match.
    val manager = packageManager
    var isExist = false
    for (name in packageName) {
        var isInstalled = false
        try {
            manager.getPackageInfo(name, PackageManager.GET_META_DATA)
            isInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            // 未安装
        }
        isExist = isExist || isInstalled
    }
    return isExist
}

fun TextView.showMsgIcon() {
    // Resolves the message icon from a theme attribute and sets it as the end (right) drawable,
    // clearing the other three.
    val iconId = UIUtils.getResourceIdByAttr(context, ResourceConfig.getMsgIconId())
    visibility = View.VISIBLE
    setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
}

/**
 * Flips between the white and dark themes, notifies a logged-in user through onSwitch before
 * anything is saved, then stores the theme config, the general setting and AppManager flags, and
 * finally posts MessageEvent(1) on the default EventBus.
 */
fun Context.switchTheme(onSwitch: (themeType: String) -> Unit) {
    val themeConfig = ThemeUtil.getThemeConfig(this)
    val themeType: String
    val config: Int
    // A white theme switches to dark and passes 1 to ThemeUtil.switchType; otherwise it switches
    // to light with 0.
    if (ThemeUtil.isWhiteTheme(this)) {
        themeType = ThemeSet.DARK.type
        config = ThemeUtil.switchType(1, themeConfig)
    } else {
        themeType = ThemeSet.LIGHT.type
        config = ThemeUtil.switchType(0, themeConfig)
    }
    if (!AccountUtil.isGuest(this)) {
        onSwitch.invoke(themeType)
    }
    ThemeUtil.putThemeConfig(this, config)
    // The general setting is stored under the fixed account "APP", so it is shared by all users on
    // the device.
    val itemValue = getSaveItemJson("APP", "general_setting")
    val settingItem = if (!TextUtils.isEmpty(itemValue)) {
        val value = JsonUtil.jsonToBean(itemValue, GeneralSettingItem::class.java)
        value.theme = themeType
        value
    } else {
        GeneralSettingItem(theme = themeType)
    }
    saveItem("APP", "general_setting", settingItem)
    AppManager.switchTheme = config
    AppManager.isBannerReq = false
    val eventBusNotice = MessageEvent(1)
    // Subscribers receive the event only after the config and settings above are saved.
    EventBus.getDefault().post(eventBusNotice)
}

@SuppressLint("MissingInflatedId", "NotifyDataSetChanged")
fun TextView.bindChooseRegion(checkRegionEvent: (() -> Unit)? = null, callback: (code: String) -> Unit) {
    // Runs once when binding, before the region list is read.
    checkRegionEvent?.invoke()
    // The region list is read once at bind time; later changes are not seen until the view is
    // bound again.
    val list = LoginRepository.getRegionList()
    val alphaGroupList: List<DzRegion> = list.map { DzRegion(name = it.name, code = it.code, alpha = it.alpha) }
    // Created outside the click listener, so it persists across openings; being a set, repeat
    // letters are ignored.
    val uniqueSet = LinkedHashSet<String>()
    // Each click inflates and shows a fresh dialog with its own list, adapter and search state.
    setOnClickListener { _ ->
        val chooseLayoutId = R.layout.dialog_region_choose
        val contentView = LayoutInflater.from(this.context).inflate(chooseLayoutId, null)
        val topCancelId = R.id.prc_cancel_tv_id
        val topCancel = contentView.findViewById<TextView>(topCancelId)
        val listId = R.id.prc_region_rv_id
        val regionList = contentView.findViewById<RecyclerView>(listId)
        val sidebarId = R.id.prc_sidebar_id
        val sidebar = contentView.findViewById<SideBarView>(sidebarId)
        val recyclerCardId = R.id.prc_card_id
        val recyclerCard = contentView.findViewById<CardView>(recyclerCardId)
        val categoryTextId = R.id.prc_category_tv_id
        val categoryText = contentView.findViewById<TextView>(categoryTextId)
        val keywordEditId = R.id.prc_keyword_et_id
        val keywordEdit = contentView.findViewById<EditText>(keywordEditId)
        val clearKeywordId = R.id.prc_keyword_clear_iv
        val clearKeyword = contentView.findViewById<View>(clearKeywordId)
        val colorPrimary = Color.parseColor("#CDA864")
        val color25 = Color.parseColor("#212121")
        sidebar?.setTextColor(colorPrimary)
        sidebar?.setTextChooseColor(Color.parseColor("#FF6C00"))
        recyclerCard.setCardBackgroundColor(colorPrimary)
        categoryText.setTextColor(Color.WHITE)
        // Captured by the cancel button and the item click, and assigned only after the dialog is
        // shown below.
        var dialog: Dialog? = null
        topCancel?.setOnClickListener {
            dialog?.dismiss()
        }
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        regionList.layoutManager = layoutManager
        val dividerHeight = UIUtils.dp2px(this.context, 1f)
        val dividerItemDecoration = DividerItemDecoration(Color.parseColor("#F7F7F7"), dividerHeight)
        regionList.addItemDecoration(dividerItemDecoration)
        val regionDropList = arrayListOf<DzRegion>()
        val regionAdapter = RegionAdapter(regionDropList, this.context, net.valvarex.widget.R.layout.dz_item_region) { child, data, _ ->
            val rootId = net.valvarex.widget.R.id.ir_root_id
            val root = child.findViewById<View>(rootId)
            val alphaId = net.valvarex.widget.R.id.ir_alpha_tv_id
            val alpha = child.findViewById<TextView>(alphaId)
            val nameId = net.valvarex.widget.R.id.ir_name_tv_id
            val name = child.findViewById<TextView>(nameId)
            val codeId = net.valvarex.widget.R.id.ir_code_tv_id
            val code = child.findViewById<TextView>(codeId)
            root.setBackgroundColor(Color.WHITE)
            alpha.setBackgroundColor(Color.parseColor("#F7F7F7"))
            alpha.setTextColor(Color.parseColor("#999999"))
            name.setTextColor(color25)
            code.setTextColor(color25)
            val bindAlpha = data.alpha
            // An empty alpha hides the letter header for that row.
            if (bindAlpha != "") {
                alpha.visibility = View.VISIBLE
                alpha.text = bindAlpha
            } else {
                alpha.visibility = View.GONE
            }
            // The code is shown inside the name text as "name(code)".
            val regionText = "${data.name}(${data.code})"
            name.text = regionText
        }
        // The selected region's code is passed to callback before the dialog closes.
        regionAdapter.setOnItemClickListener { _, _, position, _ ->
            regionAdapter.getItem(position)?.let {
                callback.invoke(it.code)
            }
            dialog?.dismiss()
        }
        regionList.setAdapter(regionAdapter)
        // The listener holds the same regionDropList, so it always sees the list currently shown.
        sidebar.touchLetterListener = RegionTouchListener(recyclerCard, categoryText, regionDropList, layoutManager)
        // 显示全部地区
        val showAllRegions = {
            regionDropList.clear()
            regionDropList.addAll(alphaGroupList)
            sidebar.visibility = View.VISIBLE
            regionAdapter.notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
        // 根据输入的关键字进行搜索，关键字为空时显示全部地区
        val searchRunnable = Runnable {
            // An empty keyword restores the full list and the sidebar.
            val keyword = keywordEdit.text.toString().trim()
            if (keyword.isEmpty()) {
                showAllRegions.invoke()
                return@Runnable
            }
            // Filtering runs on the IO dispatcher; only regions with a non-empty alpha are
            // considered, matching name or code by case-sensitive substring, and results are
            // sorted by alpha.
            CoroutineScope(Dispatchers.IO).launch {
                val tempRegionList = arrayListOf<DzRegion>()
                for (region in alphaGroupList) {
                    if (region.alpha != "" && (region.name.contains(keyword) || region.code.contains(keyword))) {
                        tempRegionList.add(region)
                    }
                }
                val sortedList = tempRegionList.sortedBy { it.alpha }
                // The shared list and adapter are changed only on the main thread, and the sidebar
                // is hidden while search results are shown.
                withContext(Dispatchers.Main) {
                    regionDropList.clear()
                    regionDropList.addAll(sortedList)
                    sidebar.visibility = View.GONE
                    regionAdapter.notifyDataSetChanged()
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            }
        }
        // Fills the list before the sidebar letters are collected from it.
        showAllRegions.invoke()
        // Letters are collected in list order, with "常用" shown as "#".
        for (region in regionDropList) {
            val alpha = region.alpha
            val isCommonUsed = "常用" == alpha
            val realAlpha = if (isCommonUsed) "#" else alpha
            if (realAlpha.isNotEmpty()) {
                uniqueSet.add(realAlpha)
            }
        }
        sidebar.updateCategoryList(uniqueSet.toList())
        // Watches the keyword field and reschedules the search on each change.
        keywordEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val searchText = keywordEdit.text.toString().trim()
                clearKeyword.visibility = if (searchText.isEmpty()) View.GONE else View.VISIBLE
                // 停止输入后再进行搜索
                clearKeyword.removeCallbacks(searchRunnable)
                // Each edit cancels the pending search and reposts it on clearKeyword's handler,
                // so the search runs 200 ms after the last change.
                clearKeyword.postDelayed(searchRunnable, 200)
            }
        })
        clearKeyword.setOnClickListener {
            // Clearing the text triggers the watcher, which in turn shows all regions.
            keywordEdit.setText("")
        }
        val dropdownTopMargin = UIUtils.dp2px(this.context, 95f)
        val screenRect = UIUtils.getScreenRect(this.context)
        val heightFactor = 0.80f
        // 80% of the screen height minus the top margin, e.g. a 2000 px screen at density 3 gives
        // 1600 - 285 = 1315 px.
        val maxHeight = (screenRect.height().toFloat() * heightFactor - dropdownTopMargin.toFloat()).toInt()
        regionList.layoutParams.height = maxHeight
        val title = this.context.getString(R.string.choose_area_code)
        val setting = AppManager.globalDialogSetting?.apply {
            isCustomViewWithoutMargin = true
            titlePaddingTop = UIUtils.dp2px(this@bindChooseRegion.context, 10f)
            contentPaddingSide = 0
        }
        val ds = DialogUtils.showPopupDialogCompat(
            this.context, contentView, title, isCancelable = false,
            heightScaleInScreen = 0.8f, setting = setting, onConfirm = { false }
        )
        dialog = ds
        val buttonId = net.valvarex.widget.R.id.dialog_button_layout_id
        val buttonLayout = ds.findViewById<View>(buttonId)
        val dialogDivideId = net.valvarex.widget.R.id.dialog_divide_id
        val dialogDivide = ds.findViewById<View>(dialogDivideId)
        // Hides the dialog's button row, so selection happens only by tapping a row or cancel.
        buttonLayout?.visibility = View.GONE
        dialogDivide?.setBackgroundColor(Color.parseColor("#FF6C00"))
    }
}

/**
 * Relies on bindInputWatch having stored its watcher as a tag keyed by the view id; without that
 * tag nothing is removed.
 */
fun EditText.removeBindWatcher() {
    val bindWatcherId = id
    val bindWatcherTag = getTag(bindWatcherId)
    if (bindWatcherTag is TextWatcher) removeTextChangedListener(bindWatcherTag)
}

fun <T> View.bindDropDown(
    anchorView: View? = null,
    list: List<T>,
    defaultText: String = "",
    alignView: View? = null,
    onDelete: (position: Int) -> Unit,
    onSelect: (value: T) -> Unit,
    onDropDownShown: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
) {
    setOnClickListener {
        // The keyboard is hidden only when the view's context is an Activity.
        val activity = context as? Activity
        if (activity != null) UIUtils.hideSoftKeyboard(activity)
        // anchorView defaults to null but must be set by the time of the click; the !! throws
        // otherwise.
        val dropdownAnchor = anchorView!!
        // Width matches the anchor; height is 40 dp per item up to 5 items, capped at 200 dp, e.g.
        // 3 items give 120 and 8 give 200.
        val setting = DialogSetting(
            dropdownWidthDp = UIUtils.px2dp(context, dropdownAnchor.width.toFloat()),
            dropdownHeightDp = if (list.size > 5) 200 else list.size * 40,
            isDropdownDimOpen = false
        )
        DialogUtils.showDropdownDialog(
            context, dropdownAnchor,
            dividerColor = UIUtils.getColorByAttr(context, R.attr.dialog_divide),
            setting = setting,
            menuLayoutId = R.layout.item_popup_account,
            list = list,
            init = { child, data, position ->
                val guideId = R.id.ipa_guide_id
                val guide = child.findViewById<Guideline>(guideId)
                val headId = R.id.ipa_head_id
                val head = child.findViewById<TextView>(headId)
                val ipaAccountTvId = R.id.ipa_account_tv_id
                val ipaAccount = child.findViewById<TextView>(ipaAccountTvId)
                val ipaClearIvId = R.id.ipa_clear_iv_id
                val ipaClearIv = child.findViewById<ImageView>(ipaClearIvId)
                if (alignView != null) {
                    val locate = Rect()
                    val host = Rect()
                    alignView.getGlobalVisibleRect(locate)
                    dropdownAnchor.getGlobalVisibleRect(host)
                    // The guideline starts at the horizontal offset between alignView and the
                    // anchor in screen pixels, e.g. 48 px and 16 px give 32 px.
                    guide.setGuidelineBegin(locate.left - host.left)
                }
                if (data is String) {
                    // String rows set only the account text; the head text and delete icon keep
                    // their layout defaults.
                    ipaAccount.text = data
                } else if (data is UserLoginItem) {
                    val userInfo = data
                    // Mode 0 shows the area code and the divided phone; any other mode clears the
                    // head and shows the account name.
                    if (userInfo.mode == 0) {
                        val displayString = userInfo.phone.toDividerForm(userInfo.areaCode)
                        head.text = userInfo.areaCode
                        ipaAccount.text = displayString
                    } else {
                        head.text = ""
                        ipaAccount.text = userInfo.account
                    }
                    ipaClearIv.visibility = if (userInfo.isDeletable) View.VISIBLE else View.GONE
                }
                ipaClearIv.setOnClickListener {
                    // onDelete receives the row position before dismiss() is called.
                    onDelete(position)
                    dismiss()
                }
            }, onItemClick = { position -> onSelect.invoke(list[position]) }, onDismiss = {
                onDismiss?.invoke()
            })
        // Invoked right after showDropdownDialog returns.
        onDropDownShown?.invoke()
    }
}

fun TextView.bindGetCodeEvent(
    phoneView: EditText, areaView: TextView,
    errorView: TextView? = null,
    emptyHint: String = getContext().getString(ResourceConfig.hintInputPhoneId()),
    incorrectHint: String = getContext().getString(ResourceConfig.hintIncorrectPhoneId()),
    clickEvent: () -> Boolean
) {
    setOnClickListener {
        // Dividers are removed so isPhoneLegal counts digits only.
        val phoneNum = phoneView.text.toString().removeDivider()
        val phoneCode = areaView.text.toString()
        // Checks run in order, empty then illegal, and each hint goes to errorView when given,
        // otherwise to a toast.
        if (phoneNum == "") {
            if (errorView != null) {
                errorView.text = emptyHint
            } else {
                context.toast(emptyHint)
            }
        } else if (!phoneNum.isPhoneLegal(phoneCode)) {
            if (errorView != null) {
                errorView.text = incorrectHint
            } else {
                context.toast(incorrectHint)
            }
        } else {
            // A true result disables this button; re-enabling it is up to the caller.
            val result = clickEvent()
            // 返回true时禁用按钮
            if (result) this.isEnabled = false
            // Empty warn text
            if (errorView != null) errorView.text = ""
        }
    }
    // Runs at bind time, replacing every filter on phoneView with the mobile filter tied to
    // areaView.
    phoneView.filters = arrayOf(areaView.getMobileInputFilter())
}

/**
 * 在最后一页继续滑动达到指定次数后回调，页面切换时同步指示器
 */
fun ViewPager.bindIndicator(
    indicatorView: CirclePagerGuideView,
    maxTouchCount: Int? = null,
    onLastPageScrolled: (() -> Unit)? = null,
    pagerChange: (position: Int) -> Unit
) {
    // Used only when the pager has no adapter; it is captured once at bind time.
    val childSize = childCount
    val maxCount = maxTouchCount ?: 3
    // Shared by the listener callbacks, counting scroll events while the last page is shown.
    var scrollCount = 0
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Every scroll callback on the last page increments the count; one on any other page
            // resets it.
            if (position == (adapter?.count ?: childSize) - 1) {
                scrollCount++
                return
            }
            scrollCount = 0
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Once scrolling settles with at least maxCount events, default 3, on the last page,
            // the callback fires and the count restarts.
            if (state == ViewPager.SCROLL_STATE_IDLE && scrollCount >= maxCount) {
                onLastPageScrolled?.invoke()
                scrollCount = 0
            }
        }

        override fun onPageSelected(position: Int) {
            // The indicator is updated before pagerChange runs.
            indicatorView.checked(position)
            pagerChange.invoke(position)
        }
    })
}

fun EditText.bindInputWatch(
    clearView: View,
    showView: ImageView? = null,
    area: TextView? = null,
    onFocusCallback: Callback? = null,
    counting: ((length: Int) -> Unit)? = null,
    showDrawable: Drawable? = UIUtils.getDrawableByAttr(getContext(), ResourceConfig.hideDrawableAttrId()),
    hideDrawable: Drawable? = UIUtils.getDrawableByAttr(getContext(), ResourceConfig.showDrawableAttrId()),
    phoneDivider: String = " ",
    inputFilter: InputFilter? = null
) {
    // Toggles between hidden and shown password, switching the icon each time.
    showView?.setOnClickListener {
        // 显示或者隐藏密码
        if (transformationMethod is PasswordTransformationMethod) {
            // 当前为密码隐藏状态，点击后显示密码
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            // While the password is revealed the icon shows hideDrawable; while masked it shows
            // showDrawable.
            showView.setImageDrawable(hideDrawable)
        } else {
            // 当前为密码显示状态，点击后隐藏密码
            transformationMethod = PasswordTransformationMethod.getInstance()
            showView.setImageDrawable(showDrawable)
        }
        // 切换后将EditText光标置于末尾
        this.setSelection(text.toString().length)
    }
    clearView.setOnClickListener { this.setText("") }
    // On focus the clear button shows only when there is text; on losing focus it hides and
    // onFocusCallback.nextStep gets 0 and "lose focus".
    this.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            clearView.visibility = if (!TextUtils.isEmpty(this.text.toString())) View.VISIBLE else View.INVISIBLE
        } else {
            onFocusCallback?.nextStep(0, "lose focus")
            clearView.visibility = View.INVISIBLE
        }
    }
    val inputView = this
    val listener = object : TextWatcher {
        override fun onTextChanged(source: CharSequence?, start: Int, before: Int, count: Int) {
            // Without an area view or with an empty code the text is not reformatted.
            val areaCode = area?.text?.toString()
            if (areaCode.isNullOrEmpty()) return
            // 移除监听事件，避免重复触发
            inputView.removeTextChangedListener(this)
            // 移除分隔符后重新格式化
            val newInput = source?.toString()?.replace(phoneDivider, "") ?: ""
            // Re-formats the stripped digits for the area code.
            val finalValue = newInput.toDividerForm(areaCode)
            // 设置新的文本
            inputView.setText(finalValue)
            val finalLength = finalValue.length
            // On insertion the cursor moves one past the insert, or two when it lands on a
            // divider, e.g. "+86" typing the fourth digit gives "138 1", start 3, index 3 is the
            // divider, so the cursor goes to 5.
            var locationIndex = start
            if (count > 0 && !TextUtils.isEmpty(finalValue.trim())) {
                // 输入时光标后移，输入位置为分隔符时再多移一位
                if (locationIndex >= finalLength) locationIndex = finalLength - 1
                if (finalValue[locationIndex].toString() == phoneDivider && !TextUtils.isEmpty(phoneDivider)) {
                    locationIndex += 2
                } else {
                    locationIndex++
                }
            } else {
                // 删除时光标落在分隔符上则移到分隔符处
                var index = start - 1
                // When index reaches the new length it steps back once more before being used as
                // an index into finalValue.
                if (finalLength in 1..index) index = start - 2
                if (index > 0 && finalValue[index].toString() == phoneDivider && !TextUtils.isEmpty(phoneDivider)) {
                    locationIndex = index
                }
            }
            // 设置光标位置，不要超出范围
            inputView.setSelection(if (locationIndex <= finalLength) locationIndex else finalLength)
            // 重新设置TextChangedListener()监听
            inputView.addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable?) {
            // The reported length includes any dividers.
            counting?.invoke(s?.length ?: 0)
            val clearable = inputView.text.toString()
            // The clear button shows only for non-empty text while the field has focus.
            clearView.visibility = if (TextUtils.isEmpty(clearable) || !inputView.isFocused) View.INVISIBLE else View.VISIBLE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }
    this.addTextChangedListener(listener)
    // The view's id is the tag key, so the EditText needs a resource id; removeBindWatcher reads
    // this tag.
    this.setTag(id, listener)
    // A given filter replaces all existing filters; null leaves them as they are.
    if (inputFilter != null) this.filters = arrayOf(inputFilter)
}

fun Int.isErrorCodeAboutMobile(): Boolean {
    // True only for the two listed codes.
    return this == 101001 || this == 101512
}

fun Int.isSmsErrorCode(): Boolean {
    // True only for the three listed codes.
    return when (this) {
        101002, 101412, 101413 -> true
        else -> false
    }
}

fun Int.toFontScale(): Float {
    // Levels 0, 1, 3 and 4 map to the listed factors; 2 and any other value give 1.0.
    return when (this) {
        0 -> 0.8571F
        1 -> 0.9286F
        3 -> 1.0714F
        4 -> 1.1429F
        else -> 1.0F
    }
}

fun Float.toFontSize(): Int {
    // Uses exact float equality, so only these literals match and everything else gives 1; e.g.
    // toFontScale(0) gives 0.8571F, which falls to the else branch here.
    return when (this) {
        0.85F -> 0
        1.15F -> 2
        1.25F -> 3
        1.35F -> 4
        else -> 1
    }
}
