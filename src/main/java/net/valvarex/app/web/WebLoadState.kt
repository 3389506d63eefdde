/*
 * The three phases of a web page load that WebLoadStateHelper records.
 */
package net.valvarex.app.web

enum class WebLoadState {
    LOADING,
    LOAD_FAILED,
    LOAD_SUCCESS
}
