/*
 * Holds one swag item's catalog data; isShown, defaulting to true, is the only field callers can
 * change afterward.
 */
package com.talnodex.geekchat.core.viewmodel.models

import com.talnodex.geekchat.core.rest.model.SwagType
import java.util.Date

class VMSwag(
        val id: String,
        val sku: String,
        // accepted but not kept
        status: Int,
        val type: SwagType?,
        val category: String?,
        val price: Int,
        val createDate: Date,
        var isShown: Boolean = true,
        val title: String?
)
