// Stand-in for android-gpuimage-plus's ImageUtil: saves a bitmap as JPEG.
package org.wysaid.myUtils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /** Returns the file's path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bmp, String filename) {
        try (FileOutputStream out = new FileOutputStream(filename)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out) ? filename : null;
        } catch (IOException e) {
            return null;
        }
    }
}
