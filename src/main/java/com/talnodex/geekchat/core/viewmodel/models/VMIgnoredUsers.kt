/*
 * Holds one page of ignored users and an optional id naming the next page.
 */
package com.talnodex.geekchat.core.viewmodel.models

class VMIgnoredUsers(
        val nextPageId: String?,
        val ignoredUsers: List<VMUser>
)
