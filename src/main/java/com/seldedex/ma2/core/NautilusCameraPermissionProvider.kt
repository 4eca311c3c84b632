package com.seldedex.ma2.core

/**
 * Implemented by a screen that asks the user for the camera permission on the SDK's behalf.
 */
interface NautilusCameraPermissionProvider {
    fun requestCameraPermission(callback: Callback)

    interface Callback {
        fun onGrantCameraPermission()

        /**
         * @param shouldCloseScreen true when the screen that needs the camera should close.
         */
        fun onDeniedCameraPermission(shouldCloseScreen: Boolean)
    }
}
