// Stand-in for the camera device holder of android-gpuimage-plus: one android.hardware.Camera,
// opened by index (0 back, 1 front).
package org.wysaid.camera;

import android.hardware.Camera;

/**
 * One shared instance holds the camera; opening first releases any open camera and reports failure
 * as false instead of throwing.
 */
public class CameraInstance {
    private static final CameraInstance instance = new CameraInstance();
    private Camera camera;

    public static CameraInstance getInstance() {
        return instance;
    }

    public boolean tryOpenCamera(boolean isBackForward) {
        stopCamera();
        try {
            camera = Camera.open(isBackForward ? 0 : 1);
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Camera.Parameters getParams() {
        return camera.getParameters();
    }

    public void setParams(Camera.Parameters params) {
        camera.setParameters(params);
    }

    public void stopCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
