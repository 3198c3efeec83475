/*
 * Runs the full-screen camera screen: a MyCamera GL preview with a mode picker, filters, flash,
 * self-timer, photo capture and video recording. onCreate starts loading four interstitial ads,
 * then setup builds the save folder path, the preferences wrapper and a main-thread Handler, and
 * initView wires the views and camera callbacks. onClick ignores every click while isOk is false,
 * which holds until the camera's create callback succeeds and again while a photo is being taken.
 * A photo goes from onClick through the shared runnable (countdown, then takePicture), is saved on
 * a worker thread, and the saved path is sent to the handler, which loads it into the gallery
 * thumbnail with Glide; a finished video reaches the same handler. In video mode the same runnable
 * instead ticks the recording clock once a second.
 */
package com.velletra.icam.icamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.velletra.icam.icamera.adapter.AdapterFilter;
import com.velletra.icam.icamera.adapter.AdapterMode;
import com.velletra.icam.icamera.custom.MyCamera;
import com.velletra.icam.icamera.until.OtherUntil;
import com.velletra.icam.icamera.until.SetCamera;
import com.velletra.icam.icamera.until.ShareUntil;
import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.FileUtil;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Activity that is also the click listener for its own buttons. Photo and video modes share one
 * Handler and one Runnable and are told apart only by whether tvTime is GONE (photo) or not
 * (video).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    public ImageView imAction, imDone;
    public CircleImageView imGallery;
    /**
     * count is how many countdown ticks have been shown so far; countTotal is the self-timer
     * length returned by SetCamera.setCount. With countTotal 0 the first run of the runnable
     * shoots at once.
     */
    public int count = 0, countTotal = 0;
    /**
     * Created in setup on the main thread. Its callback treats msg.obj as a file path and shows
     * that file in imGallery, and the runnable is posted and delayed through it.
     */
    public Handler handler;
    /**
     * Folder for both photos and videos: the public Pictures directory plus the library's app_name
     * string. Built in setup, so it is null until setup has run.
     */
    public String path;
    private ImageView imFlash, imCount;
    public ShareUntil shareUntil;
    public TextView tvCount;
    /**
     * Flipped on each im_dynamic press; true while that button's fixed filter config is applied.
     */
    private boolean isDynamic = false;
    /**
     * isOk gates onClick and is cleared from the shutter press until the photo is saved or the
     * capture returns no bitmap. isValid blocks a second start or stop of recording until the
     * library callback for the last one has run.
     */
    public boolean isOk = false, isValid = true;
    private RelativeLayout rlFilter;
    /**
     * Mode picker. Item 0 is video, item 2 shows the top and bottom masks and saves square photos,
     * and any other item is plain photo mode.
     */
    public DiscreteScrollView scrollView;
    public MyCamera mCameraView;
    public String name;
    public AdapterMode adapterMode;
    public TextView tvTime;
    public View vTop, vBottom;
    public SeekBar sbFilter;
    public RecyclerView rvFilter;
    /**
     * Filter chosen in the filter list. It is reapplied when the camera is created and passed with
     * each takePicture request.
     */
    public String mCurrentConfig = "";
    /**
     * Four separate interstitial ads, each with its own placement string: flash press
     * (interstitialAd), im_dynamic (1), im_setting in video mode (2) and every second camera
     * switch (3).
     */
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd1;
    private InterstitialAd interstitialAd2;
    private InterstitialAd interstitialAd3;
    /**
     * Registered with CGENativeLibrary in setup so the native filter library can ask for images by
     * name; each name is opened as an app asset and decoded. An asset that cannot be opened yields
     * null instead of an exception.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bmp = null;
            try {
                InputStream is = getAssets().open(name);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                return null;
            }
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Recycles the bitmap as soon as the library calls back with it, so it must not be
            // used after this call.
            bmp.recycle();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Each ad gets its listener and starts loading right away, so it may already be ready by
        // the first button press.
        initFBInterstitial(MainActivity.this);
        loadFBInterstitial();

        initFBInterstitial1(MainActivity.this);
        loadFBInterstitial1();
        initFBInterstitial2(MainActivity.this);
        loadFBInterstitial2();
        initFBInterstitial3(MainActivity.this);
        loadFBInterstitial3();
        setup();
        initView();
    }

    private void setup() {
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getResources().getString(org.wysaid.library.R.string.app_name);
        shareUntil = new ShareUntil(this);
        // Handler(Callback) binds to the looper of the calling thread, here the main thread. That
        // lets the worker thread that saves a photo, and the recording callback, hand a path back
        // safely through sendMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // submit() loads into no view; all the work is done in the listener. The path in
                // msg.obj is set by the photo save thread and by endRecordingOK.
                Glide.with(MainActivity.this).asBitmap().load((String) msg.obj).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Stops the spinning half-transparent loading icon set when the shot
                        // began, then shows the new picture at full opacity.
                        imGallery.clearAnimation();
                        imGallery.setAlpha(1f);
                        imGallery.setImageBitmap(resource);
                        return false;
                    }
                }).submit();


                return true;
            }
        });
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

    }

    private void initView() {
    mCameraView = findViewById(R.id.myGLSurfaceView);
        // Camera facing, recording size and picture size are preset here, before the GL surface
        // opens the camera.
        mCameraView.presetCameraForward(shareUntil.isSwitchCamera());
        mCameraView.presetRecordingSize(720,1280);
        // getSizePhoto returns {width, height}. A width of -1 means no size was chosen in
        // settings, so 720x1280 is used.
        int []sizePhoto = shareUntil.getSizePhoto();
        if (sizePhoto[0]!=-1){
            mCameraView.setPictureSize(sizePhoto[0],sizePhoto[1],true);
        }else {
            mCameraView.setPictureSize(720,1280,true);
        }
        // Keeps the GL surface below the window but above other media surfaces, so the buttons
        // drawn over the preview stay visible.
        mCameraView.setZOrderOnTop(false);
        mCameraView.presetCameraForward(shareUntil.isSwitchCamera());
        mCameraView.setZOrderMediaOverlay(true);
        // Runs once the camera has been opened. Only on success is isOk set, so before that no
        // button does anything.
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean success) {
                if (success) {
                    isOk = true;
                    int []sizePhoto = shareUntil.getSizePhoto();
                  if (sizePhoto[0]!=-1){
                        // The saved size is applied again only when the opened camera's picture
                        // width differs from it. For example, a saved width of 1080 against a
                        // current width of 720 triggers setPictureSize.
                        if (sizePhoto[0]!=mCameraView.cameraInstance().getParams().getPictureSize().width){
                            mCameraView.setPictureSize(sizePhoto[0],sizePhoto[1],true);
                        }
                    }
                    // Restores the last chosen list filter and the stored flash mode on the newly
                    // opened camera.
                    mCameraView.setFilterWithConfig(mCurrentConfig);
                    SetCamera.setFlash(shareUntil, mCameraView);
                }
            }
        });
        imFlash = findViewById(R.id.im_flash);
        imCount = findViewById(R.id.im_count);
        imAction = findViewById(R.id.im_action);
        imGallery = findViewById(R.id.im_gallery);
        imFlash.setOnClickListener(this);
        imCount.setOnClickListener(this);
        imAction.setOnClickListener(this);
        imGallery.setOnClickListener(this);
        findViewById(R.id.im_setting).setOnClickListener(this);
        findViewById(R.id.im_sw_camera).setOnClickListener(this);
        findViewById(R.id.im_dynamic).setOnClickListener(this);
        tvCount = findViewById(R.id.tv_count);
        OtherUntil.setImageGallery(this, imGallery, path);
        SetCamera.setImFlash(shareUntil, imFlash);

        tvTime = findViewById(R.id.tv_time_video);
        findViewById(R.id.im_filter).setOnClickListener(this);
        rlFilter = findViewById(R.id.rl_filter);
        scrollView = findViewById(R.id.picker);
        // Tapping a mode only scrolls the picker to it; the scroll listener below then switches
        // the mode.
        adapterMode = new AdapterMode(this, new AdapterMode.OnClickCallBack() {
            @Override
            public void onItemClick(int pos) {
                scrollView.smoothScrollToPosition(pos);
            }
        });
        scrollView.setAdapter(adapterMode);
        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, not once per settle, so each step below is
                // guarded to be safe to repeat.
                adapterMode.setPos(scrollView.getCurrentItem());
                // Video mode: the shutter shows the record icon and the gallery thumbnail is
                // hidden. tvTime is made visible, and that visibility is what onClick and the
                // runnable read as the video-mode flag.
                if (scrollView.getCurrentItem() == 0) {
                    OtherUntil.checkFile(path);
                    imAction.setImageResource(R.drawable.sel_im_action_video);
                    tvTime.setVisibility(View.VISIBLE);
                    imGallery.setVisibility(View.INVISIBLE);
                } else {
                    imGallery.setVisibility(View.VISIBLE);
                    imAction.setImageResource(R.drawable.sel_im_action);
                    tvTime.setVisibility(View.GONE);
                    // Item 2 slides the top and bottom masks in; any other photo item slides them
                    // out. The visibility checks stop the animations from replaying on repeated
                    // callbacks.
                    if (scrollView.getCurrentItem() == 2) {
                        if (vTop.getVisibility() == View.INVISIBLE) {
                            vTop.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_top_t_b));
                            vBottom.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_bot_b_t));
                            vTop.setVisibility(View.VISIBLE);
                            vBottom.setVisibility(View.VISIBLE);
                        }
                    } else if (vTop.getVisibility() == View.VISIBLE) {
                        vTop.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_top_b_t));
                        vBottom.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_bot_t_b));
                        vTop.setVisibility(View.INVISIBLE);
                        vBottom.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

// view_c becomes a square whose side is the shorter screen dimension, e.g. 1080x1080 on a
// 1080x1920 screen. LinearLayout.LayoutParams means its parent must be a LinearLayout.
View view = findViewById(R.id.view_c);
       int width= getResources().getDisplayMetrics().widthPixels;
       int height= getResources().getDisplayMetrics().heightPixels;
        if(width<height){
            view.setLayoutParams(new LinearLayout.LayoutParams(width,width));
        }else {
            view.setLayoutParams(new LinearLayout.LayoutParams(height,height));

        }


        // vTop and vBottom are assigned here, after the scroll listener that reads them is
        // attached. That listener can only run after initView returns on the main thread.
        vTop = findViewById(R.id.view_t);
        vBottom = findViewById(R.id.view_b);
        sbFilter = findViewById(R.id.sb_filter);
        imDone = findViewById(R.id.im_done);
        imDone.setOnClickListener(this);
        sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides progress by 100, so progress 50 gives an intensity of 0.5 on the live
                // preview.
                mCameraView.setFilterIntensity(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rvFilter = findViewById(R.id.rv_filter);
        rvFilter.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.HORIZONTAL, false));
        rvFilter.setAdapter(new AdapterFilter(this, new AdapterFilter.FilterOnClick() {
            @Override
            public void onItemClick(int pos, boolean isAdjust) {
                if (isAdjust) {
                    rvFilter.setVisibility(View.GONE);
                    rvFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out));
                    sbFilter.setVisibility(View.VISIBLE);
                    imDone.setVisibility(View.VISIBLE);
                    sbFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in));
                    imDone.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in));
                } else {
                    mCameraView.setFilterWithConfig(OtherUntil.EFFECT_CONFIGS[pos]);
                    mCurrentConfig = OtherUntil.EFFECT_CONFIGS[pos];
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        if (isOk) {
            switch (view.getId()) {
                // The gallery opens only while the thumbnail is visible, i.e. not in video mode.
                case R.id.im_gallery:
                    if (imGallery.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(this, GalleryActivity.class));
                    }
                    break;
                case R.id.im_flash:
                    // Advances the stored flash state, applies it to the camera and to the flash
                    // icon, then tries the first ad.
                    shareUntil.putStatusFlash();
                    SetCamera.setFlash(shareUntil, mCameraView);
                    SetCamera.setImFlash(shareUntil, imFlash);
                    showFBInterstitial();

                    break;
                case R.id.im_sw_camera:
                    // Flipping the stored facing lets presetCameraForward choose it at the next
                    // start. countad makes ad 3 show on every second switch: switches 2, 4, 6 and
                    // so on.
                    shareUntil.putSwitchCamera();
                    mCameraView.switchCamera();
                    countad ++;
                    if (countad==2){
                        showFBInterstitial3();
                        countad=0;
                    }
                    break;
                case R.id.im_setting:
                    // In photo mode the camera's supported picture sizes are sent to the settings
                    // screen as JSON in the "data" extra; in video mode only ad 2 is tried.
                    if (tvTime.getVisibility() == View.GONE) {
                        List<Camera.Size> sizes = mCameraView.cameraInstance().getParams().getSupportedPictureSizes();
                        Intent intent = new Intent(this, ActivitySetting.class);
                        intent.putExtra("data", new Gson().toJson(sizes));
                        startActivity(intent);
                    }else {
                        showFBInterstitial2();

                    }
                    break;
                case R.id.im_count:
                    // The self-timer length can be changed only in photo mode. SetCamera.setCount
                    // returns the new countTotal.
                    if (tvTime.getVisibility() == View.GONE)
                        countTotal = SetCamera.setCount(countTotal, imCount);
                    break;
                case R.id.im_action:
                    // In video mode the shutter starts or stops recording. In photo mode isOk is
                    // cleared first, so no other click or second capture runs until the photo is
                    // done, and the runnable then begins the countdown.
                    if (tvTime.getVisibility() != View.GONE) {
                        videoRecording();
                    } else {
                        if (isOk) {
                            isOk = false;
                            handler.post(runnable);
                        }
                    }
                    break;
                case R.id.im_dynamic:
                    // Switches between a fixed config string and an empty config. This replaces
                    // any list filter on the preview but leaves mCurrentConfig unchanged.
                    if (!isDynamic) {
                        mCameraView.setFilterWithConfig("#unpack @dynamic mf 10 0");
                    } else {
                        mCameraView.setFilterWithConfig("");
                    }
                    isDynamic = !isDynamic;
                    showFBInterstitial1();

                    break;
                case R.id.im_filter:
                    // Shows or hides the whole filter panel with a fade.
                    if (rlFilter.getVisibility() == View.GONE) {
                        rlFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in));
                        rlFilter.setVisibility(View.VISIBLE);
                    } else {
                        rlFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out));
                        rlFilter.setVisibility(View.GONE);
                    }
                    break;
                case R.id.im_done:
                    // Reverses the adjust step: the filter list comes back, and the seek bar and
                    // done button fade out.
                    rvFilter.setVisibility(View.VISIBLE);
                    rvFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in));
                    sbFilter.setVisibility(View.GONE);
                    imDone.setVisibility(View.GONE);
                    sbFilter.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out));
                    imDone.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out));
                    break;
            }
        }
    }


    /**
     * The four init/load/show groups follow one pattern. The listener reloads an ad after it is
     * dismissed, load skips an ad that is already loaded, and show does nothing until one has
     * loaded, so a press during loading just shows no ad. This one backs the camera switch.
     */
    private void initFBInterstitial3(Context context) {
        interstitialAd3 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb5));
        interstitialAd3.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Reloading on dismiss keeps a fresh ad ready for the next trigger.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial3();
            }
        });
    }

    /**
     * The null check covers calls made before the matching init has run.
     */
    private void loadFBInterstitial3() {
        if (interstitialAd3 != null) {
            if (!interstitialAd3.isAdLoaded()) {
                interstitialAd3.loadAd();
            }
        }
    }

    public void showFBInterstitial3() {
        if (interstitialAd3 != null) {
            if (interstitialAd3.isAdLoaded()) {
                interstitialAd3.show();
            }
        }
    }

    /**
     * Backs im_setting presses made in video mode.
     */
    private void initFBInterstitial2(Context context) {
        interstitialAd2 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb4));
        interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial2();
            }
        });
    }

    private void loadFBInterstitial2() {
        if (interstitialAd2 != null) {
            if (!interstitialAd2.isAdLoaded()) {
                interstitialAd2.loadAd();
            }
        }
    }

    public void showFBInterstitial2() {
        if (interstitialAd2 != null) {
            if (interstitialAd2.isAdLoaded()) {
                interstitialAd2.show();
            }
        }
    }


    /**
     * Backs each im_dynamic toggle.
     */
    private void initFBInterstitial1(Context context) {
        interstitialAd1 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb3));
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial1();
            }
        });
    }
    private void loadFBInterstitial1() {
        if (interstitialAd1 != null) {
            if (!interstitialAd1.isAdLoaded()) {
                interstitialAd1.loadAd();
            }
        }
    }

    public void showFBInterstitial1() {
        if (interstitialAd1 != null) {
            if (interstitialAd1.isAdLoaded()) {
                interstitialAd1.show();
            }
        }
    }

    /**
     * Backs each flash press.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb2));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }
        });
    }
    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }

    public void showFBInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Counts camera switches toward the next ad 3 and goes back to 0 when it reaches 2.
     */
    private int countad =0;
    /**
     * Shared by both modes and always scheduled through handler. In video mode it reposts itself
     * each second and advances time; in photo mode it runs the countdown and then the capture.
     * Removing it from handler is what stops the video clock.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (tvTime.getVisibility() != View.GONE) {
                // Rescheduling before the update keeps ticks about one second apart. time holds
                // whole seconds since recording began, and longToString turns it into the clock
                // text.
                handler.postDelayed(this, 1000);
                time++;
                tvTime.setText(OtherUntil.longToString(time));
            } else {
                // This makes one tick per second while count climbs to countTotal, showing
                // countTotal - count. With countTotal 3 the screen shows 3, 2, 1 and the fourth
                // run shoots. With countTotal 0 the first run shoots at once.
                if (count >= countTotal) {
                    tvCount.setVisibility(View.GONE);
                    // countdown finished; start the next one from the beginning
                    count = 0;
                    // Until the handler shows the new photo, the thumbnail becomes a
                    // half-transparent loading icon rotating on a 1000 ms animation.
                    if (imGallery.getVisibility()!=View.VISIBLE)imGallery.setVisibility(View.VISIBLE);
                    imGallery.setImageResource(R.drawable.ic_loading);
                    imGallery.setAlpha(0.5f);
                    imGallery.startAnimation(OtherUntil.animRotate(1000));
                    // The shutter sound plays only if enabled in preferences, and each player
                    // releases itself when playback ends.
                    if (shareUntil.isSound()){
                        MediaPlayer player = MediaPlayer.create(MainActivity.this, R.raw.take);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    }
                    OtherUntil.checkFile(path);
                    // name is a field that the save thread and the handler message read later.
                    // isOk stays false until the save finishes, so no new capture can change it
                    // first.
                    name = "iCamera" + System.currentTimeMillis() + ".jpg";
                    // mCurrentConfig is passed with the request, so the list filter reaches the
                    // capture. The im_dynamic config is not, because that button never changes
                    // mCurrentConfig.
                    mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                        @Override
                        public void takePictureOK(final Bitmap bmp) {
                            if (bmp != null) {
                                // Cropping, encoding and writing the file run on a new thread,
                                // keeping the main thread free; the result goes back through
                                // handler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String p;
                                        // With the masks shown, the photo is center-cropped to a
                                        // square on its shorter side. For 720x1280 the offset is
                                        // (1280-720)/2 = 280, so rows 280 to 999 become a 720x720
                                        // image; a landscape shot is cropped the same way by
                                        // columns.
                                        if (vTop.getVisibility() == View.VISIBLE){
                                            Bitmap b = Bitmap.createBitmap(bmp);
                                            if (b.getWidth()<b.getHeight()){
                                                p = ImageUtil.saveBitmap(Bitmap.createBitmap(b,0,(b.getHeight()-b.getWidth())/2,b.getWidth(),b.getWidth()),path + "/" + name);
                                            }else {
                                                p = ImageUtil.saveBitmap(Bitmap.createBitmap(b,(b.getWidth()-b.getHeight())/2,0,b.getHeight(),b.getHeight()),path + "/" + name);
                                            }
                                        }else {
                                            p = ImageUtil.saveBitmap(bmp, path + "/" + name);
                                        }
                                        // The camera bitmap is recycled only after it, or its
                                        // crop, has been written.
                                        bmp.recycle();
                                        // The media-scanner broadcast makes the new file visible
                                        // to other apps. isOk then re-enables clicks, and the path
                                        // message updates the thumbnail.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + p)));
                                        isOk = true;
                                        Message message = new Message();
                                        message.obj = path + "/" + name;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                            } else {
                                // With no bitmap nothing is saved, but clicks are re-enabled so
                                // the user can shoot again.
                                isOk = true;
                            }
                        }
                    }, null, mCurrentConfig, 1.0f, true);
                } else {
                    if (tvCount.getVisibility() == View.GONE) {
                        tvCount.setVisibility(View.VISIBLE);
                    }
                    // The repost comes before count++, so the run one second later sees the
                    // updated count.
                    handler.postDelayed(this, 1000);
                    tvCount.setText(String.valueOf(countTotal - count));
                    tvCount.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_out));
                    count++;
                }
            }
        }
    };
    /**
     * Seconds shown on tvTime while recording; set back to 0 on a stop or a failed start.
     */
    public int time = 0;

    /**
     * isValid makes the shutter ignore presses while a start or stop is still pending in the
     * library. Whether a press starts or stops is decided by isRecording.
     */
    private void videoRecording() {
        if (isValid) {
            isValid = false;
            if (!mCameraView.isRecording()) {
                // The clock starts at once, before the library confirms the start, and the preview
                // is tinted red at 0.3 alpha while recording.
                handler.post(runnable);
                tvTime.setText(OtherUntil.longToString(time));
                mCameraView.setClearColor(1.0f, 0.0f, 0.0f, 0.3f);
                // The video goes into the same folder as photos under a rec_ name stamped with the
                // current milliseconds. recordFilename keeps the full path for the start callback.
                name = "rec_" + System.currentTimeMillis() + ".mp4";
                recordFilename = path + "/" + name;
                mCameraView.startRecording(recordFilename, new CameraRecordGLSurfaceView.StartRecordingCallback() {
                    @Override
                    public void startRecordingOver(boolean success) {
                        if (success) {
                            // On success, the video path is written as text into lastVideoPath.txt
                            // in the Pictures directory.
                            FileUtil.saveTextContent(recordFilename, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/lastVideoPath.txt");
                        } else {
                            // A failed start stops the clock and clears the tint, as a stop does.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.removeCallbacks(runnable);
                                    time = 0;
                                    tvTime.setText(OtherUntil.longToString(time));
                                    mCameraView.setClearColor(0, 0, 0, 0);
                                }
                            });
                        }
                        // Runs on success and on failure, so the shutter works again either way.
                        isValid = true;
                    }
                });
            } else {
                // Stopping resets the clock and tint at once, then endRecording finishes the file.
                // Only its callback re-enables the shutter and sends the video path to the handler
                // for the thumbnail.
                handler.removeCallbacks(runnable);
                time = 0;
                tvTime.setText(OtherUntil.longToString(time));
                mCameraView.setClearColor(0, 0, 0, 0);
                mCameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                    @Override
                    public void endRecordingOK() {
                        isValid = true;
                        Message message = new Message();
                        message.obj = path + "/" + name;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Full path of the video being recorded, read by the start callback.
     */
    public String recordFilename;

    @Override
    public void onPause() {
        super.onPause();
        // stopCamera acts on the library's shared CameraInstance; the view is then released and
        // paused.
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the view is resumed here. The camera is not reopened directly by this activity.
        mCameraView.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
