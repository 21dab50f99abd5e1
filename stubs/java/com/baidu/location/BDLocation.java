/*
 * Keeps only the fix's coordinates and four Geocoder address parts, far fewer fields than Baidu's
 * own result.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for Baidu's location result: Android's fix, with the address parts Geocoder found.
 */
public class BDLocation {
    private final Location location;
    private final Address address;

    BDLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
