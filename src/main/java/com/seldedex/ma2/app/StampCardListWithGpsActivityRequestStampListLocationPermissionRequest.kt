/*
 * Carries the rationale dialog's choice back to the stamp-card activity: proceed prompts for both
 * permissions, and cancel goes to onLocationDenied. The activity is held weakly, so once it is
 * collected both do nothing.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(target: StampCardListWithGpsActivity) : PermissionRequest {
	private val weakTarget: WeakReference<StampCardListWithGpsActivity> = WeakReference(target)

	override fun proceed() {
		val target = weakTarget.get() ?: return
		// same request code as REQUEST_REQUESTSTAMPLISTLOCATION in the dispatcher
		ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPLISTLOCATION, 6)
	}

	override fun cancel() {
		val target = weakTarget.get() ?: return
		target.onLocationDenied()
	}
}
