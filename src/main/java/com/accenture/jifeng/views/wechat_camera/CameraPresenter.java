/*
 * Runs a capture screen for a CameraContract.View. startPre opens the saved camera facing and
 * previews it on a surface, and takePicture turns a JPEG into an upright bitmap shown through
 * view.setPic, then closes the camera. startRecord records MP4 from the open camera, and startPlay
 * stops any recording and loops the clip on a surface. The camera, recorder, player, videoPath and
 * picBitmap are shared state: savePic and getVideoPath hand results out, deleteFile discards them,
 * and releaseAll frees every device. setView must come first, since failures report through
 * view.toast.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 相机的预览、拍照、录像与回放，基于android.hardware.Camera
 */
public class CameraPresenter implements CameraContract.Presenter {
    private CameraContract.View view;
    private Camera camera;
    private boolean isFront;
    // 竖屏时预览需要旋转的角度，与照片、录像需要旋转的角度（摄像头安装角度）
    private int displayOrientation, sensorOrientation;
    private SurfaceHolder holder;
    /**
     * Size of the preview's parent from the last startPre, used for the preview ratio, the
     * touch-focus mapping and the preview restart in startPlay.
     */
    private int width, height;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private int videoDuration;
    private Bitmap picBitmap;

    @Override
    public void setView(CameraContract.View view) {
        this.view = view;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        releaseAll();
    }

    @Override
    public void startPre(SurfaceHolder holder, int parentWidth, int parentHeight) {
        // Releasing first lets startPre be called again, e.g. to retake after a photo, without
        // holding a second camera or an old recorder or player.
        releaseAll();
        this.holder = holder;
        width = parentWidth;
        height = parentHeight;
        //保存的摄像头不可用时换用另一个
        int facing = PreferencesCameraUtil.getIntData("cameraFacingState");
        // If the saved facing is not available, the other facing is used; for example, front falls
        // back to back.
        if (!CameraUtils.checkFacing(facing)) {
            facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If no camera matches the facing, id 0 is opened.
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            isFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            sensorOrientation = info.orientation;
            //前置摄像头的预览是镜像的
            displayOrientation = isFront ? (360 - info.orientation) % 360 : info.orientation;
            // Example: a front sensor at 270 degrees gives (360 - 270) % 360 = 90, and a back
            // sensor at 90 keeps 90, so both show upright in portrait.
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = getPreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            String flashMode = PreferencesCameraUtil.getStringData("cameraFlashState");
            // A saved flash mode is applied only if one was stored; setFlashMode drops modes the
            // device does not support.
            if (!TextUtils.isEmpty(flashMode)) {
                setFlashMode(flashMode);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure leaves no camera open, so the other methods' camera null checks turn
            // them into no-ops.
            releaseCamera();
            view.toast("打开相机失败");
        }
    }

    /**
     * 宽高比最接近SurfaceView的预览尺寸，相同时取大的
     */
    private Camera.Size getPreviewSize(List<Camera.Size> sizes) {
        //预览旋转90度时宽高对调
        float ratio = displayOrientation % 180 == 0 ? (float) width / height : (float) height / width;
        // The list must not be empty. Example: a 1080x1920 parent with displayOrientation 90 gives
        // ratio 1920/1080 = 1.778, so 1920x1080 (diff 0) beats 1280x960 (1.333). Against 1280x720,
        // which ties, the wider 1920 wins.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            if (diff < bestDiff || diff == bestDiff && size.width > best.width) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void startRecord() {
        if (camera == null) {
            return;
        }
        try {
            // The video is recorded at the current preview size, and the value from
            // FileUtils.getVideoDir is used as the output file.
            Camera.Size size = camera.getParameters().getPreviewSize();
            videoPath = FileUtils.getVideoDir();
            // The camera must be unlocked before MediaRecorder.setCamera can take it over for
            // capture.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(size.width, size.height);
            // 2 * 1024 * 1024 = 2,097,152 bits per second.
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // The hint stores the sensor angle in the MP4 so players rotate the video upright; the
            // frames themselves are not rotated.
            mediaRecorder.setOrientationHint(sensorOrientation);
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            // Clearing the path makes startPlay go back to preview instead of playing a missing
            // file.
            videoPath = null;
            view.toast("录像失败");
        }
    }

    @Override
    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    view.toast("拍照失败");
                    // Taking a picture stops the preview, so it is restarted when decoding fails.
                    c.startPreview();
                    return;
                }
                //照片按摄像头安装角度转正
                Matrix matrix = new Matrix();
                matrix.postRotate(sensorOrientation);
                // Example: with sensorOrientation 90, a 4000x3000 JPEG becomes a 3000x4000 bitmap;
                // filtering smooths the rotated pixels.
                picBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                //显示照片期间不再用相机，重拍时startPre重新打开
                releaseCamera();
                view.setPic(picBitmap);
            }
        });
    }

    @Override
    public void touchFocus(float x, float y) {
        // A zero size means startPre has not supplied the parent size yet.
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Devices that report no focus areas cannot use a touch point.
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return;
        }
        //屏幕坐标换算为相机坐标（-1000~1000）
        Matrix matrix = new Matrix();
        // The matrix first maps camera coordinates to the view: mirror for the front camera,
        // rotate like the preview, scale 2000 units to the view size, then move the centre.
        // Inverting it maps a touch back. Example: back camera at 0 degrees, view 1000x2000, touch
        // (750, 500) gives (500, -500).
        matrix.setScale(isFront ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
        matrix.invert(matrix);
        float[] point = {x, y};
        matrix.mapPoints(point);
        // Clamping to ±900 keeps the 200-unit square below inside -1000 to 1000; for example, cx
        // 980 becomes 900 and the square spans 800 to 1000.
        int cx = Math.max(-900, Math.min(900, (int) point[0]));
        int cy = Math.max(-900, Math.min(900, (int) point[1]));
        Rect rect = new Rect(cx - 100, cy - 100, cx + 100, cy + 100);
        // A single area with the maximum weight of 1000.
        parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Any running focus is cancelled before the new area is set, and one autofocus is then
        // started without a callback.
        camera.cancelAutoFocus();
        camera.setParameters(parameters);
        camera.autoFocus(null);
    }

    @Override
    public void zoom(boolean zoomValue) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Steps one zoom index. A result outside 0..getMaxZoom, e.g. -1 when already at 0, leaves
        // the zoom unchanged.
        int zoom = parameters.getZoom() + (zoomValue ? 1 : -1);
        if (zoom >= 0 && zoom <= parameters.getMaxZoom()) {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void setFlashMode(String flashMode) {
        if (camera == null || !CameraUtils.isSupportFlash()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null when the camera offers no flash modes, so both
        // checks are needed before setting one.
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public String savePic() {
        if (picBitmap == null) {
            return null;
        }
        String path = FileUtils.getPictureDir();
        // Writes the bitmap as a quality-100 JPEG to the path from FileUtils.getPictureDir, and
        // try-with-resources closes the stream. null is returned on a write failure or when no
        // photo exists.
        try (FileOutputStream out = new FileOutputStream(path)) {
            picBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void startPlay(SurfaceHolder holder) {
        //正在录像时先停止，录制过短没有数据时stop会抛异常
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                // deleteFile also clears videoPath, so the check below restarts the preview
                // instead of playing.
                deleteFile();
            }
            releaseRecorder();
        }
        // The camera is not needed while the clip plays.
        releaseCamera();
        if (TextUtils.isEmpty(videoPath)) {
            // Reuses the parent size from the last startPre.
            startPre(holder, width, height);
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setDataSource(videoPath);
            // The clip repeats until deleteFile or releaseAll releases the player.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            videoDuration = mediaPlayer.getDuration();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            view.toast("播放失败");
        }
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 录像的时长（毫秒），回放准备好后才有
     */
    @Override
    public int getVideoDuration() {
        return videoDuration;
    }

    @Override
    public boolean checkHasPicBitmap() {
        return picBitmap != null;
    }

    @Override
    public void deleteFile() {
        picBitmap = null;
        // The player is released before the file is deleted, so nothing is still reading it.
        releasePlayer();
        if (!TextUtils.isEmpty(videoPath)) {
            new File(videoPath).delete();
            videoPath = null;
        }
    }

    @Override
    public void releaseAll() {
        // The recorder is released before the camera it records from.
        releaseRecorder();
        releasePlayer();
        releaseCamera();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
