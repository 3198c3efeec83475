/*
 * Holds the flashlight permission name as a string constant for code that requests or checks it.
 */
package com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera;

public final class Manifest {

    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
