/*
 * Static device checks for the camera screen: whether the system reports a camera flash feature,
 * and whether any camera has a given facing. Both scan a list and stop at the first match. They
 * return false when nothing matches or the list is empty.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.accenture.jifeng.BaseApplication;

public class CameraUtils {

    /**
     * 判断闪光灯是否可用
     */
    public static boolean isSupportFlash() {
        boolean isSupportFlash = false;
        // Features are read through the application instance's package manager and matched against
        // FEATURE_CAMERA_FLASH by name.
        FeatureInfo[] infos = BaseApplication.getInstance().getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo fe : infos) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(fe.name)) {
                isSupportFlash = true;
                break;
            }
        }
        return isSupportFlash;
    }

    /**
     * 判断摄像头，是否可用
     */
    public static boolean checkFacing(int facing) {
        boolean flag = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // One CameraInfo is refilled on each pass. facing is compared with values such as
        // CAMERA_FACING_FRONT or CAMERA_FACING_BACK.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
