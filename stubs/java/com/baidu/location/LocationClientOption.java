package com.baidu.location;

/**
 * Stand-in for Baidu's location options; LocationClient reads the mode, the scan span and whether
 * an address is wanted.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean needAddress;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /**
     * The stand-in gives Android's coordinates as they are, whatever type is asked for.
     */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * The stand-in runs in the app's own process, so there is no service process to keep.
     */
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }
}
