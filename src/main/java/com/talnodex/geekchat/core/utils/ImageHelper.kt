/*
 * Builds image URLs by filling an id or badge sku into format strings from the app's constants,
 * and loads them into Fresco drawee views. The URL getters at the bottom feed every display and
 * cache eviction method. This keeps the plain, "_full" and "_thumb" variants of an id consistent
 * between what is shown and what is evicted. Several methods drop URLs from Fresco's image
 * pipeline caches so the next display fetches them again.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import com.talnodex.geekchat.core.AppDelegate
import com.bosong.frescozoomablelib.zoomable.DoubleTapGestureListener
import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Use this helper for whatever type of image without any configuration to display it.
 * Search for appropriate method here or create a new method with appropriate length of code.
 */
object ImageHelper {

    @JvmStatic
    fun displayImage(imageUrl: String, imageContainer: SimpleDraweeView) {
        imageContainer.setImageURI(imageUrl)
    }

    fun displayBadgeFull(badgeSku: String, badgeContainer: SimpleDraweeView) = displayImage(getBadgeImageFullUrl(badgeSku), badgeContainer)

    @JvmStatic
    fun displayBadgeThumb(badgeSku: String, badgeContainer: SimpleDraweeView) = displayImage(getBadgeImageThumbUrl(badgeSku), badgeContainer)

    /**
     * Shows the 'thumb' image first, then the base image.
     */
    @JvmStatic
    fun displayAvatarWithLowResImage(id: String, imageContainer: SimpleDraweeView) {
        // Fresco shows the "_thumb" URL until the plain URL arrives. Passing the view's current
        // controller lets the builder reuse it rather than start from scratch.
        imageContainer.controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(
                        ImageRequest.fromUri(getImageThumbUrl(id)))
                .setImageRequest(ImageRequest.fromUri(getImageUrl(id)))
                .setOldController(imageContainer.controller)
                .build()
    }

    @JvmStatic
    fun displayImageFull(id: String, imageContainer: SimpleDraweeView) = displayImage(getImageFullUrl(id), imageContainer)
    @JvmStatic
    fun displayImageThumb(id: String, imageContainer: SimpleDraweeView) = displayImage(getImageThumbUrl(id), imageContainer)

    @JvmStatic
    fun displayGroupImageThumb(id: String, imageContainer: SimpleDraweeView) = displayImage(getImageUrl(id), imageContainer)

    /**
     * We should call this method only if we have to update user avatar on UI
     */
    @JvmStatic
    fun displayUpdatedAvatarImage(id: String, imageContainer: SimpleDraweeView) {
        val imageUrl = getImageUrl(id)
        val imagePipeline = Fresco.getImagePipeline()
        // Both the plain and the thumb URLs are evicted because displayAvatarWithLowResImage loads
        // both. Without this, a later low-res display could still show the old thumb.
        imagePipeline.evictFromCache(Uri.parse(imageUrl))
        imagePipeline.evictFromCache(Uri.parse(getImageThumbUrl(id)))

        displayImage(imageUrl, imageContainer)
    }

    /**
     * We should call this method only if we have to update user background on UI
     */
    @JvmStatic
    fun displayUpdatedBackgroundImage(id: String, imageContainer: SimpleDraweeView) {
        val imageUrl = getImageFullUrl(id)
        val imagePipeline = Fresco.getImagePipeline()
        // Only the "_full" variant is evicted here; cached plain and thumb copies of the same id
        // stay in place.
        imagePipeline.evictFromCache(Uri.parse(imageUrl))

        displayImage(imageUrl, imageContainer)
    }

    @JvmStatic
    fun displayImageWithoutCache(imageUrl: String, imageContainer: SimpleDraweeView) {
        //Load fb image without cache
        displayImage(imageUrl, imageContainer)
        val imagePipeline = Fresco.getImagePipeline()
        val uri = Uri.parse(imageUrl)
        // Dropping the cached entry means a later display of this URL goes back to the network.
        imagePipeline.evictFromCache(uri)

    }

    @JvmStatic
    fun removeImage(imageContainer: SimpleDraweeView) {
        imageContainer.setImageURI("")
    }

    @JvmStatic
    fun removeImagesFromCache(id: String) {
        val imagePipeline = Fresco.getImagePipeline()
        // Evicts all three id variants built by the getters below. Badge URLs are separate formats
        // and are not touched.
        imagePipeline.evictFromCache(Uri.parse(getImageUrl(id)))
        imagePipeline.evictFromCache(Uri.parse(getImageThumbUrl(id)))
        imagePipeline.evictFromCache(Uri.parse(getImageFullUrl(id)))
    }

    /**
     * Clear all image cache, in memory cache, encoded memory cache and disk cache.
     */
    @JvmStatic
    fun clearAllImageCache() {
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.clearCaches()
    }

    fun setDrawablePlaceholder(context: Context, imagePlaceholderId: Int, imageContainer: SimpleDraweeView) {
        val builder = GenericDraweeHierarchyBuilder(context.resources)
        // Assigning a freshly built hierarchy replaces the view's existing one, so any other
        // hierarchy settings not set on this builder revert to defaults.
        val hierarchy = builder.setPlaceholderImage(ContextCompat.getDrawable(context, imagePlaceholderId)).build()
        imageContainer.hierarchy = hierarchy
    }

    fun displayZoomableImage(imageUrl: Uri, imageContainer: ZoomableDraweeView) {
        val controller = Fresco.newDraweeControllerBuilder().setUri(imageUrl).build()

        // Long press is off and a double-tap listener is attached, so taps drive zooming. The
        // controller is set after this touch setup.
        imageContainer.setIsLongpressEnabled(false)
        imageContainer.setAllowTouchInterceptionWhileZoomed(true)
        imageContainer.setTapListener(DoubleTapGestureListener(imageContainer))
        imageContainer.controller = controller
    }

    @JvmStatic
    fun getBadgeImageFullUrl(badgeSku: String): String = String.format(AppDelegate.getInstance()
            .constants.s3PublicFormatSwagUrlPng, badgeSku)

    @JvmStatic
    fun getBadgeImageThumbUrl(badgeSku: String): String = String.format(AppDelegate.getInstance()
            .constants.s3PublicFormatSwagThumbUrl, badgeSku)

    @JvmStatic
    fun getImageUrl(id: String): String = String.format(AppDelegate.getInstance()
            .constants.s3PublicFormatUrl, id)

    @JvmStatic
    fun getImageFullUrl(id: String): String = String.format(AppDelegate.getInstance()
            .constants.s3PublicFormatUrl, "$id" + "_full")

    @JvmStatic
    fun getImageThumbUrl(id: String): String = String.format(AppDelegate.getInstance()
            .constants.s3PublicFormatUrl, "$id" + "_thumb")

}
