/*
 * Tests the web page's file chooser through its WebChromeClient. choose builds FileChooserParams
 * for one accept type and calls onShowFileChooser with a callback that records the URIs and marks
 * the answer. It then presses one option in the app's dialog and returns the activity started for
 * a result. Each test then plays the system app by delivering a result to the page, and checks
 * what the callback received. The setup opens the certification page with trade login, grants the
 * camera and points external storage at the Pictures folder's parent. It also clears
 * FileProvider's cache.
 */
package net.valvarex.app.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.common.manager.PageManager
import net.valvarex.host.Screens
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * A file asked for by a page's form (the browser's file chooser) is picked from the album, taken with the
 * camera or recorded as a video (compressed) and goes back to the page. The system's apps answer the app's intents.
 */
@RunWith(RobolectricTestRunner::class)
class FileChooserTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: BaseContainerActivity
    /**
     * A getter, so it reads the web view of whichever page the setup assigned.
     */
    private val web get() = WebHost.webView(page)
    /**
     * Null both before any answer and after a cancel; answered tells those two cases apart.
     */
    private var chosen: Array<Uri>? = null
    private var answered = false

    @Before
    fun openUploadPage() {
        WebHost.startProgram(tradeLogin = true)
        PageManager.toPage(app, "menu_new_certification")
        page = WebHost.nextActivity(BaseContainerActivity::class.java)
        WebHost.load(web)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // on a device the public Pictures folder lies in the external storage; Robolectric keeps them apart
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        // each test's device has storage folders of its own; FileProvider keeps the ones it found first for the
        // life of its process (here: of the sandbox's class loader)
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The page's <input type="file" accept="[accept]">, tapped; then the app's choice [label] in its dialog. */
    private fun choose(accept: String, label: Int): ShadowActivity.IntentForResult {
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(accept)
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(accept)
        }
        // The lambda is the file path callback; it stores the URIs it gets, or null, and sets
        // answered.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { chosen = it; answered = true }, params)
        WebHost.settle()
        WebHost.press(WebHost.dialog().window!!.decorView, app.getString(label))
        // The option pressed in the dialog starts an activity for a result, and the test answers
        // that activity's intent.
        return shadowOf(page).nextStartedActivityForResult
    }

    @Test
    fun aPhotoFromTheAlbumGoesToThePageAndACancelTellsThePage() {
        val pick = choose("image/*", R.string.photo_albums)
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("content://media/external/images/media/5")
        // A result with data gives that URI to the page as a one-element array.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertArrayEquals(arrayOf(photo), chosen)

        val again = choose("image/*", R.string.photo_albums)
        // A cancel without data gives the callback null, and the page is also sent a
        // "deselectPhoto" event.
        shadowOf(page).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        WebHost.settle()
        assertTrue(answered && chosen == null)
        assertEquals("deselectPhoto", JSONObject(WebHost.toPage(web)!!.getString("data")).getString("name"))
    }

    @Test
    fun aPhotoTakenWithTheCameraGoesToThePage() {
        val shot = choose("image/*", R.string.take_photos)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        // The app puts its own output URI in EXTRA_OUTPUT, and the test writes a JPEG there as the
        // camera would.
        val output = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result has no data, and the callback still gets the app's output URI.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null)
        assertArrayEquals(arrayOf(output), chosen)
    }

    @Test
    fun aRecordedVideoIsCompressedAndGoesToThePage() {
        val record = choose("video/*", R.string.take_videos)
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.action)
        val output = record.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Byte i holds i converted by toByte, so the values repeat every 256 bytes and the copy
        // can be compared byte for byte.
        val video = ByteArray(4096) { it.toByte() }
        app.contentResolver.openOutputStream(output)!!.use { it.write(video) }
        val source = DataSource.toDataSource(page, output)
        // Registered for the data source of the output URI: 5000 ms, 2,000,000 bit/s, 1280×720.
        // The shadow retriever reports these values instead of parsing the bytes.
        mapOf(MediaMetadataRetriever.METADATA_KEY_DURATION to "5000", MediaMetadataRetriever.METADATA_KEY_BITRATE to "2000000",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "1280", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "720")
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(source, key, value) }
        shadowOf(page).receiveResult(record.intent, Activity.RESULT_OK, null)
        // The result comes back later, not within receiveResult, so the test waits up to 5000 ms
        // for the callback.
        WebHost.settle(5000) { chosen != null }
        val sent = File(chosen!!.single().path!!)
        assertTrue(sent.name, sent.name.startsWith("saveVideo") && sent.name.endsWith(".mp4"))
        // With this metadata the sent file holds exactly the recorded bytes, under a
        // "saveVideo…mp4" name.
        assertArrayEquals(video, sent.readBytes())
        // No dialog is left open once the video has been sent.
        assertNull(Screens.dialogs().firstOrNull())
    }
}
