/*
 * Holds the server-supplied set of service URLs and server addresses, with each field mapped to a
 * JSON key by its SerializedName. getConfigUrl resolves a key by asking ServerManager first and
 * only then falling back to the matching field. For the relative h5 path it grafts that path onto
 * a given server address. getAlternateServer picks a random address from the comma-separated hk
 * and sz lists. isConfigAvailable tests a URL against the three server fields, and
 * alternateServerIp, the one mutable field, is read both there and by the "alter" key.
 */
package net.valvarex.app.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Random
import net.valvarex.common.checkUrl
import net.valvarex.common.manager.ServerManager
import net.valvarex.toolkit.log.LogUtils

data class AppConfigItem(
    val fundUrl: String? = null,
    @SerializedName("h5")
    val h5: String = "",
    @SerializedName("edda")
    val edda: String = "",
    @SerializedName("ipo")
    val ipo: String = "",
    @SerializedName("open")
    val open: String = "",
    @SerializedName("hkServerIp")
    /**
     * 香港服务器IP
     */
    val hkServerIp: String = "",
    @SerializedName("szServerIp")
    /**
     * 深圳市服务器IP
     */
    val szServerIp: String = "",
    @SerializedName("netHall")
    val netHall: String = "",
    @SerializedName("checkOpen")
    val checkOpen: String = "",
    @SerializedName("cms")
    val cms: String = "",
    @SerializedName("cashDeposited")
    val cashDeposited: String = "",
    @SerializedName("feedback")
    val feedback: String? = null,
    @SerializedName("help")
    val help: String? = null,
    @SerializedName("messageCenter")
    val messageCenter: String? = null,
    /**
     * 备用服务器IP
     */
    var alternateServerIp: String = "",

    val status: Int = 0,

    val verId: Int = 0,
) {

    // 去掉myUrl末尾的端口部分后拼接h5路径
    private fun transferH5UrlImpl(h5: String, myUrl: String): String {
        val firstIndex = myUrl.indexOf(":", 0)//第一个:
        val lastIndex = myUrl.lastIndexOf(":")//最后一个:
        var result = ""

        // Gives h5 exactly one leading slash unless it is empty, so the join below never doubles
        // or omits the separator.
        val h5H5 = if (h5.startsWith("/")) {
            h5
        } else {
            if (h5 == "") {
                ""
            } else {
                "/$h5"
            }
        }
        result = if (lastIndex == -1) { //没有:
            "$myUrl$h5H5"
        } else { //有:
            if (firstIndex == lastIndex) {
                "$myUrl$h5H5"
            } else { //有两个:
                result = myUrl.substring(0, lastIndex)
                "$result$h5H5"
            }
        }

        LogUtils.DEBUG.d("AppManager", "h5=$h5, newH5=$result")
        return result
    }

    //获取备用Server
    fun getAlternateServer(): String {
        val serverList = mutableListOf<String>()
        // Blank pieces from empty fields or trailing commas are skipped, so two empty fields make
        // the method return "".
        hkServerIp.split(",").forEach { ip ->
            if (ip.isNotBlank()) serverList.add(ip)
        }
        szServerIp.split(",").forEach { ip ->
            if (ip.isNotBlank()) serverList.add(ip)
        }
        return if (serverList.isNotEmpty()) {
            val random = Random()
            // The bound equals the list size, so the index is always valid, and a fresh Random
            // means repeated calls may pick different servers.
            val index = random.nextInt(serverList.size)
            serverList[index].checkUrl(true)
        } else ""
    }

    fun getConfigUrl(key: String, serverPath: String): String {
        //先向服务器动态获取URL
        val dongTaiUrl = ServerManager.getUrlByKey(key, this)
        // A non-empty dynamic URL always overrides the field-based values below.
        if (dongTaiUrl.isNotEmpty()) return dongTaiUrl
        //返回适配服务器的URL
        return when (key) {
            "h5" -> {
                // The case-insensitive "http" prefix marks an absolute URL, which is used with one
                // trailing slash removed; anything else is treated as a path on serverPath.
                if (h5.startsWith("http", true)) {
                    h5.removeSuffix("/")
                } else {
                    transferH5UrlImpl(h5, serverPath)
                }
            }
            "edda" -> edda
            "open" -> open
            "checkOpen" -> checkOpen
            "netHall" -> netHall.checkUrl(false)
            "cms" -> cms
            "cashDeposited" -> cashDeposited
            "feedback" -> feedback ?: ""
            "help" -> help ?: ""
            "messageCenter" -> messageCenter ?: ""
            "fund" -> fundUrl ?: ""
            "alter" -> {
                val hkIp = hkServerIp.removeSuffix("/")
                val szIp = szServerIp.removeSuffix("/")
                val altIp = alternateServerIp.removeSuffix("/")
                // Yields "" when all three addresses match after trimming one trailing slash,
                // since there is then no distinct alternate; otherwise it returns the untrimmed
                // field.
                if (hkIp == szIp && hkIp == altIp) ""
                else alternateServerIp
            }
            else -> ""
        }
    }

    fun isConfigAvailable(url: String): Boolean {
        val commonUrl = url.removeSuffix("/")
        // An empty or "/" URL is always reported as available.
        if (TextUtils.isEmpty(commonUrl)) return true
        val hkIp = hkServerIp.removeSuffix("/")
        val szIp = szServerIp.removeSuffix("/")
        val altIp = alternateServerIp.removeSuffix("/")
        return commonUrl == hkIp || commonUrl == szIp || commonUrl == altIp
    }
}
