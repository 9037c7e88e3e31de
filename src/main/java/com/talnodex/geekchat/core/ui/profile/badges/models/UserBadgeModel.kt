/*
 * Holds one user badge as a Serializable data class. Equality covers all nine fields, including
 * the mutable isChecked, so indexOf lookups match only fully equal instances.
 */
package com.talnodex.geekchat.core.ui.profile.badges.models

import java.io.Serializable

data class UserBadgeModel(val swagInfoId: String,
                          val id: String,
                          val imageUrl: String,
                          var category: String,
                          var sku: String,
                          var status: Int,
                          var type: Int,
                          var isChecked: Boolean,
                          val title: String?) : Serializable
