/*
 * Reads values from a camera2 CameraCharacteristics object as Kotlin extension properties in app
 * types. Flash support becomes a set of FlashMode values. JPEG and SurfaceHolder output sizes
 * become Resolution arrays. The sensor orientation defaults to 0. When the stream map or the size
 * list is absent, the size properties return an empty array rather than null.
 */
package app.camera.characteristics

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE
import android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
import android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION
import android.view.SurfaceHolder
import app.camera.model.FlashMode
import app.camera.model.FlashMode.AUTO
import app.camera.model.FlashMode.OFF
import app.camera.model.FlashMode.ON
import app.camera.model.FlashMode.TORCH
import app.camera.model.Resolution

val CameraCharacteristics.flashModes: Array<FlashMode>
    get() {
        // The `!!` throws if the device reports no FLASH_INFO_AVAILABLE value. It is not treated
        // as "no flash".
        val support = get(FLASH_INFO_AVAILABLE)!!
        return if (support) {
            // Any device with a flash unit gets all four modes in this fixed order. Without a
            // flash it gets none.
            arrayOf(OFF, ON, AUTO, TORCH)
        } else {
            arrayOf()
        }
    }
val CameraCharacteristics.jpegSizes: Array<Resolution>
    get() {
        val map = get(SCALER_STREAM_CONFIGURATION_MAP) ?: return arrayOf()
        return map.getOutputSizes(ImageFormat.JPEG)?.map { Resolution(it.width, it.height) }?.toTypedArray() ?: arrayOf()
    }

val CameraCharacteristics.surfaceSizes: Array<Resolution>
    get() {
        val map = get(SCALER_STREAM_CONFIGURATION_MAP) ?: return arrayOf()
        // These are the preview sizes a SurfaceHolder-backed output can take. They are converted
        // the same way as the JPEG sizes.
        return map.getOutputSizes(SurfaceHolder::class.java)?.map { Resolution(it.width, it.height) }?.toTypedArray() ?: arrayOf()
    }

val CameraCharacteristics.sensorOrientation: Int
    get() = get(SENSOR_ORIENTATION) ?: 0
