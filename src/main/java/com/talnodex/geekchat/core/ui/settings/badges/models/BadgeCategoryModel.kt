/*
 * Pairs a category title with the badges shown under it as one display group.
 */
package com.talnodex.geekchat.core.ui.settings.badges.models

import com.talnodex.geekchat.core.viewmodel.models.VMSwag

data class BadgeCategoryModel(val category : String, val badges : ArrayList<VMSwag>)
