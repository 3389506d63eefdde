package net.valvarex.host

import android.app.Activity
import net.valvarex.app.R
import net.valvarex.app.login.ui.LauncherActivity
import net.valvarex.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part for the harvest program: the replacement backend, then the Application from the manifest and the
 * launcher Activity, as Android would start them; accepts the privacy dialog the way a user would and follows the
 * screens the program opens, printing what each shows (PNGs in target/screens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HarvestHost {

    @Test
    fun run() {
        println("Replacement backend on ${StubServer.baseUrl} (port ${StubServer.start()})")
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        Screens.settle()
        Screens.show(activity)
        val app = RuntimeEnvironment.getApplication()
        // The privacy dialog may not appear. With no dialog, or no confirm button, this step is
        // skipped.
        Screens.dialogs().lastOrNull()?.let { dialog ->
            val accept = Screens.find(dialog.window!!.decorView, app.getString(R.string.common_confirm))
            if (accept != null) {
                println("  (pressing [${app.getString(R.string.common_confirm)}])")
                accept.performClick()
                Screens.settle(3000)
                Screens.show(activity)
            }
        }
        repeat(3) {
            // An intent may already be waiting. Otherwise the loop waits up to 15 s for one.
            var next = shadowOf(app).nextStartedActivity
            // Once found, the intent is kept, so no second intent is taken off the queue.
            Screens.settle(15000) { next = next ?: shadowOf(app).nextStartedActivity; next != null }
            // When nothing was started within 15 s, the run ends without failing.
            next ?: return
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next!!.component!!.className) as Class<Activity>
            // Built with the started intent, so its extras reach the new activity.
            activity = Robolectric.buildActivity(type, next).setup().get()
            Screens.settle(3000)
            Screens.show(activity)
        }
    }
}
