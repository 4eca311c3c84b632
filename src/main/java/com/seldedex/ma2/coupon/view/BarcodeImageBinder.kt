package com.seldedex.ma2.coupon.view

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.coupon.databinding.FragmentCouponDetailBinding

/**
 * Loads the barcode image and shows it once it is ready. When brightness is raised on tap,
 * tapping the barcode toggles the increased brightness.
 */
internal suspend fun bindBarcodeImage(
    loader: ImageLoader,
    request: ImageRequest,
    binding: FragmentCouponDetailBinding,
    fragment: CouponDetailFragment,
) {
    // Suspends until the load finishes, so the image is set after this returns.
    val result = loader.execute(request)

    val drawable = result.drawable
    // When the load yields no drawable, the view is left unchanged and no click listener is set.
    if (drawable != null) {
        binding.imageViewBarcode.setImageDrawable(drawable)

        binding.imageViewBarcode.setOnClickListener {
            // The setting is read at tap time, so a later change applies without rebinding.
            if (fragment.autoBrightnessIncreaseSetting == AutoBrightnessIncrease.TAP_BARCODE) {
                if (fragment.brightnessIncreased) {
                    fragment.resetBrightness()
                } else {
                    fragment.increaseBrightness()
                }
            }
        }
    }
}
