/*
 * Tracks validated Wi-Fi and cellular networks and posts an EventBus MessageEvent only on
 * transitions. It posts value 1 when a network becomes connected while none was, and value 0 when
 * a loss leaves none connected. onCapabilitiesChanged marks networks 1 and onLost marks them 0.
 * Each checks hasConnectedNetwork around its update, so repeated callbacks for a known network
 * post nothing. The other callbacks only log.
 */
package net.valvarex.common

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.log.LogUtils
import org.greenrobot.eventbus.EventBus

class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

    /**
     * Maps each network to its state: 1 is connected, 0 is lost. Lost networks stay in the map
     * with 0 and are never removed.
     */
    private val connectedNetworks = mutableMapOf<Network, Int>()
    private val tag = "NetworkCallbackImpl"
    /**
     * True if any entry equals 1; an empty map gives false.
     */
    private fun hasConnectedNetwork(): Boolean {
        var hasConnected = false
        for ((_, value) in connectedNetworks) {
            if (value == 1 || hasConnected) {
                hasConnected = true
            }
        }
        return hasConnected
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        LogUtils.DEBUG.e(tag, "网络连接")
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // 是否通了网
        val hasNet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Networks that are unvalidated, or validated but neither Wi-Fi nor cellular, never enter
        // the map.
        if (hasNet) {
            // wifi
            val wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            // 数据流量
            val cellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            when {
                wifi -> {
                    LogUtils.DEBUG.e(tag, "wifi已经连接 $network")
                    // The check runs before marking, so the event fires only for the first
                    // connected network. For example, Wi-Fi arriving while cellular is already 1
                    // posts nothing.
                    if (!hasConnectedNetwork()) {
                        LogUtils.DEBUG.d(tag, "网络已连接到wifi")
                        EventBus.getDefault().post(MessageEvent(36, 1))
                    }
                    connectedNetworks[network] = 1
                }
                cellular -> {
                    LogUtils.DEBUG.e(tag, "数据流量已经连接 $network")
                    if (!hasConnectedNetwork()) {
                        LogUtils.DEBUG.d(tag, "网络已连接到数据流量")
                        EventBus.getDefault().post(MessageEvent(36, 1))
                    }
                    connectedNetworks[network] = 1
                }
                else -> {
                    LogUtils.DEBUG.e(tag, "其他网络 $network")
                }
            }
        }
    }

    /**
     * 连接丢失
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        LogUtils.DEBUG.e(tag, "网络丢失 $network->$maxMsToLive")
    }

    /**
     * 断开
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        LogUtils.DEBUG.e(tag, "网络断开 $network")
        // Marking before checking means the event fires only if no other network is still at 1.
        connectedNetworks[network] = 0
        if (!hasConnectedNetwork()) {
            LogUtils.DEBUG.w(tag, "onLost=>>>>>网络已断开")
            EventBus.getDefault().post(MessageEvent(36, 0))
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        LogUtils.DEBUG.e(tag, "网络不可用")
    }
}
