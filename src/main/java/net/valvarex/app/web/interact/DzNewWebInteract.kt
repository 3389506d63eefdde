package net.valvarex.app.web.interact

/**
 * The newer H5 pages' way of interacting: the same commands as [DzWebInteract], and a trade session that ends
 * is asked about in a dialog over the page instead of on a screen of its own.
 */
class DzNewWebInteract : DzWebInteract() {

    init {
        // This is set at construction, so every instance uses the trade dialog.
        setShowTradeDialog(true)
    }
}
