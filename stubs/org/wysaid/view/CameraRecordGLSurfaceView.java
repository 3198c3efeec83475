// Stand-in for android-gpuimage-plus's recording camera view: it creates the output file and
// encodes no frames.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.io.IOException;

/**
 * The recording state follows whether the file was created; the recording size is only stored.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {
    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    protected int recordWidth, recordHeight;
    private boolean recording;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetRecordingSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        try {
            // createNewFile gives false when the file already exists, so recording then fails.
            recording = new File(filename).createNewFile();
        } catch (IOException e) {
            recording = false;
        }
        if (callback != null) callback.startRecordingOver(recording);
    }

    public void endRecording(EndRecordingCallback callback) {
        recording = false;
        if (callback != null) callback.endRecordingOK();
    }
}
