/*
 * An empty Activity that adds nothing to the platform base class.
 */
package net.valvarex.harvest.wxapi

import android.app.Activity

class WXEntryActivity :Activity(){
}
