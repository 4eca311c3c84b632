// Stand-in for the device camera of the code reader (no camera exists on the JVM host): a frame
// source that hands on the images pushed to it with [CodeReaderCamera.deliverFrame], as a camera
// preview would hand on its frames.
package com.seldedex.ma2.code_reader.camera

import android.graphics.Bitmap

object CodeReaderCamera {
    /** Receives the frames while the camera is open. */
    fun interface FrameListener {
        fun onFrame(frame: Bitmap)
    }

    private var listener: FrameListener? = null
    private val pending = ArrayDeque<Bitmap>()

    /** Whether a reader has the camera open. */
    val isOpen: Boolean
        get() = listener != null

    /** Opens the camera; frames delivered before opening are handed on now, oldest first. */
    fun open(frameListener: FrameListener) {
        listener = frameListener
        while (pending.isNotEmpty() && listener != null) listener?.onFrame(pending.removeFirst())
    }

    fun close() {
        listener = null
    }

    /** Feeds one camera frame (for example a photographed QR code). */
    fun deliverFrame(frame: Bitmap) {
        listener?.onFrame(frame) ?: pending.addLast(frame)
    }
}
