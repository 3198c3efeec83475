/*
 * Drives MainActivity under Robolectric with native graphics, through its views and fields,
 * checking start state, modes, photos, square crops, timer, flash, facing, video, filters,
 * settings and gallery. Each test begins with start(), which installs a media-info provider that
 * counts shutter sounds and then builds the activity through resume. The helpers click views and
 * then advance the paused main looper so that posted work runs; shoot waits until the capture is
 * done and returns the file the activity reports. Renderer state is read by reflection from
 * private CameraGLSurfaceView fields.
 */
package com.velletra.icam.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;
import com.velletra.icam.icamera.until.OtherUntil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Counts media-info requests, one per shutter sound played; start() does not reset it, so the
     * count carries across restarts within one test.
     */
    private int sounds;
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void start() {
        // Robolectric's MediaPlayer needs info for each data source; here that is a 100 ms clip
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s of each, so that
     * work off the main thread can finish and post back; the final assertTrue fails the test if
     * done never holds.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    void click(int id) {
        a.findViewById(id).performClick();
        // The 100 ms idle lets what the click posts run before the next check.
        idle(100);
    }

    void pick(int mode) {
        // Positions follow AdapterMode: 0 video, 1 photo, 2 square. The item must be laid out, or
        // the view holder is null. The 2 s idle lets the mode change settle.
        a.scrollView.findViewHolderForAdapterPosition(mode).itemView.performClick();
        idle(2000);
    }

    File shoot() throws InterruptedException {
        click(R.id.im_action);
        // The capture counts as finished once isOk is set and the thumbnail is back at full
        // opacity; the file is built from the path and name the activity set.
        waitUntil(() -> a.isOk && a.imGallery.getAlpha() == 1f);
        return new File(a.path, a.name);
    }

    boolean shows(int id, int drawable) {
        // getCurrent picks the drawable a selector shows in its current state; both sides must be
        // BitmapDrawables, and sameAs compares size, config and pixels.
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable().getCurrent()).getBitmap();
        return shown.sameAs(((BitmapDrawable) a.getDrawable(drawable).getCurrent()).getBitmap());
    }

    Object renderer(String field) throws Exception {
        // The field is declared on CameraGLSurfaceView, so it is looked up on that class rather
        // than on mCameraView's own class.
        Field f = CameraGLSurfaceView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(a.mCameraView);
    }

    static int[] size(File jpeg) {
        Bitmap bmp = BitmapFactory.decodeFile(jpeg.getPath());
        return new int[]{bmp.getWidth(), bmp.getHeight()};
    }

    /**
     * A fresh start is in video mode, with camera id 0 open, flash off, the clock at 00:00, the
     * thumbnail hidden and the filter panel closed.
     */
    @Test
    public void startShowsVideoModeWithCameraReadyAndLatestImage() throws Exception {
        assertTrue(a.isOk);
        assertTrue(CameraInstance.getInstance().isCameraOpened());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shows(R.id.im_flash, R.drawable.ic_flash_off));
        assertTrue(shows(R.id.im_action, R.drawable.sel_im_action_video));
        assertEquals("00:00", a.tvTime.getText().toString());
        assertEquals(View.INVISIBLE, a.imGallery.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_filter).getVisibility());
        // A photo already in the folder is shown on the thumbnail of a new start.
        pick(1);
        File old = shoot();
        controller.pause().stop().destroy();
        start();
        // Glide loads the thumbnail asynchronously, so the check polls until the placeholder is
        // replaced.
        waitUntil(() -> a.imGallery.getDrawable() != null && !shows(R.id.im_gallery, R.drawable.ic_gallery));
        assertTrue(old.exists());
    }

    /**
     * Photo mode shows the thumbnail and hides the clock, square mode adds the vTop and vBottom
     * bars, going back to photo hides vTop, and video mode brings the clock back.
     */
    @Test
    public void pickerSwitchesModes() {
        pick(1);
        assertEquals(1, a.scrollView.getCurrentItem());
        TextView photo = (TextView) a.scrollView.findViewHolderForAdapterPosition(1).itemView;
        TextView video = (TextView) a.scrollView.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(photo.getCurrentTextColor() != video.getCurrentTextColor());
        assertTrue(shows(R.id.im_action, R.drawable.sel_im_action));
        assertEquals(View.GONE, a.tvTime.getVisibility());
        assertEquals(View.VISIBLE, a.imGallery.getVisibility());
        assertEquals(View.INVISIBLE, a.vTop.getVisibility());
        pick(2);
        assertEquals(View.VISIBLE, a.vTop.getVisibility());
        assertEquals(View.VISIBLE, a.vBottom.getVisibility());
        pick(1);
        assertEquals(View.INVISIBLE, a.vTop.getVisibility());
        pick(0);
        assertEquals(View.VISIBLE, a.tvTime.getVisibility());
        assertEquals(View.INVISIBLE, a.imGallery.getVisibility());
    }

    @Test
    public void photoIsSavedScannedAndShown() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        pick(1);
        File photo = shoot();
        // With no size stored, a photo is named iCamera plus digits, lands in
        // Pictures/FilterCamera, is 720 x 1280 and plays exactly one sound.
        assertTrue(photo.getName().matches("iCamera\\d+\\.jpg"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FilterCamera"), photo.getParentFile());
        assertEquals(720, size(photo)[0]);
        assertEquals(1280, size(photo)[1]);
        assertEquals(1, sounds);
        // 200 ms runs past the 100 ms clip; by then the player has been released and is in END.
        idle(200);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + photo.getPath(), scan.getDataString());
        assertFalse(shows(R.id.im_gallery, R.drawable.ic_loading));
    }

    /**
     * The saved square takes the picture's short side: 720 for the default 720 x 1280 picture, and
     * 720 x 720 after the switch to 1280 x 720.
     */
    @Test
    public void squarePhotoIsTheCentreSquare() throws Exception {
        pick(2);
        assertEquals(720, size(shoot())[1]);
        // A landscape picture is cut across its width.
        a.mCameraView.setPictureSize(1280, 720, true);
        int[] landscape = size(shoot());
        assertEquals(720, landscape[0]);
        assertEquals(720, landscape[1]);
    }

    @Test
    public void selfTimerCountsDownThenShoots() throws Exception {
        pick(1);
        // One tap sets 3 s, since SetCamera.setCount turns 0 into 3.
        click(R.id.im_count);
        assertTrue(shows(R.id.im_count, R.drawable.ic_count_3));
        click(R.id.im_action);
        for (String second : new String[]{"3", "2", "1"}) {
            assertEquals(second, a.tvCount.getText().toString());
            assertEquals(View.VISIBLE, a.tvCount.getVisibility());
            // Nothing is saved during the countdown; each second of looper time moves the label on
            // by one.
            assertEquals(0, new File(a.path).list().length);
            idle(1000);
        }
        waitUntil(() -> a.isOk && a.imGallery.getAlpha() == 1f);
        assertEquals(View.GONE, a.tvCount.getVisibility());
        assertEquals(1, new File(a.path).list().length);
    }

    /**
     * Each click advances the stored status by one, modulo 3: 1 on, 2 auto, 0 off, and the
     * camera's flash mode and the icon follow it.
     */
    @Test
    public void flashCyclesOffOnAuto() {
        String[] modes = {Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_OFF};
        int[] icons = {R.drawable.ic_flash_on, R.drawable.ic_flash_auto, R.drawable.ic_flash_off};
        for (int i = 0; i < 3; i++) {
            click(R.id.im_flash);
            assertEquals((i + 1) % 3, a.shareUntil.getStatusFlash());
            assertEquals(modes[i], CameraInstance.getInstance().getParams().getFlashMode());
            assertTrue(shows(R.id.im_flash, icons[i]));
        }
    }

    /**
     * isSwitchCamera false opens camera id 1 and true opens id 0; the third click leaves it false,
     * so the restart reopens id 1.
     */
    @Test
    public void switchCameraTogglesFacing() {
        click(R.id.im_sw_camera);
        assertFalse(a.shareUntil.isSwitchCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(R.id.im_sw_camera);
        assertTrue(a.shareUntil.isSwitchCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The choice is kept for the next start.
        click(R.id.im_sw_camera);
        controller.pause().stop().destroy();
        start();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void videoRecordsWithClock() throws Exception {
        // The clock reads 00:01 right after the tap and 00:02 a second later; the red clear
        // component is 1 while recording and 0 afterwards.
        click(R.id.im_action);
        assertTrue(a.mCameraView.isRecording());
        assertEquals("00:01", a.tvTime.getText().toString());
        idle(1000);
        assertEquals("00:02", a.tvTime.getText().toString());
        assertEquals(1.0f, ((float[]) renderer("clearColor"))[0], 0);
        File video = new File(a.recordFilename);
        // The clip goes into the app folder as rec_ plus digits, and its path is written to
        // lastVideoPath.txt beside that folder.
        assertTrue(video.getName().matches("rec_\\d+\\.mp4") && video.exists());
        assertEquals(new File(a.path), video.getParentFile());
        File last = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lastVideoPath.txt");
        assertEquals(video.getPath(), new String(Files.readAllBytes(last.toPath())));
        click(R.id.im_action);
        assertFalse(a.mCameraView.isRecording());
        idle(3000);
        assertEquals("00:00", a.tvTime.getText().toString());
        assertEquals(0f, ((float[]) renderer("clearColor"))[0], 0);
        // A start that fails leaves the clock stopped and the tint clear.
        for (File f : new File(a.path).listFiles()) f.delete();
        // File.delete removes only empty folders, hence the loop first; with no folder, the next
        // start does not record.
        new File(a.path).delete();
        click(R.id.im_action);
        assertFalse(a.mCameraView.isRecording());
        idle(3000);
        assertEquals("00:00", a.tvTime.getText().toString());
        assertEquals(0f, ((float[]) renderer("clearColor"))[0], 0);
    }

    @Test
    public void filterIsAppliedKeptAndLoadsItsImages() throws Exception {
        // Wraps the activity's asset loader to record every image name asked for, marking those it
        // could not load.
        List<String> loaded = new ArrayList<>();
        CGENativeLibrary.LoadImageCallback fromAssets = a.mLoadImageCallback;
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                Bitmap bmp = fromAssets.loadImage(name, arg);
                loaded.add(name + (bmp == null ? " missing" : ""));
                return bmp;
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
                fromAssets.loadImageOK(bmp, arg);
            }
        }, null);
        click(R.id.im_filter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_filter).getVisibility());
        // Index of the last rule; its item is off screen until scrolled to, and the 100 ms idle
        // lets the list lay it out.
        int lookup = OtherUntil.EFFECT_CONFIGS.length - 1;
        a.rvFilter.scrollToPosition(lookup);
        idle(100);
        a.rvFilter.findViewHolderForAdapterPosition(lookup).itemView.performClick();
        // The pick reaches both the renderer and mCurrentConfig, and a pause followed by resume
        // applies it again.
        assertEquals(OtherUntil.EFFECT_CONFIGS[lookup], renderer("filterConfig"));
        assertEquals(OtherUntil.EFFECT_CONFIGS[lookup], a.mCurrentConfig);
        controller.pause().resume();
        assertEquals(OtherUntil.EFFECT_CONFIGS[lookup], renderer("filterConfig"));
        pick(1);
        shoot();
        // By the end of the shot three images have been requested, the third being the rule's
        // lookup.png; a name missing from assets gives null.
        assertEquals(3, loaded.size());
        assertEquals("lookup.png", loaded.get(2));
        assertNull(fromAssets.loadImage("none.png", null));
        click(R.id.im_filter);
        assertEquals(View.GONE, a.findViewById(R.id.rl_filter).getVisibility());
    }

    @Test
    public void adjustSwapsListForStrengthSlider() throws Exception {
        click(R.id.im_filter);
        // Position EFFECT_CONFIGS.length is the adjust item, one past the last rule.
        a.rvFilter.scrollToPosition(OtherUntil.EFFECT_CONFIGS.length);
        idle(100);
        a.rvFilter.findViewHolderForAdapterPosition(OtherUntil.EFFECT_CONFIGS.length).itemView.performClick();
        assertEquals(View.GONE, a.rvFilter.getVisibility());
        assertEquals(View.VISIBLE, a.sbFilter.getVisibility());
        a.sbFilter.setProgress(40);
        // Progress 40 reaches the renderer as intensity 0.4.
        assertEquals(0.4f, (float) renderer("filterIntensity"), 1e-6);
        click(R.id.im_done);
        assertEquals(View.VISIBLE, a.rvFilter.getVisibility());
        assertEquals(View.GONE, a.sbFilter.getVisibility());
        assertEquals(View.GONE, a.imDone.getVisibility());
    }

    @Test
    public void dynamicEffectTurnsOnAndOff() throws Exception {
        // Each tap on im_dynamic toggles between a fixed config and the empty one.
        click(R.id.im_dynamic);
        assertEquals("#unpack @dynamic mf 10 0", renderer("filterConfig"));
        click(R.id.im_dynamic);
        assertEquals("", renderer("filterConfig"));
    }

    @Test
    public void settingsOpenWithCameraSizesOnlyInPhotoMode() {
        // In video mode settings do not open. In photo mode the intent carries the supported sizes
        // as a JSON array in supported order, and the settings screen makes one button per size.
        click(R.id.im_setting);
        assertNull(shadowOf(a).getNextStartedActivity());
        pick(1);
        click(R.id.im_setting);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), intent.getComponent().getClassName());
        List<Camera.Size> sizes = CameraInstance.getInstance().getParams().getSupportedPictureSizes();
        assertTrue(intent.getStringExtra("data").startsWith("[{\"width\":" + sizes.get(0).width + ",\"height\":" + sizes.get(0).height + "}"));
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, intent).setup().get();
        assertEquals(sizes.size(), ((RadioGroup) setting.findViewById(R.id.rg_size)).getChildCount());
    }

    @Test
    public void pickedSizeAndSoundAreUsedForTheNextPhoto() throws Exception {
        pick(1);
        click(R.id.im_setting);
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RadioGroup sizes = setting.findViewById(R.id.rg_size);
        // Clicking child 1 stores the second supported size, and the switch click turns off the
        // sound, which starts on.
        sizes.getChildAt(1).performClick();
        setting.findViewById(R.id.sw_sound).performClick();
        // Pause and resume come before the shot, which then has the picked size and plays no
        // sound.
        controller.pause().resume();
        Camera.Size picked = CameraInstance.getInstance().getParams().getSupportedPictureSizes().get(1);
        assertEquals(picked.width, a.shareUntil.getSizePhoto()[0]);
        int[] photo = size(shoot());
        assertEquals(picked.width, photo[0]);
        assertEquals(picked.height, photo[1]);
        assertEquals(0, sounds);
    }

    @Test
    public void galleryListsPhotosNewestFirst() throws Exception {
        // After two shots in a row, listMedia puts the later one first and the grid holds both.
        pick(1);
        File first = shoot();
        File second = shoot();
        click(R.id.im_gallery);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(second, OtherUntil.listMedia(a.path).get(0));
        assertEquals(first, OtherUntil.listMedia(a.path).get(1));
    }

    @Test
    public void galleryOfMissingFolderIsEmpty() {
        // listMedia gives nothing whether the folder is missing or empty, so the grid has no
        // items.
        new File(a.path).delete();
        pick(1);
        click(R.id.im_gallery);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void pauseReleasesCameraAndResumeReopensIt() {
        controller.pause();
        assertFalse(CameraInstance.getInstance().isCameraOpened());
        // isOk is cleared by hand so that the check after resume shows that resume sets it again.
        a.isOk = false;
        controller.resume();
        assertTrue(a.isOk);
        assertTrue(CameraInstance.getInstance().isCameraOpened());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
