package net.valvarex.harvest.entity

/**
 * Gson reads infos by its own name, giving the nesting infos, then types, then info, then a
 * category.
 */
data class NewsCategoryItem(
    val infos: NewsCategoryCollection? = null
)
