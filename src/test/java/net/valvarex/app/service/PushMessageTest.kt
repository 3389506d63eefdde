/*
 * Checks how push messages reach the app and its server in Robolectric. The first test logs in and
 * starts MainActivity, then reads the push service's device id and checks that a language change
 * updates the server's record for it. pushMessage hands a message to the push channel, runs the
 * intent service it starts by hand and returns the newest notification. The second test uses it to
 * check the shown text, the local broadcast, the channel chosen from the saved message settings,
 * and the page the notification opens.
 */
package net.valvarex.app.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage
import kotlinx.coroutines.runBlocking
import net.valvarex.app.entity.MessageSettingItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.ui.LauncherActivity
import net.valvarex.app.setting.viewmodel.SettingViewModel
import net.valvarex.common.onLoginSuccess
import net.valvarex.common.saveItem
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The push stand-in's device registered with the server, and a pushed message shown, broadcast and opened. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    /**
     * Both are getters, so each use reads the current application and push service.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val push get() = PushServiceFactory.getCloudPushService()

    /**
     * Polls for up to 10 seconds. Each round runs 20 ms of main looper time and also sleeps 20 ms
     * of real time, so that both posted UI work and background network calls get a chance to
     * finish; the final check fails with the awaited item named.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }

    /** Hands a message to the push channel and runs the service it starts, as Android would. */
    private fun pushMessage(title: String, body: String): Notification {
        // The message id is "m-" followed by the title.
        push.deliver(app, CPushMessage("m-$title", title, body), false)
        // Delivering the message must start PushMsgIntentService; anything else fails here.
        val started = shadowOf(app).nextStartedService
        assertEquals(PushMsgIntentService::class.java.name, started.component?.className)
        // Robolectric records a started service without running it, so it is built from the same
        // intent and handleIntent is called directly.
        Robolectric.buildIntentService(PushMsgIntentService::class.java, started).create().handleIntent()
        // Runs what the service posted to the main thread, such as the notification and the
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle()
        // The newest notification is taken as the one just posted; later calls in a test rely on
        // this order.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
    }

    @Test
    fun theMainScreenRegistersTheDeviceAndALanguageChangeTellsTheServer() {
        StubServer.start()
        StubServer.reset()
        // Logs in by service account through the repository; code 0 is success.
        assertEquals(0, runBlocking { LoginRepository.loginByAccountPwd("U880001", "Passw0rd1") }.code)
        app.onLoginSuccess()
        // Setting up MainActivity is where the device gets registered.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deviceId = push.deviceId
        assertTrue(deviceId.isNotEmpty())
        // Before the language change, the server holds an empty value for this device.
        assertEquals("", StubServer.pushDevice(deviceId))
        SettingViewModel().updatePushWithLanguageChanged(app)
        // The update reaches the server asynchronously, so it is polled until the stored value
        // becomes "1001".
        waitFor("the device on the server") { StubServer.pushDevice(deviceId) == "1001" }
    }

    @Test
    fun aPushedMessageIsShownWithTheMessageSettingsBroadcastAndOpensTheLauncher() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val received = mutableListOf<String>()
        // Records every action broadcast locally with the push action, so that the test can count
        // them.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent.action!!
            }
        }, IntentFilter("action.RECEIVE_PUSH_MSG"))

        val shown = pushMessage("Order filled", "Your order for 0005 HSBC was filled")
        assertEquals("Order filled", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your order for 0005 HSBC was filled", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Exactly one broadcast per pushed message.
        assertEquals(listOf("action.RECEIVE_PUSH_MSG"), received)
        // sound and vibration on (the default): their channel; both turned off in the message settings: the silent one
        assertEquals("${app.packageName}12003", shown.channelId)
        // Message settings are saved under "APP"/"message_setting" with sound and vibration off;
        // the next message reads them.
        app.saveItem("APP", "message_setting", MessageSettingItem(voice = false, vibrate = false))
        val silent = pushMessage("Dividend", "A dividend was paid")
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(silent.channelId)
        assertEquals("${app.packageName}12000", channel.id)
        // The silent channel neither vibrates nor has a sound.
        assertTrue(!channel.shouldVibrate() && channel.sound == null)

        // Tapping the first notification starts LauncherActivity with "from" set to
        // "notification".
        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, opened.component?.className)
        assertEquals("notification", opened.getStringExtra("from"))
    }
}
