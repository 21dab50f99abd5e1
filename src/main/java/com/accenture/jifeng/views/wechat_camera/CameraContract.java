/*
 * Pairs the camera screen's presenter and view interfaces. The presenter side covers preview,
 * capture, recording, playback, flash, zoom, focus and the captured files, and is driven through
 * surface holders and gestures. The view side only receives a captured bitmap through setPic, plus
 * the base loading and toast calls.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface CameraContract {
    interface Presenter extends KakaBasePresenter<View> {
        /**
         * 开启预览，根据屏幕大小显示
         */
        void startPre(SurfaceHolder holder, int parentWidth, int parentHeight);

        /**
         * 开始录像
         */
        void startRecord();

        /**
         * 拍照
         */
        void takePicture();

        /**
         * 根据SurfaceView的触屏监听判断是否聚焦、对焦
         */
        void touchFocus(float x, float y);

        /**
         * 根据MyMaskView的滑动手势操作，变焦
         */
        void zoom(boolean zoomValue);

        /**
         * 闪光灯模式
         */
        void setFlashMode(String flashMode);

        /**
         * 保存图片，返回本地图片文件地址
         */
        String savePic();

        /**
         * 播放录像
         */
        void startPlay(SurfaceHolder holder);

        /**
         * 获取文件夹中视频的地址
         */
        String getVideoPath();

        /**
         * 获取录像时间
         */
        int getVideoDuration();

        /**
         * 判断当前是否拍照（true）
         */
        boolean checkHasPicBitmap();

        /**
         * Called on cancel, on back and on camera switch to discard the current capture.
         */
        void deleteFile();

        /**
         * 释放所有资源
         */
        void releaseAll();
    }

    /**
     * View接口
     */
    interface View extends KakaBaseView {
        /**
         * 设置图片
         */
        void setPic(Bitmap bitmap);
    }
}
