/*
 * The on/off state is a static flag that is set only after a switch succeeds, so isFlashlightOn
 * reports the last switch made through this class, not torch changes made by other apps. Any
 * failure is logged and leaves the flag as it was.
 */
package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.huyanh.base.utils.Log;

/**
 * Turns the camera's torch on and off: through CameraManager from API 23, through the old Camera
 * API before that (which keeps the camera open while the torch is on).
 */
public class FlashlightManager {
    private static boolean flashlightOn = false;
    private static Camera camera;

    public static boolean isFlashlightOn(Context context) {
        return flashlightOn;
    }

    public static void onFlashLight(Context context) {
        setTorch(context, true);
    }

    public static void offFlashLight(Context context) {
        setTorch(context, false);
    }

    @SuppressWarnings("deprecation")
    private static void setTorch(Context context, boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                // Only the first camera that reports a flash is used; if no camera has one, the
                // loop ends without a change and the flag keeps its old value.
                for (String cameraId : cameraManager.getCameraIdList()) {
                    Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (Boolean.TRUE.equals(hasFlash)) {
                        cameraManager.setTorchMode(cameraId, on);
                        flashlightOn = on;
                        return;
                    }
                }
            } else if (on) {
                // An open camera is reused, so calling "on" twice does not open it a second time.
                if (camera == null) camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                flashlightOn = true;
            } else {
                // The camera is released and set to null so that the next "on" opens it again.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                flashlightOn = false;
            }
        } catch (Exception e) {
            // Exceptions are caught here, for example when Camera.open or setTorchMode throws. The
            // flag is assigned only after those calls, so it is not changed.
            Log.e("error flashlight", e);
        }
    }
}
