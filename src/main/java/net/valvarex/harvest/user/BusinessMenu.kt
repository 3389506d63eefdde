/*
 * Groups a module name with its menu entries, both empty by default.
 */
package net.valvarex.harvest.user

import net.valvarex.harvest.entity.CustomMenu

data class BusinessMenu(val name:String = "", val menuList:MutableList<CustomMenu> = ArrayList())
