package com.accenture.jifeng.views.wechat_camera;

import android.view.SurfaceHolder;

/** SKELETON */
public class CameraPresenter implements CameraContract.Presenter {
    public void setView(CameraContract.View view) {}
    public void subscribe() {}
    public void unsubscribe() {}
    public void startPre(SurfaceHolder holder, int parentWidth, int parentHeight) {}
    public void startRecord() {}
    public void takePicture() {}
    public void touchFocus(float x, float y) {}
    public void zoom(boolean zoomValue) {}
    public void setFlashMode(String flashMode) {}
    public String savePic() { return null; }
    public void startPlay(SurfaceHolder holder) {}
    public String getVideoPath() { return null; }
    public int getVideoDuration() { return 0; }
    public boolean checkHasPicBitmap() { return false; }
    public void deleteFile() {}
    public void releaseAll() {}
}
