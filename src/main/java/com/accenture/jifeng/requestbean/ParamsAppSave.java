/*
 * Request body for reporting a position: account, address, city and coordinates, each an @Expose
 * String with a getter and setter.
 */
package com.accenture.jifeng.requestbean;

import com.google.gson.annotations.Expose;

/**
 * 上传位置请求参数
 */
public class ParamsAppSave {
    @Expose
    private String account;

    @Expose
    private String address;

    @Expose
    private String city;

    /**
     * Latitude and longitude are held as text, so the caller converts the numeric location, e.g.
     * String.valueOf(30.25), and the value goes out as a JSON string rather than a number.
     */
    @Expose
    private String latitude;

    @Expose
    private String longitude;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
