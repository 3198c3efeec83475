// Stand-in for android-gpuimage-plus's camera view, a device and GPU renderer: it drives
// android.hardware.Camera through CameraInstance and keeps the filter state, but renders no pixels.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Keeps camera and filter settings in fields and opens the camera through the shared
 * CameraInstance; unlike the real view, it extends SurfaceView rather than GLSurfaceView.
 */
public class CameraGLSurfaceView extends SurfaceView {
    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    protected boolean isCameraBackForward = true;
    protected int pictureWidth = -1, pictureHeight = -1;
    protected String filterConfig = "";
    protected float filterIntensity = 1.0f;
    protected float[] clearColor = {0, 0, 0, 0};
    private OnCreateCallback onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void presetCameraForward(boolean isBackForward) {
        isCameraBackForward = isBackForward;
    }

    /** Applied to the open camera at once, or kept until the camera opens. */
    public void setPictureSize(int width, int height, boolean isBigger) {
        // isBigger is ignored: the exact size goes to Camera.Parameters, whose setParameters
        // throws on an unsupported size.
        pictureWidth = width;
        pictureHeight = height;
        if (cameraInstance().isCameraOpened()) {
            Camera.Parameters params = cameraInstance().getParams();
            params.setPictureSize(width, height);
            cameraInstance().setParams(params);
        }
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        CGENativeLibrary.loadImages(config);
    }

    public void setFilterIntensity(float intensity) {
        // Only stored in this stub; nothing reads it.
        filterIntensity = intensity;
    }

    public void setFlashLightMode(String mode) {
        Camera.Parameters params = cameraInstance().getParams();
        params.setFlashMode(mode);
        cameraInstance().setParams(params);
    }

    public void switchCamera() {
        isCameraBackForward = !isCameraBackForward;
        openCamera();
    }

    /** Hands back a blank bitmap of the camera's picture size. */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config, float intensity, boolean isFrontMirror) {
        Camera.Size size = cameraInstance().getParams().getPictureSize();
        CGENativeLibrary.loadImages(config);
        callback.takePictureOK(Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888));
    }

    public void setClearColor(float r, float g, float b, float a) {
        clearColor = new float[]{r, g, b, a};
    }

    public void release(ReleaseOKCallback callback) {
        // The callback runs at once and the camera is not stopped.
        if (callback != null) callback.releaseOK();
    }

    /** The real view's surface is created here: the camera opens and createOver reports it. */
    public void onResume() {
        openCamera();
    }

    /**
     * Empty in this stub, so the camera stays open, unlike GLSurfaceView.onPause, which pauses the
     * render thread.
     */
    public void onPause() {
    }

    private void openCamera() {
        boolean success = cameraInstance().tryOpenCamera(isCameraBackForward);
        if (success && pictureWidth > 0) setPictureSize(pictureWidth, pictureHeight, true);
        if (onCreateCallback != null) onCreateCallback.createOver(success);
    }
}
