package net.valvarex.host

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** What the host shows of a running program: each screen's class, its visible texts and a PNG of it. */
object Screens {
    /**
     * Numbers the screens across calls. The number starts each PNG's name, so the files sort in
     * order.
     */
    private var count = 0

    /**
     * Lets [millis] pass on the program's clock (its main looper runs what falls due) and in real time (so that
     * work sent to background threads can come back), stopping early once [until] holds.
     */
    fun settle(millis: Long = 1500, until: () -> Boolean = { false }) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        // Steps of 50 ms on both clocks, checking [until] before each step. E.g. 1500 ms gives at
        // most 30 steps.
        while (left > 0 && !until()) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            left -= 50
        }
        // Runs what is due now, even when [until] held from the start.
        looper.idle()
    }

    /** Lets the program run as [settle] does until [done] holds; fails when it doesn't within [millis]. */
    fun waitUntil(what: String = "condition", millis: Long = 20_000, done: () -> Boolean) {
        settle(millis, done)
        // Checked again after settle, because settle may have stopped on time rather than on
        // [done].
        assertTrue("timed out waiting for $what", done())
    }

    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Hidden views and everything under them are skipped.
            if (!v.isShown) return
            if (v is TextView) {
                val text = v.text?.toString()?.trim().orEmpty()
                val hint = v.hint?.toString()?.trim().orEmpty()
                when {
                    // An input shows its text, or its hint when empty. Buttons are bracketed.
                    // Empty texts are dropped.
                    v is EditText -> out += "[input: ${text.ifEmpty { hint }}]"
                    v is Button && text.isNotEmpty() -> out += "[$text]"
                    text.isNotEmpty() -> out += text
                }
            }
            if (v is ImageView && !v.contentDescription.isNullOrBlank()) out += "[${v.contentDescription}]"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * Robolectric keeps dialogs already dismissed, so only those still showing are kept.
     */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun show(activity: Activity) {
        count++
        println("=== Screen $count: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("    $it") }
        save(activity.window.decorView, "$count-${activity.javaClass.simpleName}")
        dialogs().forEach { dialog ->
            println("  --- dialog over it")
            texts(dialog.window!!.decorView).forEach { println("    $it") }
            save(dialog.window!!.decorView, "$count-dialog")
        }
    }

    private fun save(view: View, name: String) {
        // A view never laid out has no size and cannot be drawn into a bitmap.
        if (view.width <= 0 || view.height <= 0) return
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            println("    (no picture: $e)")
        }
    }

    /** The pixels [drawable] paints at 24x24 (real ones only under `@GraphicsMode(NATIVE)`). */
    fun pixels(drawable: Drawable): IntArray {
        // 24 x 24 gives 576 ARGB ints, one per pixel, row by row.
        val bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 24, 24)
        drawable.draw(Canvas(bitmap))
        return IntArray(24 * 24).also { bitmap.getPixels(it, 0, 24, 0, 0, 24, 24) }
    }

    /** The first shown view of [root] whose text is one of [labels] (ignoring case). */
    fun find(root: View, vararg labels: String): View? {
        if (!root.isShown) return null
        // Texts are trimmed and compared ignoring case. The first match in tree order wins.
        if (root is TextView && labels.any { root.text?.toString()?.trim().equals(it, true) }) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), *labels)?.let { return it }
        return null
    }
}
