/*
 * Scans a QR code with the first back-facing camera. Once the preview surface exists, the camera
 * is opened on it with this activity as the per-frame callback. Each frame's luminance plane goes
 * to a zxing QRCodeReader, and the first decoded text is returned as "scanResult" with RESULT_OK.
 * The camera field is shared by surfaceCreated, onPreviewFrame and surfaceDestroyed, and
 * releaseCamera nulls it, so a second release does nothing.
 */
package com.accenture.jifeng.activitys;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.accenture.jifeng.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：后置摄像头的预览帧交给 zxing 解码，读到的第一段文字作为 "scanResult" 返回。
 */
public class QRActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * Size of the preview frames, read once the camera is set up; onPreviewFrame needs it to know
     * where the luminance bytes end.
     */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ((SurfaceView) findViewById(R.id.sv_qr)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first back-facing camera is tried; if opening it fails, no other camera is
        // attempted.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    camera = Camera.open(i);
                    // 预览方向跟随屏幕方向
                    int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
                    // Example: a sensor mounted at 90 degrees with the screen at ROTATION_0 gives
                    // (90 - 0 + 360) % 360 = 90. At ROTATION_90 the index 1 becomes 90 degrees and
                    // the result is 0.
                    camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
                    camera.setPreviewDisplay(holder);
                    previewSize = camera.getParameters().getPreviewSize();
                    camera.setPreviewCallback(this);
                    camera.startPreview();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the half-opened camera is released and the loop stops,
                    // falling through to the error toast.
                    releaseCamera();
                    break;
                }
            }
        }
        // Reached when no back-facing camera exists or opening it failed.
        Toast.makeText(this, R.string.qr_camera_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // NV21 帧的前 width*height 字节就是亮度，zxing 只需要亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Releasing before finish clears the preview callback, so no further frame is decoded
            // after the result is set.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("scanResult", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有可读的二维码，等下一帧
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
