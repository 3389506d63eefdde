/*
 * Checks that the program's registered NetworkCallbackImpl reloads a web page that failed offline
 * once a validated network comes back, and only once. The test finds that callback in the
 * ConnectivityManager, opens an H5 page, reports a lost network to the callback and a connection
 * error to the page's WebViewClient, then reports validated networks. It counts the web view's
 * reloads after idling the main looper each time.
 */
package net.valvarex.common

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.common.manager.PageManager
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The program's network callback tells the pages that the network came back. */
@RunWith(RobolectricTestRunner::class)
class NetworkChangeTest {
    /**
     * Capabilities of a network that has passed validation, on the given transport, as the
     * callback receives them for a usable network.
     */
    private fun validated(transport: Int) = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(transport)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Depth-first search of the view tree for the first WebView; null when there is none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun aPageThatFailedOfflineReloadsOnceWhenANetworkComesBack() {
        val app = RuntimeEnvironment.getApplication()
        // single() fails when the program registered no NetworkCallbackImpl or more than one.
        val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .filterIsInstance<NetworkCallbackImpl>().single()
        val url = "${StubServer.baseUrl}/h5/news.html"
        PageManager.toH5Page(app, url)
        val page = Robolectric.buildActivity(BaseContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Runs the work posted during setup so the page has its web view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val web = webViewIn(page.window.decorView)!!

        // Network id 1 plays the wifi network here, and id 2 below plays mobile data.
        val wifi = ShadowNetwork.newInstance(1)
        callback.onLost(wifi)
        // The deprecated four-argument overload of onReceivedError, given an offline error for the
        // page's URL.
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url)
        // Baseline taken after the error, so only reloads caused by the network coming back are
        // counted.
        val reloads = shadowOf(web).reloadInvocations
        callback.onCapabilitiesChanged(wifi, validated(NetworkCapabilities.TRANSPORT_WIFI))
        // Lets any reload posted to the main thread run before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
        // mobile data joining while the wifi is up is no news
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(2), validated(NetworkCapabilities.TRANSPORT_CELLULAR))
        // The count is unchanged: a second validated network while one is already up causes no
        // reload.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
    }
}
