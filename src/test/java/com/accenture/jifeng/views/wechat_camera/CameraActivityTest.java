/*
 * Drives CameraActivity as the page starts it, for photos and for videos. The faked device has a
 * back camera at 90° that zooms up to 5, a front camera at 270° and a flash. open plays the
 * permission grant, builds the activity from the intent MainActivity started and fires the surface
 * callbacks by hand. confirm presses the confirm control and returns the javascript MainActivity
 * sent. Time advances only by idling the main looper, and touches are raw multi-pointer events, so
 * the test sets the recording length, focus point and pinch distance.
 */
package com.accenture.jifeng.views.wechat_camera;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import com.accenture.jifeng.R;
import com.accenture.jifeng.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import start.Page;

/** The camera jobs as the page starts them; Robolectric's camera, recorder and player play the phone's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.Recorder.class)
public class CameraActivityTest {
    private MainActivity main;
    private Page page;
    private Intent started;
    private Camera.Parameters back;

    /** A phone's recorder leaves a file whose frames can be read; Robolectric's writes none. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try {
                new File(getOutputPath()).createNewFile();
            } catch (IOException e) {
                // stop cannot declare IOException, so a failure to create the file is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            ShadowMediaMetadataRetriever.addFrame(getOutputPath(), -1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
    }

    @Before
    public void setUp() {
        // a back camera mounted at 90° that zooms, a front one at 270°, a flash
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(1, info);
        // The back camera's parameters are kept to read focus, zoom and flash later. Zoom support
        // and a limit of 5 are set on them before the activity opens the camera.
        back = Camera.open(0).getParameters();
        back.set("zoom-supported", "true");
        back.set("max-zoom", "5");
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
        Page.devices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page(main);
    }

    /** The user allows the camera; the screen MainActivity starts comes up with its surface. */
    private CameraActivity open() {
        page.allow();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        SurfaceView surface = (SurfaceView) cam.findViewById(R.id.surfaceView);
        // The fake holder never creates its surface, so every registered callback is told by hand.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        return cam;
    }

    /** Confirms and hands the result back; returns the javascript MainActivity sent the page. */
    private String confirm(CameraActivity cam) {
        cam.findViewById(R.id.fl_sure).performClick();
        assertTrue(cam.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        return page.lastJs();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touches v with a finger at each x, y pair. */
    private static void touch(View v, int action, float... xy) {
        // The varargs are x, y pairs, one pointer each, with ids 0 to n - 1.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, with unit precision and no meta state, buttons, device,
        // edges, source or flags.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photo_tapRetakeTapConfirm_sendsSelectImage() {
        page.navigate("http://mobile-assets.example/?selectPhoto=1");
        // The popup offers taking a picture or choosing one, and this picks taking.
        popup().getContentView().findViewById(R.id.tv_img_take).performClick();
        CameraActivity cam = open();
        View button = cam.findViewById(R.id.myProgressView), pic = cam.findViewById(R.id.iv_pic);
        // A quick tap takes a photo and shows it. Cancel hides it, and 300 ms of looper time runs
        // before the second shot.
        touch(button, ACTION_DOWN, 40, 40);
        touch(button, ACTION_UP, 40, 40);
        assertEquals(View.VISIBLE, pic.getVisibility());
        cam.findViewById(R.id.fl_cancel).performClick();
        assertEquals(View.GONE, pic.getVisibility());
        pass(300);
        touch(button, ACTION_DOWN, 40, 40);
        touch(button, ACTION_UP, 40, 40);
        String js = confirm(cam);
        // The selectImage call must carry the photo's path under pictures and its base64 data.
        assertTrue(js, js.startsWith("javascript:selectImage") && js.contains("pictures") && js.contains("base64,"));
    }

    @Test
    public void video_holdReleaseReplayConfirm_sendsSelectVideoWithThumbnail() {
        page.navigate("http://mobile-assets.example/?recordVideo");
        CameraActivity cam = open();
        View button = cam.findViewById(R.id.myProgressView);
        touch(button, ACTION_DOWN, 40, 40);
        // Holding for 1000 ms of looper time gives a videoduration extra of exactly 1000, so the
        // length is measured on that clock.
        pass(1000);
        touch(button, ACTION_UP, 40, 40);
        String js = confirm(cam);
        Intent data = shadowOf(cam).getResultIntent();
        assertEquals(1000, data.getIntExtra("videoduration", 0));
        // The video path from the result also appears in the call, along with a base64 thumbnail
        // made from the recorder shadow's frame.
        assertTrue(js, js.startsWith("javascript:selectVideo") && js.contains(data.getStringExtra("video")) && js.contains("base64,"));
    }

    @Test
    public void extras_focusZoomFlashSwitchFullRingBack() {
        page.navigate("http://mobile-assets.example/?recordVideo");
        CameraActivity cam = open();
        View mask = cam.findViewById(R.id.myMaskView);
        // A tap at the corner sets a focus area: a 200-unit square at the corner of the -1000 to
        // 1000 sensor space, with weight 1000.
        touch(mask, ACTION_DOWN, 0, 0);
        touch(mask, ACTION_UP, 0, 0);
        // the screen's top left is the back sensor's bottom left
        assertEquals("(-1000,800,-800,1000,1000)", back.get("focus-areas"));
        touch(mask, ACTION_DOWN, 100, 200);
        // The second finger starts 50 px from the first and moves to 150 px, and that spread
        // raises zoom one step, from 0 to 1.
        touch(mask, ACTION_POINTER_DOWN, 100, 200, 150, 200);
        touch(mask, ACTION_MOVE, 100, 200, 250, 200);
        assertEquals(1, back.getZoom());

        cam.findViewById(R.id.iv_flash).performClick();
        // Flash is set to on from the flash popup. Switching to the front camera (id 1) must carry
        // the flash mode over.
        popup().getContentView().findViewById(R.id.tv_on).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, back.getFlashMode());
        cam.findViewById(R.id.iv_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, Camera.open(1).getParameters().getFlashMode());

        // held past 10 s: the full ring ends the recording and shows confirm, which hides iv_back
        touch(cam.findViewById(R.id.myProgressView), ACTION_DOWN, 40, 40);
        // After 11 s of looper time the recording has ended by itself.
        pass(11000);
        assertEquals(View.GONE, cam.findViewById(R.id.iv_back).getVisibility());
        // Counting the video directory's parent shows one recorded file before back is pressed.
        File videos = new File(FileUtils.getVideoDir()).getParentFile();
        assertEquals(1, videos.list().length);
        // Back needs both down and up events. It deletes the recorded file and finishes the
        // screen.
        cam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, videos.list().length);
        assertTrue(cam.isFinishing());
    }
}
