package com.velletra.icam.icamera.custom;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * The camera view of activity_main: preview, filters, photos and recording.
 */
public class MyCamera extends CameraRecordGLSurfaceView {
    public MyCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
