/*
 * Lists the four states a download can be in.
 */
package net.valvarex.widget.ext

enum class DownloadStatus {
    SUCCESS, PROCESSING, PAUSE, FAIL
}
