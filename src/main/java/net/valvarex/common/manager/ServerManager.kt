/*
 * Chooses the backend environment from the build type and gives each environment its gateway,
 * alternate gateway and config-download addresses. For RELEASE these come from
 * AppManager.appSetting or a string resource; the other environments use fixed addresses. In debug
 * and pre builds, checkLast can replace the environment with one saved in preferences.
 * switchServerManual writes that saved choice and clears the launcher config, but leaves the
 * current server unchanged; the saved choice takes effect only when checkLast runs. getUrlByKey
 * maps named keys to page URLs from an AppConfigItem.
 */
package net.valvarex.common.manager

import android.content.Context
import android.text.TextUtils
import net.valvarex.app.R
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.common.Ip2RegionResult
import net.valvarex.common.config.APIConfig
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.log.LogUtils

object ServerManager {
    var ipInfo: Ip2RegionResult? = null
    var h5URL: String? = null

    /**
     * "debug" maps to DEV, "pre" to TEST, "uat1" to UAT and "uat2" to UAT2; any other build type,
     * including an unknown one, maps to RELEASE. Only checkLast changes it later.
     */
    private var server: ServerType = when(APIConfig.getBuildType()) {
        "debug" -> ServerType.DEV
        "pre" -> ServerType.TEST
        "uat1" -> ServerType.UAT
        "uat2" -> ServerType.UAT2
        else -> ServerType.RELEASE
    }

    val SERVER: ServerType
        get() = this.server

    /**
     * Always returns appSetting.uniformUrl, whatever the server; initServerPath is the one that
     * depends on the environment.
     */
    val serverPath: String
        get() {
            return AppManager.appSetting.uniformUrl
        }

    val initServerPath: String
        get() = when(server) {
            ServerType.DEV -> "http://10.10.11.85:6002/"
            ServerType.TEST -> "http://203.0.113.10:701/gateway-api/"
            ServerType.UAT -> "https://uat1.fintech.example/gateway/"
            ServerType.UAT2 -> "https://uat2.fintech.example/uat-gateway/"
            ServerType.RELEASE -> AppManager.appSetting.uniformUrl
        }


    /**
     * Same as initServerPath for every environment except RELEASE, which uses alternateUrl instead
     * of uniformUrl.
     */
    val alternateServerPath: String
        get() = when(server) {
            ServerType.DEV -> "http://10.10.11.85:6002/"
            ServerType.TEST -> "http://203.0.113.10:701/gateway-api/"
            ServerType.UAT -> "https://uat1.fintech.example/gateway/"
            ServerType.UAT2 -> "https://uat2.fintech.example/uat-gateway/"
            ServerType.RELEASE -> AppManager.appSetting.alternateUrl
        }

    val serverConfigDownloadUrl : String
        get() = when(server) {
            ServerType.DEV -> "https://config-test.fintech.example/web-config-dev.json"
            ServerType.TEST -> "https://config-test.fintech.example/web-config.json"
            ServerType.UAT -> "https://config-test.fintech.example/web-config-uat.json"
            ServerType.UAT2 -> "https://config-test.fintech.example/web-config-uat2.json"
            // The release config address comes from a string resource, so AppManager.context must
            // be set before this is read.
            ServerType.RELEASE -> AppManager.context.getString(R.string.release_server_config)
        }


    init {
        // Starts empty, so getUrlByKey("h5", …) returns "" until some other code sets h5URL.
        h5URL = ""
    }

    // Only debug and pre builds restore the server chosen manually last time
    fun checkLast(context: Context) {
        when(APIConfig.getBuildType()) {
            "debug", "pre" -> {
                // The stored value is the enum name written by switchServerManual; a non-empty
                // string that is not a ServerType name makes valueOf throw.
                val last = PreferencesUtils.getString(context, "sp_last_server", "key_last_server", "")
                if (!TextUtils.isEmpty(last)) {
                    this.server = ServerType.valueOf(last!!)
                }
                LogUtils.DEBUG.e("ServerManager", "checkLast=[$last]")
            }
        }
    }

    /**
     * Each known key returns the matching AppConfigItem field, or "" when data or that field is
     * null; unknown keys also return "". For example, "help" with data.help = null gives "". "h5"
     * ignores data entirely.
     */
    fun getUrlByKey(key: String, data: AppConfigItem?): String {
        var url = ""
        when(key) {
            "fundUrl" -> url = if (data == null) {
                ""
            } else if (data!!.fundUrl != null) {
                data.fundUrl!!
            } else {
                ""
            }
            "messageCenter" -> url = if (data == null) {
                ""
            } else if (data!!.messageCenter != null) {
                data.messageCenter!!
            }  else {
                ""
            }
            "help" -> url = if (data == null) {
                ""
            } else if (data!!.help != null) {
                data!!.help!!
            } else {
                ""
            }
            "ipo" -> url = if (data == null) {
                ""
            } else if (data!!.ipo != null) {
                data!!.ipo!!
            } else {
                ""
            }
            "feedback" -> url = if (data == null) {
                ""
            } else if (data!!.feedback != null) {
                data!!.feedback!!
            } else {
                ""
            }
            "edda" -> url = if (data == null) {
                ""
            } else if (data!!.edda != null) {
                data.edda!!
            } else {
                ""
            }
            "cashDeposited" -> url = if (data == null) {
                ""
            } else if (data!!.cashDeposited != null) {
                data.cashDeposited!!
            } else {
                ""
            }
            "netHall" -> url = if (data == null) {
                ""
            } else if (data!!.netHall != null) {
                data!!.netHall!!
            } else {
                ""
            }
            "cms" -> url = if (data == null) {
                ""
            } else if (data!!.cms != null) {
                data!!.cms!!
            } else {
                ""
            }
            "open" -> url = if (data == null) {
                ""
            } else if (data!!.open != null) {
                data.open!!
            } else {
                ""
            }
            "checkOpen" -> url = if (data == null) {
                ""
            } else if (data!!.checkOpen != null) {
                data.checkOpen!!
            } else {
                ""
            }
            "h5" ->  if (!h5URL.isNullOrEmpty()) {
                url = h5URL!!
            }
        }

        return url
    }

    /**
     * valueOf throws for a type that is not a ServerType name. For example, with the server on
     * TEST and type "UAT", it returns true, clears the config and saves "UAT". Passing "TEST"
     * returns false and writes nothing.
     */
    fun switchServerManual(context: Context, type: String): Boolean {
        val newType = ServerType.valueOf(type)
        return if (newType != server) {
            LauncherRepository.clearConfig()
            PreferencesUtils.putString(context, "sp_last_server", "key_last_server", type)
            true
        } else {
            false
        }
    }

    /**
     * The constant names are what gets saved in preferences and read back by checkLast, so
     * renaming one breaks the restore of an earlier choice.
     */
    enum class ServerType() {
        DEV, TEST, UAT, UAT2, RELEASE
    }
}
