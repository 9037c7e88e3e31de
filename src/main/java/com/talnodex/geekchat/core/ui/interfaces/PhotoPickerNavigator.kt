package com.talnodex.geekchat.core.ui.interfaces

import com.talnodex.geekchat.core.ui.UPBaseNavigator

/**
 * Navigation actions a screen needs to pick a photo and crop it.
 */
interface PhotoPickerNavigator : UPBaseNavigator {

    /**
     * Crops to the given aspect ratio; the overload below also takes the output image size.
     */
    fun startImageCropperScreen(aspectRatioX: Int, aspectRatioY: Int)

    fun startImageCropperScreen(aspectRatioX: Int, aspectRatioY: Int, imageWidth: Int, imageHeight: Int)

    /**
     * Crop without a fixed aspect ratio.
     */
    fun startImageCropperScreenFree()

    fun startImagePickerScreen()

    fun startRoundImageCropperScreen()

}
