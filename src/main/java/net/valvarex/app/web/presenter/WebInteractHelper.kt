/*
 * Declares WebInteractHelper, an empty singleton with no members.
 */
package net.valvarex.app.web.presenter

object WebInteractHelper {

}
