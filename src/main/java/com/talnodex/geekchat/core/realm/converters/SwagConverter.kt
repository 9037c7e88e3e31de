/*
 * Builds view-model swags from REST responses by copying fields in order, with the constant true
 * always passed as the eighth VMSwag argument; the list form maps every element in order.
 */
package com.talnodex.geekchat.core.realm.converters

import com.talnodex.geekchat.core.rest.model.ResponseSwag
import com.talnodex.geekchat.core.viewmodel.models.VMSwag

object SwagConverter {
    fun toVMFromResponse(src: ResponseSwag): VMSwag {
        return VMSwag(src.id, src.sku, src.status, src.type, src.category, src.price, src.createDate, true, src.title)
    }

    fun toVMListFromResponse(src: List<ResponseSwag>): List<VMSwag> {
        return src.map { toVMFromResponse(it) }
    }
}
