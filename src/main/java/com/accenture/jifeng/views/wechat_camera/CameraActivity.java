/*
 * Full-screen capture screen that takes a photo or records a video, shows the result, and returns
 * its file path to the caller. The activity is the view side of CameraContract: shutter gestures
 * from MyProgressView and focus or zoom gestures from MyMaskView go to a CameraPresenter, which
 * calls setPic back with a captured bitmap. Surface callbacks start preview or playback and
 * release everything when the surface is destroyed. After a capture, animatorOpen slides the
 * confirm and cancel buttons apart. Confirming sets the result and finishes, while cancelling
 * deletes the file, restarts preview and slides the buttons back.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.accenture.jifeng.R;

public class CameraActivity extends KakaBaseActivity implements CameraContract.View, View.OnClickListener {
    /**
     * Capture mode from the intent: 0 for photo and video, 1 for photo only, 2 for video only. Any
     * other value leaves MyProgressView's own defaults.
     */
    private int type = 0;
    private CameraContract.Presenter presenter;
    private SurfaceView surfaceView;
    private MyProgressView myProgressView;
    private MyMaskView myMaskView;
    private FrameLayout fl_sure, fl_cancel;
    private ImageView iv_pic, iv_back, iv_flash;
    /**
     * Distance in pixels that the confirm and cancel buttons slide away from the centre when a
     * result is shown.
     */
    private float translationValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wechatcamera_camera);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //隐藏底部导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        type = getIntent().getIntExtra("type", 0);//获取type
        // Half the screen width minus 60dp in pixels. For example, a 1080px-wide screen at density
        // 3 gives 540 - 180 = 360px.
        translationValue = getScreenWidth() / 2.0f - DensityUtil.dip2px(this, 60.0f);//获取适配各手机的X轴平移量
        presenter = new CameraPresenter();
        // The view is attached before subscribe, and the presenter exists before any listener
        // below can call it.
        presenter.setView(this);
        presenter.subscribe();
        // initView must come first, because initListener uses the views it looks up.
        initView();
        initListener();
    }

    /**
     * 绑定控件
     */
    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        myProgressView = (MyProgressView) findViewById(R.id.myProgressView);
        myMaskView = (MyMaskView) findViewById(R.id.myMaskView);
        fl_sure = (FrameLayout) findViewById(R.id.fl_sure);
        fl_cancel = (FrameLayout) findViewById(R.id.fl_cancel);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);

        // The value is in milliseconds.
        myProgressView.setMaxTime(10000);//最大录制时间10s

        //隐藏切换摄像头和闪光灯按钮
        findViewById(R.id.iv_camera).setVisibility(View.GONE);
        iv_flash.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        //SurfaceView初始化完成，初始化操作
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // While a captured still is showing, a recreated surface starts neither preview
                // nor playback, so the picture stays on screen.
                if (iv_pic.getVisibility() != View.VISIBLE) {
                    // A non-empty video path means a recording is waiting, so it is replayed
                    // instead of opening the camera.
                    if (!TextUtils.isEmpty(presenter.getVideoPath())) {    //判断文件夹中是否含有未截取的视频，有，则直接播放
                        presenter.startPlay(holder);
                    } else {    //没有，开启预览
                        presenter.startPre(holder, surfaceView.getWidth(), surfaceView.getHeight());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                presenter.releaseAll();//销毁SurfaceView时，释放资源
            }
        });

        if (type == 0) {//视频和拍摄
            myProgressView.setCanTakePicture(true);
            myProgressView.setCanTakeVideo(true);
        } else if (type == 1) {//单独拍照
            myProgressView.setCanTakePicture(true);
            myProgressView.setCanTakeVideo(false);
        } else if (type == 2) {//单独录像
            myProgressView.setCanTakePicture(false);
            myProgressView.setCanTakeVideo(true);
        }

        myProgressView.setFunctionListener(new MyProgressView.FunctionListener() {
            @Override
            public void takePicture() {
                presenter.takePicture();
            }

            @Override
            public void startRecord() {
                presenter.startRecord();
            }

            @Override
            public void stopRecord() {
                // No separate stop call is made: ending a recording goes straight to playback on
                // the current holder.
                presenter.startPlay(surfaceView.getHolder());//停止录制播放录像
            }

            @Override
            public void onComplete() {
                // Only a finished recording opens the confirm controls here. A photo reaches
                // animatorOpen through setPic instead.
                if (!TextUtils.isEmpty(presenter.getVideoPath())) {
                    animatorOpen();
                }
            }
        });
        myMaskView.setFunctionListener(new MyMaskView.FunctionListener() {
            @Override
            public void touchFocus(float x, float y) {
                presenter.touchFocus(x, y);
            }

            @Override
            public void zoom(boolean zoom) {
                presenter.zoom(zoom);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void toast(Object msg) {
        super.toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_sure:
                // A saved photo goes in "picture"; otherwise a video goes
                // in "video" with "videoduration"; with neither, the intent has no extras.
                Intent intent = new Intent();
                // The picture check comes first, so a captured photo wins over any video path. If
                // savePic returns an empty path, RESULT_OK is still sent, just without the extra.
                if (presenter.checkHasPicBitmap()) {
                    String picPath = presenter.savePic();
                    if (!TextUtils.isEmpty(picPath)) {
                        intent.putExtra("picture", picPath);
                    }
                } else if (!TextUtils.isEmpty(presenter.getVideoPath())) {
                    intent.putExtra("video", presenter.getVideoPath());
                    intent.putExtra("videoduration", presenter.getVideoDuration());
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.fl_cancel:
                // The still is hidden before preview restarts, so a later surfaceCreated again
                // passes its visibility check. The capture file is discarded and the buttons slide
                // back.
                iv_pic.setVisibility(View.GONE);
                presenter.deleteFile();
                presenter.startPre(surfaceView.getHolder(), surfaceView.getWidth(), surfaceView.getHeight());
                animatorClose();
                break;
            case R.id.iv_back:
                // No result is set, so the caller receives the default RESULT_CANCELED after the
                // temporary capture is deleted.
                presenter.deleteFile();
                finish();
                break;
            case R.id.iv_flash://闪光灯
                // A new popup is built on every tap. Its listeners are set after showing it, which
                // works because they only fire on later clicks or on dismiss.
                FlashPopupWindow flashPopupWindow = new FlashPopupWindow(this, presenter);
                flashPopupWindow.showAsDropDown(iv_flash);
                //选择闪光灯模式后重新设置图标
                flashPopupWindow.setOnFlashListener(new FlashPopupWindow.OnFlashListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_off:
                                presenter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                // The off, on and auto choices are saved under "cameraFlashState".
                                PreferencesCameraUtil.putStringData("cameraFlashState", Camera.Parameters.FLASH_MODE_OFF);
                                iv_flash.setImageResource(R.drawable.camera_flash_off);
                                break;
                            case R.id.tv_on:
                                presenter.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                PreferencesCameraUtil.putStringData("cameraFlashState", Camera.Parameters.FLASH_MODE_ON);
                                iv_flash.setImageResource(R.drawable.camera_flash_on);
                                break;
                            case R.id.tv_auto:
                                presenter.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                                PreferencesCameraUtil.putStringData("cameraFlashState", Camera.Parameters.FLASH_MODE_AUTO);
                                iv_flash.setImageResource(R.drawable.camera_flash_auto);
                                break;
                            case R.id.tv_torch:
                                // Torch mode is applied and shown, but unlike the other three it
                                // is not written to "cameraFlashState".
                                presenter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                iv_flash.setImageResource(R.drawable.camera_flash_torch);
                                break;
                        }
                    }
                });
                //弹窗消失后再次设置全屏
                flashPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                });
                break;
            case R.id.iv_camera://更换摄像头
                // Any stored value other than the back camera, including the front camera,
                // switches to the back camera. The choice is saved before the old capture and
                // camera are released and preview restarts with the new facing.
                int cameraFacing = PreferencesCameraUtil.getIntData("cameraFacingState");
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                PreferencesCameraUtil.putIntData("cameraFacingState", cameraFacing);
                presenter.deleteFile();
                presenter.releaseAll();
                presenter.startPre(surfaceView.getHolder(), surfaceView.getWidth(), surfaceView.getHeight());
                break;
        }
    }

    /**
     * 打开动画
     */
    private void animatorOpen() {
        // Hides the back button and enables confirm and cancel. Three 200ms animators, each
        // started on its own so they run together, slide confirm right and cancel left by
        // translationValue and fade the shutter view to transparent.
        iv_back.setVisibility(View.GONE);
        fl_sure.setEnabled(true);
        fl_cancel.setEnabled(true);
        ObjectAnimator animatorSure = ObjectAnimator.ofFloat(fl_sure, "translationX", 0, translationValue);
        animatorSure.setDuration(200);
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(fl_cancel, "translationX", 0, -translationValue);
        animatorBack.setDuration(200);
        ObjectAnimator animatorFade = ObjectAnimator.ofFloat(myProgressView, "alpha", 1f, 0f);
        animatorFade.setDuration(200);
        animatorSure.start();
        animatorBack.start();
        animatorFade.start();
    }

    /**
     * 关闭动画
     */
    private void animatorClose() {
        iv_back.setVisibility(View.VISIBLE);
        fl_sure.setEnabled(false);
        fl_cancel.setEnabled(false);
        // Each slide starts from the button's current offset, so closing returns it to 0 even if
        // the opening slide had not finished.
        ObjectAnimator animatorSure = ObjectAnimator.ofFloat(fl_sure, "translationX", fl_sure.getTranslationX(), 0);
        animatorSure.setDuration(200);
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(fl_cancel, "translationX", fl_cancel.getTranslationX(), 0);
        animatorBack.setDuration(200);
        ObjectAnimator animatorFade = ObjectAnimator.ofFloat(myProgressView, "alpha", 0f, 1f);
        animatorFade.setDuration(200);
        animatorSure.start();
        animatorBack.start();
        animatorFade.start();
    }

    @Override
    public void setPic(Bitmap b) {
        // The bitmap is laid over the surface before the confirm controls open.
        iv_pic.setVisibility(View.VISIBLE);
        iv_pic.setImageBitmap(b);
        animatorOpen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键清除缓存文件
                // Only the first key-down of a held back key deletes the capture, not its repeats.
                // Returning super keeps the default back handling, which closes the screen.
                if (event.getRepeatCount() == 0) {
                    presenter.deleteFile();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
