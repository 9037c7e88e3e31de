/*
 * Plays a three-stage pulse on a view: it grows to 130 percent, shrinks to 70 percent, then
 * settles back at normal size, each stage lasting 150 ms. Each stage starts from the previous
 * stage's end action, so the stages run strictly in order without timers.
 */
package com.talnodex.geekchat.core.ui.widget

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.jvm.JvmStatic

object PulseViewAnimator {
    /**
     * Duration of each stage in milliseconds, so the whole pulse takes three times this, 450 ms.
     */
    private val ANIM_DURATION = 150L

    @JvmStatic
    fun animate(view: View) {
        view.animate().setDuration(ANIM_DURATION)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .withEndAction {
                    view.animate()
                            .setDuration(ANIM_DURATION)
                            .scaleX(0.7f)
                            .scaleY(0.7f)
                            .setInterpolator(DecelerateInterpolator())
                            .withEndAction {
                                view.animate()
                                        .setDuration(ANIM_DURATION)
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setInterpolator(AccelerateInterpolator())
                            }
                }
    }
}
