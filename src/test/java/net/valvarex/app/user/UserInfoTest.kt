/*
 * Checks the profile page against the server's customer info after sign-in. The first test waits
 * for the profile to load and checks the masked phone. It then edits the nickname through a dialog
 * that rejects an empty name and stays open, and confirms the rename by reading the server again.
 * The second test picks a gallery image: the first dialog and then the first list item start an
 * ACTION_PICK. A generated PNG is returned as the result, and the test waits until the server has
 * an avatar and the head view shows a bitmap.
 */
package net.valvarex.app.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.setting.SettingsPages.confirmDialog
import net.valvarex.app.setting.SettingsPages.latestDialog
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The profile page shows the server's user and changes the nickname and the avatar there. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    @Before
    fun signIn() = SettingsPages.signIn()

    @Test
    fun profileShowsTheUserAndRenamesOnTheServerButNotToEmpty() {
        val activity = SettingsPages.open("user_info_page")
        val nickname = activity.findViewById<TextView>(R.id.tv_nickname)
        // The fields fill only after the server answers, so the test waits before reading them.
        waitUntil("profile") { nickname.text.toString() == "Chan Tai Man" }
        assertEquals("880001", activity.findViewById<TextView>(R.id.tv_account).text.toString())
        // The phone is shown with one middle digit replaced by a star: 51234567 becomes 512*4567.
        assertEquals("512*4567", activity.findViewById<TextView>(R.id.tv_phone).text.toString())

        activity.findViewById<View>(R.id.layout_nickname).performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.etNickNameInput).setText("")
        // Confirming an empty name sets the error text and keeps the dialog open for a new entry.
        confirmDialog(dialog)
        assertEquals("Nickname cannot be empty", dialog.findViewById<TextView>(R.id.set_nickname_error_id).text.toString())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etNickNameInput).setText("Tai Man")
        confirmDialog(dialog)
        waitUntil("new nickname") { nickname.text.toString() == "Tai Man" }
        // Reads the server directly, to prove the rename reached it and not only the view.
        assertEquals("Tai Man", runBlocking { HttpBuilder.apiService.getCustomerInfo() }.data.nickname)
    }

    @Test
    fun avatarPickedFromTheGalleryIsUploadedAndShown() {
        val activity = SettingsPages.open("user_info_page")
        activity.findViewById<View>(R.id.layout_head).performClick()
        // The latest dialog is confirmed, and then the first item of the list dialog that follows
        // is chosen, which starts the pick.
        confirmDialog()
        SettingsPages.clickListItem(latestDialog(), 0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        val picture = File(activity.cacheDir, "picked.png")
        // A 40×40 bitmap compressed to PNG in the cache folder gives the result a real image file
        // to decode and upload.
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // A null or empty avatar keeps the wait going until the upload has reached the server.
        waitUntil("avatar on the server") { runBlocking { HttpBuilder.apiService.getCustomerInfo() }.data.avatar?.isNotEmpty() == true }
        val head = activity.findViewById<ImageView>(R.id.iv_head_icon)
        waitUntil("avatar shown") { head.drawable is BitmapDrawable }
    }
}
