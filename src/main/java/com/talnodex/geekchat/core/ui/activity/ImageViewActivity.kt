/*
 * Shows one image, taken from the launching intent's data URI, in a zoomable view from the
 * activity_full_image layout.
 */
package com.talnodex.geekchat.core.ui.activity

import android.net.Uri
import android.os.Bundle

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.utils.ImageHelper
import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView

class ImageViewActivity : UPBaseActivity() {

    override fun getContentViewId() = R.layout.activity_full_image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URI is required: an intent with no data makes onCreate throw before any view is
        // looked up.
        val uri: Uri = intent.data ?: throw IllegalStateException()
        val imageView: ZoomableDraweeView = findViewById(R.id.zoomableImageView)
        ImageHelper.displayZoomableImage(uri, imageView)
    }
}
