/*
 * Drives a QR scan end to end under Robolectric. The page asks MainActivity to scan, the
 * QRActivity it starts receives preview frames through the shadow camera, and the decoded text
 * returns to the page as an escaped javascript call. A blank frame must leave the scan running. A
 * frame that holds a readable code must release the camera and finish with a result that
 * MainActivity turns into the call.
 */
package com.accenture.jifeng.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.accenture.jifeng.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import start.Page;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {
    @Test
    public void scanSendsTheFirstTextReadToThePage() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // facing back
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Page page = new Page(main);
        page.navigate("http://m.example/?scan");
        page.allow();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, intent).setup().get();
        // Robolectric never creates the surface itself, so the callback is invoked by hand before
        // the private camera field is read through reflection.
        qr.surfaceCreated(((SurfaceView) qr.findViewById(R.id.sv_qr)).getHolder());
        Camera camera = ReflectionHelpers.getField(qr, "camera");

        // a 640x480 NV21 preview frame: white, then a QR code drawn into it
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(qr.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("it's\\ok\nnow", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // The 300x300 code is centred: (480 - 300) / 2 = 90 rows down and (640 - 300) / 2
                // = 170 columns in. Dark modules become luminance 0 on the white background.
                frame[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(shadowOf(camera).isReleased());

        shadowOf(main).receiveResult(intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        // The scanned text it's\ok, newline, now must arrive escaped for a single-quoted JS
        // string: the quote as \', the backslash doubled, and the newline written as \n.
        assertEquals("javascript:scan ('scan','it\\'s\\\\ok\\nnow')", page.lastJs());
    }
}
