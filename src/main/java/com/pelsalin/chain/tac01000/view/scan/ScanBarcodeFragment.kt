/*
 * Runs a back-camera preview in a TextureView and scans its frames for EAN-13 barcodes with ML
 * Kit, passing a matching card number on to InputAuthenticationInformationActivity. onResume
 * starts the chain: a fresh scanner is built, the TextureView is awaited until it has a surface,
 * setUpCameraOutputs picks the camera and preview size, openCamera opens it, and onOpened builds a
 * repeating preview request. Each new preview frame is copied at reduced size into a bitmap and
 * handed to readBarcode. onPause and onStop close the camera, and cameraOpenCloseLock keeps one
 * permit held from openCamera until a device callback answers. Camera errors end in a
 * non-cancelable dialog that offers manual card-number entry.
 */
package com.pelsalin.chain.tac01000.view.scan

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentScanBarcodeBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationActivity

import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import permissions.dispatcher.PermissionUtils

/**
 * State here is shared by lifecycle methods, camera device callbacks and the surface listener; the
 * device callbacks get no handler and the session is configured from Dispatchers.Main.
 */
class ScanBarcodeFragment : Fragment() {

    companion object {
        /**
         * Divisor applied to both TextureView sides before a frame is copied for scanning.
         */
        private const val BITMAP_REDUCTION_RATE = 2

        /**
         * Upper bounds for the preview size handed to ImageManager.chooseOptimalSize; larger
         * display sides are clamped to these in setUpCameraOutputs.
         */
        private const val MAX_PREVIEW_WIDTH = 1920
        private const val MAX_PREVIEW_HEIGHT = 1080
        /**
         * Longest wait in openCamera for the open/close permit before the failure dialog is shown.
         */
        private const val CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS = 5000L

        /**
         * Request code sent with the camera permission request in onCreateView.
         */
        private const val REQUEST_OPENCAMERA = 0
        private val PERMISSION_OPENCAMERA = arrayOf(
            Manifest.permission.CAMERA
        )
    }

    internal lateinit var binding: FragmentScanBarcodeBinding
    private lateinit var barcodeScanner: BarcodeScanner

    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var captureRequest: CaptureRequest? = null
    /**
     * Single permit: taken by openCamera and handed back by whichever device callback answers, so
     * a second open cannot start while one is pending.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * Set by setUpCameraOutputs before any camera is opened; createCameraPreviewSession reads it
     * to size the surface buffer.
     */
    private lateinit var previewSize: Size
    /**
     * Sensor rotation in degrees of the chosen camera, compared with the display rotation in
     * areDimensionsSwapped.
     */
    private var sensorOrientation: Int = 0
    private var alertDialog: AlertDialog? = null

    //for camera preview
    private lateinit var previewRequestBuilder: CaptureRequest.Builder

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanBarcodeBinding.inflate(inflater, container, false)

        binding.toolBar.run {

            // title
            title = getString(R.string.scan_title)
            (activity as AppCompatActivity).run {

                // Making the toolbar the action bar lets its up button reach onOptionsItemSelected
                // as android.R.id.home.
                setSupportActionBar(binding.toolBar)
                // back button
                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                // ActionBarにあるHomeボタン
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }

            // tint back button
            navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
        }

        // Without this the fragment would not receive onOptionsItemSelected for the up button.
        setHasOptionsMenu(true)

        //パーミッションチェック カメラ
        if (!PermissionUtils.hasSelfPermissions(
                        requireContext(),
                        *PERMISSION_OPENCAMERA
                )
        ) {
            // Only asks here; openCameraWithPermissionCheck checks again and silently skips
            // opening while the permission is missing, so the camera starts on a later onResume
            // once it is granted.
            ActivityCompat.requestPermissions(requireActivity(), PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the user skip scanning and type the card number by hand.
        binding.scanInputButton.setOnClickListener {
            startActivity(Intent(requireActivity(), InputAuthenticationInformationActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the whole host activity, not just this fragment.
            android.R.id.home -> activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowScanScreen())
        // Runs the whole chain on every resume because onPause has closed the camera; it also
        // replaces a scanner that readBarcode may have closed.
        startScanBarcode()
    }

    override fun onPause() {
        super.onPause()

        closeCamera()
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    override fun onStop() {
        super.onStop()

        // Drops the texture's current frame before closing the camera a second time after onPause.
        binding.scanTextureView.surfaceTexture?.releaseTexImage()
        closeCamera()
    }

    /**
     * Opens only when CAMERA is already granted; otherwise returns with no dialog or log.
     */
    fun openCameraWithPermissionCheck(cameraId: String) {
        if (PermissionUtils.hasSelfPermissions(
                        requireContext(),
                        *PERMISSION_OPENCAMERA
                )
        ) {
            openCamera(cameraId)
        }
    }

    /**
     * Given to CameraManager.openCamera; each branch releases the permit from openCamera first, so
     * closeCamera and later opens are not left waiting.
     */
    private val cameraDeviceStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            // The fragment may have paused while the open was pending; such a late device is
            // closed at once and never stored.
            if (!isResumed) {
                cameraDevice.close()
                return
            }
            this@ScanBarcodeFragment.cameraDevice = cameraDevice
            createCameraPreviewSession()
        }

        // Clearing the field makes a pending session's onConfigured resume with null; unlike
        // onError, no dialog is shown.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            Log.e("ScanBarcodeFragment", "cameraDeviceStateCallback.onDisconnected")
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@ScanBarcodeFragment.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            Log.e("ScanBarcodeFragment", "cameraDeviceStateCallback.onError:${error}")
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@ScanBarcodeFragment.cameraDevice = null
            finishByFailure()
        }
    }

    /**
     * The annotation silences the lint permission check; within this class the method is reached
     * only through openCameraWithPermissionCheck, and a SecurityException is still caught below.
     */
    @SuppressLint("MissingPermission")
    fun openCamera(cameraId: String) {

        val manager = activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Waits up to 5000 ms on the calling thread. Because the handler below is null, device
            // callbacks use this same looper, so a pending open cannot release the permit during
            // the wait; on timeout the thrown exception lands in the catch-all.
            if (!cameraOpenCloseLock.tryAcquire(
                            CAMERA_OPEN_CLOSE_LOCK_TIMEOUT_MILLISECONDS,
                            TimeUnit.MILLISECONDS
                    )
            ) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // Null handler: callbacks arrive on the current thread's looper, and the permit stays
            // held until one of them runs.
            manager.openCamera(cameraId, cameraDeviceStateCallback, null)

        } catch (e: SecurityException) {
            // Each failure type, including the lock timeout, ends in the same dialog.
            finishByFailure()
        } catch (e: CameraAccessException) {
            finishByFailure()
        } catch (e: InterruptedException) {
            finishByFailure()
        } catch (e: Exception) {
            finishByFailure()
        }
    }

    /**
     * Does not wait for an open still in progress, since its device callback runs on this same
     * thread; onOpened closes a device that arrives while the fragment is not resumed. The permit
     * is handed back in finally only if it was taken, so repeated calls from onPause and onStop do
     * not block each other.
     */
    private fun closeCamera() {
        var locked = false
        try {
            locked = cameraOpenCloseLock.tryAcquire()
            captureSession?.close()
            captureSession = null

            cameraDevice?.close()
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            if (locked) cameraOpenCloseLock.release()
        }
    }

    /**
     * Called from onOpened once cameraDevice is stored. Sizes the texture buffer to previewSize
     * and wraps it in one Surface that is both the session output and the request target, then
     * configures the session in a coroutine because captureSession suspends until the camera
     * answers.
     */
    private fun createCameraPreviewSession() {
        try {
            val surfaceTexture = binding.scanTextureView.surfaceTexture
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            val surface = Surface(surfaceTexture)

            previewRequestBuilder = cameraDevice!!.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW
            )
            previewRequestBuilder.addTarget(surface)

            // If the session comes back null, no repeating request is set and the preview stays
            // blank without a dialog.
            GlobalScope.launch(Dispatchers.Main) {
                captureSession = cameraDevice?.captureSession(listOf(surface))
                captureSession?.let{
                    // The cancel value is written into the builder, so both the stored
                    // captureRequest and the repeating request carry it.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                    captureRequest = previewRequestBuilder.build()
                    it.setRepeatingRequest(previewRequestBuilder.build(), null, null)
                }
            }
        } catch (e: CameraAccessException) {
            Log.e("ScanBarcodeFragment", "createCameraPreviewSession failed")
            finishByFailure()
        }
    }

    /**
     * Wraps createCaptureSession's callback as a suspend call that resumes with the session or
     * null. The cameraDevice checked in onConfigured is the fragment's field, not this receiver,
     * so a device dropped by onDisconnected or onError during configuration yields null.
     */
    private suspend fun CameraDevice.captureSession(outputs: List<Surface>): CameraCaptureSession? =
            suspendCoroutine { continuation ->
                this.createCaptureSession(
                        outputs,
                        object : CameraCaptureSession.StateCallback() {

                            override fun onConfigured(captureSession: CameraCaptureSession) {
                                if (cameraDevice == null) continuation.resume(null)
                                else continuation.resume(captureSession)
                            }

                            override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                                Log.e("ScanBarcodeFragment", "CameraDevice.captureSession onConfigureFailed:${captureSession}");
                                continuation.resume(null)
                            }
                        },
                        null
                )
            }

    /**
     * Drives both the camera start (surface available) and the scan loop (each frame update).
     */
    private val textureViewSurfaceTextureListener: TextureView.SurfaceTextureListener =
            object : TextureView.SurfaceTextureListener {

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    // Runs for every new preview frame; e.g. a 1080x1440 view yields a 540x720
                    // bitmap, a quarter of the pixels. A frame with no bitmap is skipped.
                    val bitmap =
                            binding.scanTextureView.getBitmap(
                                    binding.scanTextureView.width / BITMAP_REDUCTION_RATE,
                                    binding.scanTextureView.height / BITMAP_REDUCTION_RATE
                            ) ?: return
                    readBarcode(bitmap)
                }

                override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                ) {
                    // カメラの設定
                    val cameraId = setUpCameraOutputs(width, height)
                    // No back-facing camera with YUV output: both dialog buttons end by finishing
                    // the activity, the positive one after starting manual entry.
                    if (cameraId == null) {
                        showOnCameraUnavailableDialog {
                            activity?.finish()
                        }
                        return
                    }
                    // カメラを開く
                    openCameraWithPermissionCheck(cameraId)
                }

                // Size changes are ignored; previewSize keeps the value chosen when the surface
                // became available.
                override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                ) {
                }

                // Returning true leaves the SurfaceTexture to be released by TextureView.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }
            }

    /**
     * Both buttons call onDismiss; the positive one first starts manual entry. cancelable is
     * false, so the user has to pick a button.
     */
    internal fun showOnCameraUnavailableDialog(onDismiss: () -> Unit) {
        CreateSdDialogUtil().run{
            showAlertDialog(
                    activity = requireActivity(),
                    title = null,
                    message = getString(R.string.dialog_message_no_camera_error),
                    positiveButton = getString(R.string.dialog_button_input_card_number),
                    positiveButtonListener = { _, _ ->
                        startActivity(Intent(requireActivity(), InputAuthenticationInformationActivity::class.java))
                        onDismiss()
                    },
                    neutralButton = null,
                    neutralButtonListener = null,
                    negativeButton = getString(R.string.dialog_button_close),
                    negativeButtonListener = { _, _ ->
                        onDismiss()
                    },
                    cancelable = false
            )
        }
    }

    /**
     * Frames go in with rotation 0. Results arrive asynchronously, so several frames may be
     * pending at once; an empty result just waits for the next frame.
     */
    internal fun readBarcode(source: Bitmap) {

        val image =
                InputImage.fromBitmap(source, 0)

        barcodeScanner.process(image).addOnSuccessListener { barcodes ->
            if (barcodes.isEmpty()) return@addOnSuccessListener
            // The scanner is closed after the first frame with any barcode, even if its raw value
            // is null; startScanBarcode builds a new one for the next attempt.
            barcodeScanner.close()
            Log.d("ScanBarcodeFragment", "readBarcode BarcodeScanner.detectInImage onSuccess:${barcodes[0].rawValue ?: "empty"}")
            // A barcode without a raw value is dropped with no further action.
            if (barcodes[0].rawValue != null) {
                finishBySuccess(barcodes[0].rawValue!!)
            }
        }.addOnFailureListener {
            Log.e("ScanBarcodeFragment", "readBarcode BarcodeScanner.detectInImage onFailure:${it.toString()}")
        }
    }

    /**
     * Limits detection to EAN-13 and closes any earlier client before replacing it, so repeated
     * resumes do not leave old scanners open.
     */
    private fun initBarcodeDetector() {
        val detector =
                BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_EAN_13)
                        .build()
        if (::barcodeScanner.isInitialized) barcodeScanner.close()
        barcodeScanner = BarcodeScanning.getClient(detector)
    }

    fun startScanBarcode() {
        initBarcodeDetector()
        initTextureView()
    }

    private fun initTextureView() {

        // An already existing surface will not fire onSurfaceTextureAvailable again, so the
        // listener method is called directly with the current view size.
        if (binding.scanTextureView.isAvailable) {

                binding.scanTextureView.surfaceTexture?.let{
                    textureViewSurfaceTextureListener.onSurfaceTextureAvailable(
                            it,
                            binding.scanTextureView.width,
                            binding.scanTextureView.height
                    )
                }

        } else {
            // Otherwise the listener is attached after the first layout with a nonzero size, and
            // TextureView calls it once its surface exists.
            binding.scanTextureView.afterMeasured {
                binding.scanTextureView.surfaceTextureListener =
                        textureViewSurfaceTextureListener
            }
        }
    }

    /**
     * Runs f once, on the first layout pass where the view has nonzero width and height; the
     * listener removes itself before calling f, so later layouts do not repeat it.
     */
    private fun <T : View> T.afterMeasured(f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    /**
     * Returns the id of the first camera in cameraIdList that has YUV_420_888 sizes and faces
     * back, or null if none does. As side effects it sets sensorOrientation, previewSize and the
     * TextureView aspect ratio; width and height are the surface size.
     */
    internal fun setUpCameraOutputs(width: Int, height: Int): String? {

        val manager = activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        manager.cameraIdList.forEach { id ->
            val characteristics = manager.getCameraCharacteristics(id)
            val outputSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(ImageFormat.YUV_420_888)
            // Cameras with no YUV sizes are skipped before the facing check.
            if (outputSizes == null || outputSizes.isEmpty()) return@forEach

            val cameraDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (cameraDirection != null && cameraDirection == CameraCharacteristics.LENS_FACING_BACK) {

                val characteristics = manager.getCameraCharacteristics(id)

                // 利用可能な出力形式とサイズを取得
                val map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                )!!
                // The maximum YUV size by CompareSizesByArea, passed on to chooseOptimalSize.
                val largest = Collections.max(
                        map.getOutputSizes(ImageFormat.YUV_420_888).toList(),
                        CompareSizesByArea()
                )

                val displayRotation = requireActivity().windowManager.defaultDisplay.rotation
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                // Example: a portrait display (ROTATION_0) with a 90-degree sensor gives swapped =
                // true; a 1080x1440 surface becomes a requested 1440x1080, and a 1080x2340 display
                // gives bounds 2340x1080, clamped below to 1920x1080.
                val swappedDimensions = areDimensionsSwapped(displayRotation)
                val displaySize = Point()
                requireActivity().windowManager.defaultDisplay.getSize(displaySize)
                val rotatedPreviewWidth = if (swappedDimensions) height else width
                val rotatedPreviewHeight = if (swappedDimensions) width else height
                var maxPreviewWidth = if (swappedDimensions) displaySize.y else displaySize.x
                var maxPreviewHeight = if (swappedDimensions) displaySize.x else displaySize.y

                maxPreviewWidth = if (maxPreviewWidth > MAX_PREVIEW_WIDTH) MAX_PREVIEW_WIDTH else maxPreviewWidth
                maxPreviewHeight = if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) MAX_PREVIEW_HEIGHT else maxPreviewHeight

                // Chooses among the SurfaceTexture output sizes, not the YUV list used for
                // largest.
                previewSize = ImageManager.chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture::class.java),
                        rotatedPreviewWidth,
                        rotatedPreviewHeight,
                        maxPreviewWidth,
                        maxPreviewHeight,
                        largest
                )

                //Fitting TextureView selected preview size
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding.scanTextureView.setAspectRatio(previewSize.width,
                            previewSize.height
                    )
                } else {
                    // In portrait the sides are passed swapped, so a 1920x1080 preview gives the
                    // view a 1080:1920 ratio.
                    binding.scanTextureView.setAspectRatio(previewSize.height,
                            previewSize.width
                    )
                }

                return id
            }
        }
        return null
    }

    /**
     * True for ROTATION_0/180 with a 90 or 270 sensor, and for ROTATION_90/270 with a 0 or 180
     * sensor. Any other rotation value, including null, is logged and gives false.
     */
    private fun areDimensionsSwapped(displayRotation: Int?): Boolean {
        var swappedDimensions = false
        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true
                }
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> Log.e("ScanBarcodeFragment", "Display rotation is invalid: $displayRotation")
        }
        return swappedDimensions
    }

    /**
     * Does nothing unless a capture session exists; since closeCamera clears captureSession, later
     * successes are ignored. The value must start with the card_number_validation_pattern string
     * as a plain prefix, not a regex. A match starts manual entry with the value as
     * "point_card_number"; a mismatch shows an error whose OK restarts scanning.
     */
    private fun finishBySuccess(barcodeValue : String) {
        Log.d("ScanBarcodeFragment", "finish success read barcode")
        captureSession?.let {

            closeCamera()

            if (barcodeValue.startsWith(getString(R.string.card_number_validation_pattern))) {
                val intent = Intent(requireActivity(), InputAuthenticationInformationActivity::class.java)
                intent.putExtra("point_card_number", barcodeValue)
                startActivity(intent)
                return
            }

            // Posted to the view's queue so the dialog is shown after the current scanner callback
            // returns.
            binding.scanTextureView.post {
                CreateSdDialogUtil().run {
                    showErrorOKDialog(
                            activity = requireActivity(),
                            message = getString(R.string.dialog_message_card_number_validation_error),
                            okButtonListener = { dialog: DialogInterface, _: Int ->
                                startScanBarcode()
                                dialog.dismiss()
                            }
                    )
                }
            }
        }
    }

    /**
     * Common end for camera open and session errors. Only the positive button has an action,
     * starting manual entry; the neutral Cancel gets a null listener, and the activity is not
     * finished here.
     */
    private fun finishByFailure(){
        CreateSdDialogUtil().run{
            showAlertDialog(
                    activity = requireActivity(),
                    title = getString(R.string.dialog_title_error),
                    message = getString(R.string.dialog_message_camera_open_error),
                    positiveButton = getString(R.string.dialog_button_input_card_number),
                    positiveButtonListener = { _, _ ->
                        startActivity(Intent(requireActivity(), InputAuthenticationInformationActivity::class.java))
                    },
                    neutralButton = getString(R.string.dialog_button_cancel),
                    neutralButtonListener = null,
                    negativeButton = null,
                    negativeButtonListener = null,
                    cancelable = false
            )
        }
    }
}
