/*
 * Logs a content-view event to Crashlytics Answers, with the name cut to a fixed length.
 */
package com.talnodex.geekchat.core.utils

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ContentViewEvent
import kotlin.jvm.JvmStatic

object TrackingUtils {
    private val CONTENT_NAME_LENGTH = 50

    @JvmStatic
    fun trackAnswersContentViewEvent(contentType: String, contentName: String, contentId: String) {
        var limitedContentName = contentName
        // A name over 50 characters keeps its first 50, so an 80-character name becomes 50, while
        // shorter names pass unchanged.
        if (contentName.length > CONTENT_NAME_LENGTH) {
            limitedContentName = contentName.substring(0, CONTENT_NAME_LENGTH)
        }

        Answers.getInstance().logContentView(ContentViewEvent()
                .putContentType(contentType)
                .putContentName(limitedContentName)
                .putContentId(contentId)
        )
    }
}
