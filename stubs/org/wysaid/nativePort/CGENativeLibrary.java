// Stand-in for the Java side of android-gpuimage-plus's native filter library: it keeps the
// callback through which filter rules load the images they name.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** Loads, through the callback, each .png or .jpg image that the rule names. */
    public static void loadImages(String config) {
        if (loadImageCallback == null || config == null) return;
        for (String word : config.split("\\s+")) {
            if (word.endsWith(".png") || word.endsWith(".jpg")) {
                Bitmap bmp = loadImageCallback.loadImage(word, callbackArg);
                if (bmp != null) loadImageCallback.loadImageOK(bmp, callbackArg);
            }
        }
    }
}
