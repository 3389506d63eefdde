/*
 * Narrows OnGetValueCallback to Boolean values and adds no members of its own.
 */
package net.valvarex.app.base.callback

import net.valvarex.toolkit.listener.OnGetValueCallback

interface OnGetScrollStateCallback : OnGetValueCallback<Boolean>
