/*
 * Gson type token that keeps the List<RegionItem> type for deserialization.
 */
package net.valvarex.app.login.repository

import com.google.gson.reflect.TypeToken

import net.valvarex.app.entity.RegionItem

class RegionListType internal constructor() : TypeToken<List<RegionItem>>()
