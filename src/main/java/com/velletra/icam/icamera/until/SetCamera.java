/*
 * Turns the stored flash status and the self-timer count into camera settings and icons. setFlash
 * and setImFlash read the same ShareUntil value, so the camera's flash mode and the flash icon
 * stay matched. setCount returns the next timer value, which the caller must keep and pass back in
 * on the next call.
 */
package com.velletra.icam.icamera.until;

import android.hardware.Camera;
import android.widget.ImageView;

import com.velletra.icam.icamera.custom.MyCamera;
import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;

public class SetCamera {
    /**
     * Status 0 turns flash off and 1 turns it on. Any other value selects auto, including 2, which
     * putStatusFlash cycles to.
     */
    public static void setFlash(ShareUntil shareUntil, MyCamera camera){
        switch (shareUntil.getStatusFlash()){
            case 0:
                camera.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case 1:
                camera.setFlashLightMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            default:
                camera.setFlashLightMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }
    }


    public static void setImFlash(ShareUntil shareUntil, ImageView imFlash) {
        switch (shareUntil.getStatusFlash()) {
            case 0:
                imFlash.setImageResource(R.drawable.ic_flash_off);
                break;
            case 1:
                imFlash.setImageResource(R.drawable.ic_flash_on);
                break;
            default:
                imFlash.setImageResource(R.drawable.ic_flash_auto);
                break;
        }
    }

    /**
     * Cycles 0 to 3 to 5 and back to 0, setting the matching icon. Any value other than 0 or 3,
     * such as 7, also resets to 0.
     */
    public static int setCount(int count, ImageView count_timer) {
        if (count == 0) {
            count = 3;
            count_timer.setImageResource(R.drawable.ic_count_3);
        } else if (count == 3) {
            count = 5;
            count_timer.setImageResource(R.drawable.ic_count_5);
        } else {
            count = 0;
            count_timer.setImageResource(R.drawable.ic_count_off);
        }
        return count;
    }
}
