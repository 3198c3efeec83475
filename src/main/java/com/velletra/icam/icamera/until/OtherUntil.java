package com.velletra.icam.icamera.until;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OtherUntil {
    /**
     * Filter rules in the renderer's syntax, in the order of R.array.arr_filter; entry 0 is no
     * filter. Images that a rule names are read from assets.
     */
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.25",
            "@adjust contrast 1.6",
            "@vignette 0.1 0.9",
            "@adjust lut lookup.png"
    };

    public static void checkFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The folder is made here too, so that recording works from the first screen (video mode).
     * With no photo or video in it the placeholder stays.
     */
    public static void setImageGallery(Activity activity, ImageView imageView, String path) {
        checkFile(path);
        List<File> files = listMedia(path);
        if (!files.isEmpty()) {
            Glide.with(activity).load(files.get(0)).into(imageView);
        }
    }

    /**
     * The photos and videos in the folder, newest first; none when the folder is missing.
     */
    public static List<File> listMedia(String path) {
        List<File> media = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                    media.add(file);
                }
            }
        }
        Collections.sort(media, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return media;
    }

    /**
     * Seconds as mm:ss, so 65 gives 01:05.
     */
    public static String longToString(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An endless linear turn about the centre, one every duration ms.
     */
    public static Animation animRotate(int duration) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }
}
