/*
 * Lists the picture sizes decoded from the "data" JSON as radio buttons, checking the one that
 * matches the size stored in ShareUntil. It writes the shutter-sound switch and any newly picked
 * size back to ShareUntil as soon as either changes, and returns nothing to the caller.
 */
package com.velletra.icam.icamera;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.google.gson.Gson;
import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;
import com.velletra.icam.icamera.until.ShareUntil;

/**
 * Opened with the camera's picture sizes as JSON in "data": picks the photo size and turns the
 * shutter sound on or off.
 */
public class ActivitySetting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final ShareUntil shareUntil = new ShareUntil(this);
        final Camera.Size[] sizes = new Gson().fromJson(getIntent().getStringExtra("data"), Camera.Size[].class);
        int[] sizePhoto = shareUntil.getSizePhoto();
        final RadioGroup rgSize = findViewById(R.id.rg_size);
        for (Camera.Size size : sizes) {
            RadioButton rbSize = new RadioButton(this);
            rbSize.setText(size.width + " x " + size.height);
            rgSize.addView(rbSize);
            // The button is checked only after it is added, so the group tracks it; the unset size
            // {-1, -1} matches no button, so none is checked.
            rbSize.setChecked(size.width == sizePhoto[0] && size.height == sizePhoto[1]);
        }
        // The listener is attached after the loop, so restoring the stored size does not write it
        // back.
        rgSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A child's index is its index in sizes only while the group holds just these
                // buttons, in the order they were added.
                shareUntil.putSizePhoto(sizes[group.indexOfChild(group.findViewById(checkedId))]);
            }
        });
        Switch swSound = findViewById(R.id.sw_sound);
        swSound.setChecked(shareUntil.isSound());
        swSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shareUntil.putSound(isChecked);
            }
        });
    }
}
