/*
 * Declares an empty activity with no behaviour beyond the platform Activity.
 */
package net.valvarex.app.wxapi

import android.app.Activity

class WXEntryActivity : Activity()
