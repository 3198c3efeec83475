/*
 * Stores camera preferences in a private SharedPreferences file, and its getters return fixed
 * defaults when nothing has been stored.
 */
package com.velletra.icam.icamera.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

public class ShareUntil {
    private SharedPreferences preferences;
    public ShareUntil(Context context){
         preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);

    }
    /**
     * Flips the stored flag. Because it defaults to true, the first call on a fresh install stores
     * false.
     */
    public void putSwitchCamera(){
        preferences.edit().putBoolean("sw_camera", !isSwitchCamera()).apply();

    }
    public boolean isSwitchCamera(){
        return preferences.getBoolean("sw_camera",true);
    }
    public void putStatusFlash(){
        // Advances the flash status modulo 3, so it runs 0, 1, 2, 0, and SetCamera treats 2 as
        // auto.
        preferences.edit().putInt("flash", (getStatusFlash()+1)%3).apply();
    }
    public int getStatusFlash(){
        return preferences.getInt("flash", 0);
    }
    public void putSizePhoto(Camera.Size size ){
        preferences.edit().putInt("width_photo",size.width).apply();
        preferences.edit().putInt("height_photo",size.height).apply();
    }
    public void putSizePhoto(int width , int height){
        preferences.edit().putInt("width_photo",width).apply();
        preferences.edit().putInt("height_photo",height).apply();
    }
    /**
     * Returns {width, height}. Each is -1 until a size has been stored, so callers can detect the
     * unset case.
     */
    public int[] getSizePhoto(){
        return new int[]{preferences.getInt("width_photo", -1), preferences.getInt("height_photo", -1)};
    }
    public void putSound(boolean status){
        preferences.edit().putBoolean("ena_sound", status).apply();
    }
    public boolean isSound(){
        return preferences.getBoolean("ena_sound", true);
    }
}
