/*
 * One page of results, with a nullable identifier for the page that follows.
 */
package com.talnodex.geekchat.core.rest.model

interface Pageable<E> {
    val data: List<E>
    val nextPageId: String?
}
