package net.valvarex.widget

import android.content.Context
import android.os.Build

object DzWidgetUtils {

    /** Whether this app may install packages: always below Android 8, else when the user allowed unknown sources. */
    fun canRequestPackageInstalls(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        // A null context gives false on Android 8 and above.
        return context?.packageManager?.canRequestPackageInstalls() ?: false
    }
}
